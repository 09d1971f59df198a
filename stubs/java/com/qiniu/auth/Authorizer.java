/*
 * Stand-in for com.qiniu.auth.Authorizer (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API).
 */
package com.qiniu.auth;

/**
 * Holds the upload token that the app's server issued for an upload.
 */
public class Authorizer {

	private String uploadToken;

	public String getUploadToken() {
		return uploadToken;
	}

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}
}
