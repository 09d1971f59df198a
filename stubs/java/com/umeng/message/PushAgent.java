/*
 * Stand-in for com.umeng.message.PushAgent (Umeng push SDK 2.x), which is not served by any Maven
 * repository in a version with the API the app calls (the served 6.x has only enable/disable with
 * a callback). Push is an outside service: this stand-in keeps the on/off state the app sets and
 * delivers no messages.
 */
package com.umeng.message;

import android.content.Context;

/**
 * The push switch of the app. One agent per process; push starts enabled, as with Umeng.
 */
public class PushAgent {

	private static PushAgent instance;

	private boolean enabled = true;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * Umeng counts app starts for its push statistics; there is no service here to tell.
	 */
	public void onAppStart() {
	}

	/** Turns push on. */
	public void enable() {
		enabled = true;
	}

	/** Turns push off. */
	public void disable() {
		enabled = false;
	}

	/** Whether push is on. */
	public boolean isEnabled() {
		return enabled;
	}
}
