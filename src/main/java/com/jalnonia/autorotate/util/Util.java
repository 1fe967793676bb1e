/*
 * Returns the display's current rotation constant, which Switch stores as the user rotation.
 */
package com.jalnonia.autorotate.util;

import android.view.Display;

public class Util {
	public static int getScreenRotation(Display display) {
		return display.getRotation();
	}
}
