/*
 * Builds the ongoing, alert-once status notification with Notification.Builder, in one variant per
 * platform level. Switch chooses which method to call by SDK version. Each variant shows the app
 * name as its title, the given text, and the given drawable decoded as the large icon.
 */
package com.jalnonia.autorotate;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

public final class NotificationBuilder {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Notification buildNotification(Context context, String text,
			int image, PendingIntent contentIntent) {

		// setWhen(0) pins the timestamp. getNotification() is the pre-Jelly Bean way to finish a
		// builder.
		return new Notification.Builder(context).setContentIntent(contentIntent)
				.setWhen(0).setOngoing(true).setOnlyAlertOnce(true)
				.setTicker(context.getText(R.string.ticker_text))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setSmallIcon(R.drawable.trans)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image))
				.getNotification();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static Notification buildJBNotification(Context context, String text,
			int image, PendingIntent contentIntent) {

		// PRIORITY_MIN and build() both need Jelly Bean. The minimum priority ranks this
		// notification below all others.
		return new Notification.Builder(context).setContentIntent(contentIntent)
				.setPriority(Notification.PRIORITY_MIN).setWhen(0).setOngoing(true)
				.setOnlyAlertOnce(true)
				.setTicker(context.getText(R.string.ticker_text))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setSmallIcon(R.drawable.trans)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image))
				.build();
	}
}
