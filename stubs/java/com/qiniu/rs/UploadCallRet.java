/*
 * Stand-in for com.qiniu.rs.UploadCallRet (Qiniu Android SDK 6.x), which is not served by any
 * Maven repository (7.x and later have another API).
 */
package com.qiniu.rs;

/**
 * The outcome of a successful upload.
 */
public class UploadCallRet extends CallRet {

	public UploadCallRet(int statusCode, String response) {
		super(statusCode, response);
	}
}
