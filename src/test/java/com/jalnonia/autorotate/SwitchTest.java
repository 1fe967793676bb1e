/*
 * Robolectric tests start the Switch activity from the launcher intent, from its notification's
 * content intent and from a boot broadcast, then check the ACCELEROMETER_ROTATION setting, toasts
 * and the ongoing notification. Each test seeds the setting, builds the activity with the intent
 * under test, and asserts through helpers that look up the notification by Switch.NOTIFICATION_ID.
 * A class-wide security manager is installed first, so a delayed exit from Switch's inner classes
 * throws instead of stopping the test JVM.
 */
package com.jalnonia.autorotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	/**
	 * The launcher entry intent, which the first test checks resolves to Switch.
	 */
	private final Intent launch = app.getPackageManager().getLaunchIntentForPackage(
			app.getPackageName());

	/**
	 * Switch ends the process 3 s after each start. Only that exit is refused, so surefire's own
	 * exit still goes through.
	 */
	@BeforeClass
	public static void refuseSwitchExit() {
		// Replacing the security manager affects the whole JVM for the rest of the run.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that every permission other than exit is allowed.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Any frame from a nested or anonymous class of Switch (a name with "$") marks the
				// exit as Switch's own, and only that exit is refused.
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith(Switch.class.getName() + "$")) {
						throw new SecurityException("Switch may not end the tests");
					}
				}
			}
		});
	}

	@Test
	public void launcherTapTogglesAutoRotation() throws Exception {
		assertEquals(Switch.class.getName(), launch.getComponent().getClassName());
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		// With the display at 90, turning auto-rotation off is expected to leave USER_ROTATION at
		// 90, and the second start still expects 90 after the display moves to 0.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);

		Robolectric.buildActivity(Switch.class, launch).create();
		assertLauncherStart(0, R.string.toast_text_switching_off, R.string.status_text_off,
				R.drawable.rotate_off);

		// Turning it on leaves USER_ROTATION as it was.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		Robolectric.buildActivity(Switch.class, launch).create();
		assertLauncherStart(1, R.string.toast_text_switching_on, R.string.status_text_on,
				R.drawable.rotate_on);
	}

	@Test
	public void notificationTapTogglesWithoutToast() throws Exception {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		Robolectric.buildActivity(Switch.class, launch).create();

		// The launcher start turned the setting from 1 to 0, so this tap should bring it back to
		// 1.
		notification().contentIntent.send();
		Robolectric.buildActivity(Switch.class, shadowOf(app).getNextStartedActivity()).create();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		// One toast in total means only the launcher start showed one and the notification tap
		// showed none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertNotification(R.string.status_text_on, R.drawable.rotate_on);
	}

	@Test
	public void bootShowsStateWithoutToggling() throws Exception {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast, and the activity it starts is then picked
		// up as the next started activity.
		shadowOf(Looper.getMainLooper()).idle();

		Robolectric.buildActivity(Switch.class, shadowOf(app).getNextStartedActivity()).create();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNotification(R.string.status_text_on, R.drawable.rotate_on);
	}

	@Test
	public void missingSettingShowsToastAndNoNotification() {
		// The setting is never written in this test, so Switch finds it missing.
		Robolectric.buildActivity(Switch.class, launch).create();
		assertEquals("Setting not found", ShadowToast.getTextOfLatestToast());
		assertNull(notification());
	}

	private void assertLauncherStart(int setting, int toast, int status, int image)
			throws Exception {
		assertEquals(setting,
				Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(Surface.ROTATION_90,
				Settings.System.getInt(resolver, Settings.System.USER_ROTATION));
		assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
		assertNotification(status, image);
	}

	private Notification notification() {
		// Returns null when nothing is posted under that id, which the missing-setting test relies
		// on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(Switch.NOTIFICATION_ID);
	}

	/** The ongoing notification shows the status text and, as its large icon, the image. */
	private void assertNotification(int status, int image) {
		Notification notification = notification();
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(app.getString(status),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Bitmap shown = notification.getLargeIcon().getBitmap();
		Bitmap expected = BitmapFactory.decodeResource(app.getResources(), image);
		// Compares only the centre pixel of each bitmap, so, for example, a 48x48 icon is sampled
		// at (24, 24).
		assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
