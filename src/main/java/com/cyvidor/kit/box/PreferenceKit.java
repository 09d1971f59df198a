package com.cyvidor.kit.box;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * Reads and writes the application's default shared preferences.
 */
public class PreferenceKit {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getSharedPreference(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setSharedPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getSharedPreferenceAsBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setSharedPreferenceAsBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getSharedPreferenceAsInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setSharedPreferenceAsInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static float getSharedPreferenceAsFloat(Context context, String key, float defValue) {
		return getPreferences(context).getFloat(key, defValue);
	}

	public static void setSharedPreferenceAsFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}
}
