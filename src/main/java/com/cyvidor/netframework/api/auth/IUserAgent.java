package com.cyvidor.netframework.api.auth;

import java.io.Serializable;

/**
 * UserAgent interface. Mainly provide the method of generating the User-Agent
 * value of the HTTP request header.
 */
public interface IUserAgent extends Serializable {

	/**
	 * The returned string becomes the User-Agent request header; being Serializable,
	 * implementations need serializable fields.
	 */
	public abstract String generateUA();
}
