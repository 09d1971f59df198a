/*
 * Stand-in for com.umeng.update.UmengUpdateListener (Umeng update SDK 2.x), which is not served by
 * any Maven repository.
 */
package com.umeng.update;

/**
 * Hears the answer of an update check.
 */
public interface UmengUpdateListener {

	/**
	 * @param updateStatus 0 a newer version exists, 1 none, 2 no Wi-Fi while the check is limited
	 *            to Wi-Fi, 3 time-out
	 * @param updateInfo the newer version, null when there is none
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
