/*
 * Turns AcademicTrendsAPI callbacks into typed results for the UI. Each public method starts one
 * request, and its anonymous RequestListener either parses the JSON response into value objects or
 * turns the failure into an ErrorVo. The API object is built in the init override and used by
 * every request method. Errors are read from the exception message as JSON holding a "meta"
 * object, and known codes get a readable message. A message that is not such JSON falls back to an
 * ErrorVo built by hand.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.AcademicTrendsAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnAcademicTrendsIntroListener;
import com.cyvidor.dietitians.controller.callback.OnDeleteListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.vo.PaperIntroVo;
import com.cyvidor.dietitians.model.vo.AcademicTrendsVo;
import com.cyvidor.dietitians.model.vo.BookMarkVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

////学术动态控制层
public class AcademicTrendsController extends BaseController {
	/**
	 * Assigned only in init; every request method dereferences it, so init must have run first.
	 */
	private AcademicTrendsAPI academicTrendsAPI;


	public AcademicTrendsController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Uses an empty app key and a fresh token, and takes the user agent from the application
		// object.
		academicTrendsAPI = new AcademicTrendsAPI(getContext(),
				"", new SoaringOauthToken(), getApplication()
						.getUserAgent());
	}

	/**
	 * 学术动态
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getAcademicTrendsList(SoaringParam paramSoaringParams,
			final OnObjectListListener listener) {
		academicTrendsAPI.getAcademicTrendsList(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							// The exception message is parsed as the server's JSON error body, and
							// the code and text come from its "meta" object.
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// Codes 212 and 213 are replaced with localized strings; any other
							// code keeps the message ErrorVo read from meta.
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;

							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							// Reached when the message is not JSON or has no "meta" object; the
							// raw exception text becomes the error message, so the listener still
							// learns of the failure.
							e.printStackTrace();
							ErrorVo error = new ErrorVo();
							error.setErrorMessage(exception.getMessage());
							listener.onErrorReceived(error);
						}

					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray dataJSonArray = jsonObject
									.optJSONArray("data");
							List<AcademicTrendsVo> academicVos = new ArrayList<AcademicTrendsVo>();
							// A missing or non-array "data" leaves dataJSonArray null, and the
							// loop guard then yields an empty list instead of throwing; a "data"
							// array of three objects gives three AcademicTrendsVo in the same
							// order.
							for (int i = 0; dataJSonArray != null && i < dataJSonArray.length(); i++) {
								AcademicTrendsVo vo = new AcademicTrendsVo(
										dataJSonArray.optJSONObject(i));
								academicVos.add(vo);
							}
							// The list is delivered even when empty, so callers must treat zero
							// items as a valid result.
							listener.onSucceedReceived(academicVos);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * 获取书签列表
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getAcademicBookmarkList(SoaringParam paramSoaringParams,
			final OnObjectListListener listener) {
		// Same flow as getAcademicTrendsList, except that each element of "data" becomes a
		// BookMarkVo.
		academicTrendsAPI.getAcademicBookmarkList(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;

							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							ErrorVo error = new ErrorVo();
							error.setErrorMessage(exception.getMessage());
							listener.onErrorReceived(error);
						}

					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray dataJSonArray = jsonObject
									.optJSONArray("data");
							List<BookMarkVo> academicBookMarkVos = new ArrayList<BookMarkVo>();
							for (int i = 0; dataJSonArray != null && i < dataJSonArray.length(); i++) {
								BookMarkVo vo = new BookMarkVo(
										dataJSonArray.optJSONObject(i));
								academicBookMarkVos.add(vo);
							}
							listener.onSucceedReceived(academicBookMarkVos);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 添加书签
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void postAcademicBookmark(SoaringParam paramSoaringParams,
			final OnPostListener listener) {
		academicTrendsAPI.postAcademicBookmark(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// These codes get fixed Chinese texts instead of string resources: 212
							// asks for the academic id, and 213 reports a missing user.
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage("请提供学术动态ID");
								break;
							case 213:
								error.setErrorMessage("用户不存在");
								break;
							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							ErrorVo error = new ErrorVo();
							// The parse fallback uses a fixed "add bookmark failed" text, not the
							// exception message.
							error.setErrorMessage("添加书签失败");
							listener.onErrorReceived(error);

						}

					}

					@Override
					public void onComplete(String response) {
						// The response body is not read; any completed request counts as a
						// successful add.
						listener.onSucceedReceived();

					}

				});

	}

	/**
	 * 删除书签
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void deleteAcademicBookmark(SoaringParam paramSoaringParams,
			final OnDeleteListener listener) {
		// Error handling matches the list calls, and on success the listener gets a bare success
		// call with nothing parsed.
		academicTrendsAPI.deleteAcademicBookmark(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
								break;
							case 213:
								error.setErrorMessage(getContext().getString(
										R.string.common_user_nonentity));
								break;

							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							ErrorVo error = new ErrorVo();
							error.setErrorMessage(exception.getMessage());
							listener.onErrorReceived(error);
						}
					}

					@Override
					public void onComplete(String response) {
						listener.onSucceedReceived();

					}

				});
	}

	/**
	 * 学术动态简介
	 * 
	 * @param paramSoaringParams
	 * @param listener
	 */
	public void getAcademicById(SoaringParam paramSoaringParams,
			final OnAcademicTrendsIntroListener listener) {
		academicTrendsAPI.getAcademicById(paramSoaringParams,
				new RequestListener() {

					@Override
					public void onSoaringException(SoaringException exception) {
						try {
							JSONObject jsonObject = new JSONObject(
									exception.getMessage());
							ErrorVo error = new ErrorVo(jsonObject
									.getJSONObject("meta"));
							// Only 212, a missing academic id, gets its own text.
							switch (error.getErrorCode()) {
							case 212:
								error.setErrorMessage("请提供学术动态Id");
								break;
							}
							listener.onErrorReceived(error);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure here yields an ErrorVo with no message set.
							listener.onErrorReceived(new ErrorVo());
						}

					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// optJSONObject returns null when "data" is absent or not an object,
							// and that null goes to PaperIntroVo as is.
							PaperIntroVo vo = new PaperIntroVo(
									jsonObject.optJSONObject("data"));
							listener.onSucceedReceived(vo);

						} catch (Exception e) {
							e.printStackTrace();
							// Because the catch takes any Exception, a failure inside PaperIntroVo
							// also reaches onErrorReceived, carrying that exception's message.
							ErrorVo error = new ErrorVo();
							error.setErrorMessage(e.getMessage());
							listener.onErrorReceived(error);
						}

					}

				});
	}

}
