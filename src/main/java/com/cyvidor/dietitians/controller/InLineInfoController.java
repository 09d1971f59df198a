/*
 * Turns InLineInfoAPI callbacks into typed news, detail and comment results for the UI. Each
 * method starts one request; its listener parses "data" into value objects on success. On failure
 * it reads the server's "meta" error from the exception message into an ErrorVo. Each call keeps
 * its own table of error codes to messages, and a failure message that is not JSON becomes an
 * ErrorVo with no text.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.InLineInfoAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnInLineInfoDetailListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.InLineInfoCommentVo;
import com.cyvidor.dietitians.model.vo.InLineInfoDetailVo;
import com.cyvidor.dietitians.model.vo.InLineInfoVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业内信息控制层
 */
public class InLineInfoController extends BaseController {
	/**
	 * Assigned only in init; all four request methods go through it.
	 */
	private InLineInfoAPI inLineInfoAPI;

	public InLineInfoController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Built like the academic controller's API: empty app key, new token, and the user agent
		// from the application.
		inLineInfoAPI = new InLineInfoAPI(getContext(), "",
				new SoaringOauthToken(), getApplication().getUserAgent());

	}

	/**
	 * 业内信息列表
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getInLineInfoList(SoaringParam paramSoaringParams,
			final OnObjectListListener listener) {
		inLineInfoAPI.getInLineInfoList(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// In this call 212 gives common_user_nonentity and 213 gives
							// login_user_password_error; other codes keep the meta text.
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;

							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							// Error text that is not JSON gives an ErrorVo with no message,
							// whereas the academic list call copies the raw text.
							listener.onErrorReceived(new ErrorVo());
						}

					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray dataJSonArray = jsonObject
									.optJSONArray("data");
							List<InLineInfoVo> inLineInfoVos = new ArrayList<InLineInfoVo>();
							// A missing "data" array gives an empty list through the null guard; a
							// page of five objects gives five InLineInfoVo in server order.
							for (int i = 0; dataJSonArray != null && i < dataJSonArray.length(); i++) {
								InLineInfoVo inLineInfoVo = new InLineInfoVo(
										dataJSonArray.optJSONObject(i));
								inLineInfoVos.add(inLineInfoVo);
							}
							listener.onSucceedReceived(inLineInfoVos);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 获取业内信息详情
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getInLineInfoDetail(SoaringParam paramSoaringParams,
			final OnInLineInfoDetailListener listener) {
		inLineInfoAPI.getInLineInfoDetail(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// The detail call maps only 213, to the please-login prompt.
							switch (error.getErrorCode()) {
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.please_login));
								break;

							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onErrorReceived(new ErrorVo());
						}
					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// "data" is read as one object; when it is absent, optJSONObject
							// yields null, and that null is passed to InLineInfoDetailVo.
							InLineInfoDetailVo infoDetailVo = new InLineInfoDetailVo(
									jsonObject.optJSONObject("data"));

							listener.onSucceedReceived(infoDetailVo);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 发表业内信息评论
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void postInLineInfoComment(SoaringParam paramSoaringParams,
			final OnPostListener listener) {
		inLineInfoAPI.postInLineInfoComment(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// Uses the same 212 and 213 mapping as getInLineInfoList.
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;
							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onErrorReceived(new ErrorVo());
						}

					}

					@Override
					public void onComplete(String response) {
						// Success is reported without reading the response body.
						listener.onSucceedReceived();

					}

				});

	}

	/**
	 * 获取业内信息评论列表
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getInLineInfoCommentList(SoaringParam paramSoaringParams,
			final OnObjectListListener listener) {
		inLineInfoAPI.getInLineInfoCommentList(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// The comment list maps 210 and 212 rather than 213; any other code
							// passes through with the meta text.
							switch (error.getErrorCode()) {
							case 210:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;
							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onErrorReceived(new ErrorVo());
						}
					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray dataJSONArray = jsonObject
									.optJSONArray("data");
							List<InLineInfoCommentVo> inLineInfoCommentVoList = new ArrayList<InLineInfoCommentVo>();
							// Same null-guarded loop: no "data" gives an empty comment list, and
							// each object in the array becomes one InLineInfoCommentVo.
							for (int i = 0; dataJSONArray != null && i < dataJSONArray.length(); i++) {
								InLineInfoCommentVo inLineInfoCommentVo = new InLineInfoCommentVo(
										dataJSONArray.optJSONObject(i));
								inLineInfoCommentVoList.add(inLineInfoCommentVo);
							}
							listener.onSucceedReceived(inLineInfoCommentVoList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
}
