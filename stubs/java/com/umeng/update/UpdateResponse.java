/*
 * Stand-in for com.umeng.update.UpdateResponse (Umeng update SDK 2.x), which is not served by any
 * Maven repository.
 */
package com.umeng.update;

/**
 * What the update check found: whether a newer version exists, its version name and what changed.
 */
public class UpdateResponse {

	public boolean hasUpdate;
	public String version;
	public String updateLog;
}
