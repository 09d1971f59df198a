package com.cyvidor.netframework.api.net;

import com.cyvidor.netframework.api.exception.SoaringException;

/**
 * Async-interface, the result of the asynchronous request would callback by
 * this.
 */
public interface RequestListener {

	/**
	 * Callback method while request succeeds.
	 * 
	 * @param response
	 *            the returned data string form server.
	 */
	public void onComplete(String response);

	/**
	 * Callback method while network error occurs.
	 * 
	 * @param e
	 *            SoaringException instance.
	 */
	public void onSoaringException(SoaringException e);

}
