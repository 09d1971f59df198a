/*
 * Stand-in for com.qiniu.rs.UploadCallRet (Qiniu Android SDK 6.x), which is not served by any
 * Maven repository (7.x and later have another API).
 */
package com.qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a successful upload: besides the answer, the key the file is kept under and its
 * hash, read from the answer's "key" and "hash".
 */
public class UploadCallRet extends CallRet {

	private String key;
	private String hash;

	public UploadCallRet(int statusCode, String response) {
		super(statusCode, response);
		try {
			JSONObject json = new JSONObject(response);
			key = json.optString("key", null);
			hash = json.optString("hash", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getKey() {
		return key;
	}

	public String getHash() {
		return hash;
	}
}
