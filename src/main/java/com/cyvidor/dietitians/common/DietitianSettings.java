package com.cyvidor.dietitians.common;

import android.os.Environment;

/**
 * The app's settings.
 */
public class DietitianSettings {

	/**
	 * Compile-time constants inlined at their use sites, so callers must be recompiled after a
	 * change.
	 */
	public static final boolean IS_DEBUG_MODE = false;
	public static final String APP_LOG_TAG = "Dietitians";

	/**
	 * Directory for downloaded files (paper texts), ending with a separator so that a file name
	 * can be appended. Read from Environment when the class is first used.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/dietitians/";
}
