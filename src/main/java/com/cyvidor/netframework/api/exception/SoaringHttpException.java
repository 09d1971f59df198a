/*
 * Carries an HTTP status code with the message, set once at construction and read back through
 * getStatusCode.
 */
package com.cyvidor.netframework.api.exception;

public class SoaringHttpException extends SoaringException {

	private static final long serialVersionUID = 1L;

	private final int mStatusCode;

	public SoaringHttpException(String msg, int statusCode) {
		super(msg);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
