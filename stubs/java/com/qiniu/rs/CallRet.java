/*
 * Stand-in for com.qiniu.rs.CallRet (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API).
 */
package com.qiniu.rs;

/**
 * The outcome of a call to the upload server: the body it answered, or the message of the
 * exception that kept the call from getting an answer.
 */
public class CallRet {

	private final String response;

	public CallRet(int statusCode, String response) {
		this.response = response;
	}

	public CallRet(int statusCode, Exception exception) {
		this.response = String.valueOf(exception.getMessage());
	}

	/**
	 * @return the body the server answered, or the failure's message
	 */
	public String getResponse() {
		return response;
	}
}
