/*
 * Stand-in for com.qiniu.rs.CallBack (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API).
 */
package com.qiniu.rs;

/**
 * Hears an upload on the main thread: its progress, then either its success or its failure.
 */
public abstract class CallBack {

	/**
	 * @param current bytes sent so far
	 * @param total bytes to send
	 */
	public abstract void onProcess(long current, long total);

	public abstract void onSuccess(UploadCallRet ret);

	public abstract void onFailure(CallRet ret);
}
