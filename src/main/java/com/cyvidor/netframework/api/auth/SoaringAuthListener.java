/*
 * Callbacks for an authorization flow: completion with a Bundle of values, failure with a
 * SoaringException, or cancellation.
 */
package com.cyvidor.netframework.api.auth;

import android.os.Bundle;

import com.cyvidor.netframework.api.exception.SoaringException;

public interface SoaringAuthListener {

	public abstract void onComplete(Bundle values);

	public abstract void onWeiboException(SoaringException e);

	public abstract void onCancel();
}
