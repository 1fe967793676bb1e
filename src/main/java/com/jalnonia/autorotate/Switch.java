/*
 * Flips the system auto-rotate setting each time the activity starts. It then posts an ongoing
 * notification for the new state, and tapping that notification relaunches the activity. With the
 * from_boot extra it changes nothing and only posts the current state. showNotification picks a
 * Jelly Bean, Honeycomb or hand-built legacy notification by SDK level. The activity finishes at
 * once, and a helper thread ends the process shortly after.
 */
package com.jalnonia.autorotate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalnonia.autorotate.util.Util;

public class Switch extends Activity {
	public static final int ICON_ON = R.drawable.rotate_on;
	public static final int ICON_OFF = R.drawable.rotate_off;
	public static final int STATUS_TEXT_ON = R.string.status_text_on;
	public static final int STATUS_TEXT_OFF = R.string.status_text_off;
	public static final int TOAST_TEXT_SWITCH_ON = R.string.toast_text_switching_on;
	public static final int TOAST_TEXT_SWITCH_OFF = R.string.toast_text_switching_off;
	public static final int NOTIFICATION_ID = 1338;

	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;
	private static final boolean IS_HONEYCOMB_OR_ABOVE =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	protected static final boolean IS_JELLYBEAN_OR_ABOVE =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	private static final boolean USER_ROTATION_SUPPORTED =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras at all the toast is shown. A bundle that lacks the key reads false, so
		// notification taps and boot launches stay silent.
		boolean showToast = true;
		boolean fromBoot = false;
		boolean wasOn = true;

		Bundle extras = getIntent().getExtras();
		try {
			if (extras != null) {
				fromBoot = extras.getBoolean("com.jalnonia.autorotate.from_boot");
				showToast = extras.getBoolean("com.jalnonia.autorotate.show_toast");
			}

			// ACCELEROMETER_ROTATION is 1 when auto-rotate is on. getInt without a default throws
			// SettingNotFoundException if the setting is unset, and the catch below handles that.
			wasOn = (Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION) == 1);
			if (!fromBoot) {
				// Before auto-rotate is turned off, USER_ROTATION (API 11+) is set to the current
				// display rotation, so the locked orientation matches the screen.
				if (wasOn && USER_ROTATION_SUPPORTED) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.USER_ROTATION,
							Util.getScreenRotation(getWindowManager().getDefaultDisplay()));
				}
				
				Settings.System.putInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, wasOn ? 0 : 1);
				showNotification(Switch.this, wasOn ? STATUS_TEXT_OFF : STATUS_TEXT_ON,
						wasOn ? ICON_OFF : ICON_ON);

				if (showToast) {
					Toast.makeText(getApplicationContext(),
							wasOn ? TOAST_TEXT_SWITCH_OFF : TOAST_TEXT_SWITCH_ON,
									Toast.LENGTH_SHORT).show();
				}
			} else {
				// From boot nothing is changed, and the notification only reflects the current
				// state.
				showNotification(Switch.this, wasOn ? STATUS_TEXT_ON : STATUS_TEXT_OFF,
						wasOn ? ICON_ON : ICON_OFF);
			}
		} catch (Settings.SettingNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Setting not found", Toast.LENGTH_SHORT)
					.show();
		}

		// finish() below closes the activity at once. This thread ends the whole process three
		// seconds later unless it is interrupted.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000);
					System.exit(0);
				} catch (InterruptedException e) {
					// Shouldn't happen
				}
			}
		}).start();

		finish();
	}

	public static void showNotification(Context context, int res, int image) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String text = context.getString(res);
		Intent notificationIntent = new Intent(context, Switch.class);
		notificationIntent.putExtra("com.jalnonia.autorotate.show_toast", false);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request code, so taps carry
		// the current extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification;
		if (IS_JELLYBEAN_OR_ABOVE) {
			notification = NotificationBuilder.buildJBNotification(context, text,
					image, contentIntent);
		} else if(IS_HONEYCOMB_OR_ABOVE){
			notification = NotificationBuilder.buildNotification(context, text,
					image, contentIntent);
		} else {
			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.custom_notification_layout);
			contentView.setImageViewResource(R.id.image, image);
			contentView.setTextViewText(R.id.text, text);

			// Before Honeycomb there is no Notification.Builder, so the notification is assembled
			// by hand with the custom layout.
			notification = new Notification(R.drawable.trans, "", System.currentTimeMillis());
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE
					| Notification.FLAG_ONGOING_EVENT;
			notification.when = getWhen();
			notification.tickerText = context.getText(R.string.ticker_text);
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
		}

		// The fixed id makes each call replace the previous notification instead of adding
		// another.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public static long getWhen() {
		if (IS_HONEYCOMB_OR_ABOVE) {
			return DAY;
		} else {
			// For example, now = 1,000 ms gives -3,000 above Froyo and 3,000 on Froyo or older.
			return System.currentTimeMillis()
					* (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? -1 : 1) * 3;
		}
	}
}
