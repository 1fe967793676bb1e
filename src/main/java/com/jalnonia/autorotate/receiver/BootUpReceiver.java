/*
 * Starts the Switch activity whenever a broadcast arrives, with from_boot set so it only posts the
 * notification.
 */
package com.jalnonia.autorotate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnonia.autorotate.Switch;

public class BootUpReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent bootupIntent = new Intent(context, Switch.class);
		// A receiver's context has no task of its own, so the activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		bootupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bootupIntent.putExtra("com.jalnonia.autorotate.from_boot", true);
		context.startActivity(bootupIntent);
	}
}
