/*
 * Fetches an upload token through QiniuAPI and hands it to the caller as a QiniuTokenVo built from
 * the whole response object. init builds the client that getToken uses; a request exception and
 * any failure while turning the reply into a token both reach the listener as a blank ErrorVo.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.QiniuAPI;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class QiniuController extends BaseController {
	private QiniuAPI qiniuAPI;

	public QiniuController(Context pContext) {
		super(pContext);
	}

	@Override
	protected void init() {
		qiniuAPI = new QiniuAPI(getContext(), "", new SoaringOauthToken(),
				getApplication().getUserAgent());
	}

	public void getToken(SoaringParam pParam, final OnQiniuGetTokenListener pListener) {
		qiniuAPI.getToken(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				pListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pParamString){
				// Here this is the anonymous RequestListener, not the controller.
				LogTools.e(this, "getToken  received");
				// Catching Exception rather than only JSONException also sends failures thrown by
				// the QiniuTokenVo constructor to onErrorReceived.
				try {
					JSONObject object = new JSONObject(pParamString);
					QiniuTokenVo qiniuTokenVo = new QiniuTokenVo(object);						
					pListener.onSucceedReceived(qiniuTokenVo);
				} catch (Exception pE) {
					pListener.onErrorReceived(new ErrorVo());
				}

			}
		});
	}

}
