/*
 * Stand-in for com.qiniu.rs.CallRet (Qiniu Android SDK 6.x), which is not served by any Maven
 * repository (7.x and later have another API).
 */
package com.qiniu.rs;

/**
 * The outcome of a call to the upload server: the HTTP status and the body it answered, or the
 * exception that kept the call from getting an answer (status -1).
 */
public class CallRet {

	private final int statusCode;
	private final String response;
	private final Exception exception;

	public CallRet(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
		this.exception = null;
	}

	public CallRet(int statusCode, Exception exception) {
		this.statusCode = statusCode;
		this.response = null;
		this.exception = exception;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the body the server answered, null if there was no answer
	 */
	public String getResponse() {
		return response;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * @return whether the server answered with a 2xx status
	 */
	public boolean isOk() {
		return statusCode / 100 == 2;
	}
}
