package com.cyvidor.dietitians.util;

import android.util.Log;

import com.cyvidor.dietitians.common.DietitianSettings;

/**
 * Logging that only writes in debug mode (DietitianSettings.IS_DEBUG_MODE). The first argument
 * names the writer: a String is used as it is, any other object by its class name.
 */
public class LogTools {

	public static void v(Object object, String message) {
		if (DietitianSettings.IS_DEBUG_MODE) {
			Log.v(DietitianSettings.APP_LOG_TAG, getObjectName(object) + ": " + message);
		}
	}

	public static void e(Object object, String message) {
		if (DietitianSettings.IS_DEBUG_MODE) {
			Log.e(DietitianSettings.APP_LOG_TAG, getObjectName(object) + ": " + message);
		}
	}

	/**
	 * The object's simple class name, e.g. "ExamActivity"; a String is returned as it is, an
	 * anonymous class gives its full name.
	 */
	public static String getObjectName(Object object) {
		if (object == null) {
			return "null";
		}
		if (object instanceof String) {
			return (String) object;
		}
		String name = object.getClass().getSimpleName();
		if (name.length() == 0) {
			name = object.getClass().getName();
		}
		return name;
	}
}
