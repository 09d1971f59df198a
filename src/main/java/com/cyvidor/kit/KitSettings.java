package com.cyvidor.kit;

/**
 * Compile-time constants holding the debug-mode switch, off, and the log tag.
 */
public class KitSettings {
	
	public static final boolean IS_DEBUG_MODE = false;
	public static final String APP_LOG_TAG = "SoaringCloudKit";

}
