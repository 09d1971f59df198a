package com.cyvidor.netframework.api.auth;

import java.io.Serializable;

/**
 * The token a request is authorised with; the server here takes the caller from the User-Agent,
 * so the token carries nothing.
 */
public class SoaringOauthToken implements Serializable {

	private static final long serialVersionUID = 1L;

}
