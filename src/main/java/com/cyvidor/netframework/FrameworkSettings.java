package com.cyvidor.netframework;

/**
 * Change the configuration of parameters.
 */
public class FrameworkSettings {
	/**
	 * Prefix for this framework's log lines.
	 */
	public static final String APP_LOG_TAG = "[NetFramework]";
	public static final boolean IS_DEBUG_MODE = false;
}
