package com.cyvidor.netframework.api.exception;

/**
 * A failed request; the message carries the server's reply or the cause's message.
 */
public class SoaringException extends Exception {

	private static final long serialVersionUID = 1L;

	public SoaringException(String msg) {
		super(msg);
	}

}
