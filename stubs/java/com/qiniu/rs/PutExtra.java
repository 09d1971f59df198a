/*
 * Stand-in for com.qiniu.rs.PutExtra (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API).
 */
package com.qiniu.rs;

import java.util.HashMap;

/**
 * Extra values sent with an upload.
 */
public class PutExtra {

	/** Custom variables, named with an "x:" prefix, passed on with the upload. */
	public HashMap<String, String> params = new HashMap<String, String>();
}
