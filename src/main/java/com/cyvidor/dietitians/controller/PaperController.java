/*
 * Connects the academic-paper screens to PaperAPI: each public method sends one request through
 * paperAPI and turns the outcome into calls on a listener the caller supplies. The two list
 * methods turn the top-level "data" array into PaperVo or BookMarkVo lists, and getAcademicById
 * turns the "data" object into a single PaperIntroVo. The bookmark add and delete calls report
 * success without reading the body. Error codes 212 and 213 are mapped to user-facing text per
 * request. paperAPI is assigned in init, and every method needs it set first.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.PaperAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnAcademicTrendsIntroListener;
import com.cyvidor.dietitians.controller.callback.OnDeleteListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.vo.BookMarkVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperIntroVo;
import com.cyvidor.dietitians.model.vo.PaperVo;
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
 * Wraps the PaperAPI calls using the same convention as MessageController. A server JSON error
 * with "meta" becomes an ErrorVo. Non-JSON error text gets the timeout message on a timeout and a
 * blank ErrorVo otherwise, except in postAcademicBookmark.
 */
public class PaperController extends BaseController {
	
	/**
	 * Single client shared by all requests here; it is null until init assigns it.
	 */
	private PaperAPI paperAPI;
	
	public PaperController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Built the same way as the message client: an empty string, a new SoaringOauthToken and
		// the application's user agent.
		paperAPI = new PaperAPI(getContext(), "", new SoaringOauthToken(), getApplication().getUserAgent());
	}
	
	/**
	 * Loads papers as a list of PaperVo. Errors go to onErrorReceived, while a success body that
	 * is not a JSON object is only logged and produces no callback.
	 */
	public void getPaperList(SoaringParam soaringParam,
			final OnObjectListListener paperListListener) {
		paperAPI.getPaperList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Code 212 maps to the login_user_password_error string and 213 to
					// common_user_nonentity; other codes keep the text ErrorVo read from "meta".
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo
								.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					default:
						break;
					}
					paperListListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					// Non-JSON error text gets the timeout message when it contains "timed out", and
					// anything else a blank ErrorVo.
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						paperListListener.onErrorReceived(errorVo);
					} else {
						paperListListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);

					// A missing or non-array "data" leaves jsonArray null, so the loop is skipped
					// and an empty list is still delivered; two objects in "data" give two PaperVo
					// in order.
					jsonArray = jsonObject.optJSONArray("data");
					List<PaperVo> paperList = new ArrayList<PaperVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						PaperVo paperVo = new PaperVo(jsonArray.optJSONObject(i));
						paperList.add(paperVo);
					}
					paperListListener.onSucceedReceived(paperList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Bookmark-list counterpart of getPaperList, with the same error-code texts and the same
	 * empty-list result when "data" is absent or not an array.
	 */
	public void getAcademicBookmarkList(SoaringParam soaringParam,
			final OnObjectListListener academicBookmarkListener) {
		paperAPI.getAcademicBookmarkList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo
								.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					default:
						break;
					}
					academicBookmarkListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						academicBookmarkListener.onErrorReceived(errorVo);
					} else {
						academicBookmarkListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);

					jsonArray = jsonObject.optJSONArray("data");
					List<BookMarkVo> bookMarkList = new ArrayList<BookMarkVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and
						// that null is passed to BookMarkVo unchanged.
						BookMarkVo bookMarkVo = new BookMarkVo(jsonArray.optJSONObject(i));
						bookMarkList.add(bookMarkVo);
					}
					academicBookmarkListener.onSucceedReceived(bookMarkList);
				} catch (JSONException e) {
					// As in getPaperList, an unparseable body is only logged and
					// academicBookmarkListener gets no callback.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Adds a bookmark; codes 212 and 213 get fixed text specific to this request instead of
	 * resource strings.
	 */
	public void postAcademicBookmark(SoaringParam soaringParam, final OnPostListener postListener) {
		paperAPI.postAcademicBookmark(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("请提供学术动态ID");
						break;
					case 213:
						errorVo.setErrorMessage("用户不存在");
						break;
					default:
						break;
					}
					postListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					ErrorVo errorVo = new ErrorVo();
					errorVo.setErrorMessage("添加书签失败");
					postListener.onErrorReceived(errorVo);
				}
			}
			
			@Override
			public void onComplete(String response) {
				// The response body is not read; completion alone counts as success.
				postListener.onSucceedReceived();
			}
		});
	}
	
	/**
	 * Deletes a bookmark, using the same error-code mapping as getPaperList and returning no
	 * payload on success.
	 */
	public void deleteAcademicBookmark(SoaringParam soaringParam, final OnDeleteListener deleteListener) {
		paperAPI.deleteAcademicBookmark(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo
								.setErrorMessage(getContext().getString(
										R.string.login_user_password_error));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					default:
						break;
					}
					deleteListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						deleteListener.onErrorReceived(errorVo);
					} else {
						deleteListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				deleteListener.onSucceedReceived();
			}
		});
	}
	
	/**
	 * Loads one academic item and delivers it as a single PaperIntroVo rather than a list.
	 */
	public void getAcademicById(SoaringParam soaringParam, final OnAcademicTrendsIntroListener introListener) {
		paperAPI.getAcademicById(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Only code 212 gets fixed text here; 213 and every other code keep ErrorVo's
					// own message.
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("请提供学术动态Id");
						break;
					default:
						break;
					}
					introListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						introListener.onErrorReceived(errorVo);
					} else {
						introListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					// A missing "data" passes null to PaperIntroVo. Anything that throws there is
					// caught below, and introListener then gets an error callback.
					PaperIntroVo paperIntroVo = new PaperIntroVo(jsonObject.optJSONObject("data"));
					
					// Unlike the list methods, this handler always reaches introListener, either
					// with the built VO here or with an empty ErrorVo from the catch.
					introListener.onSucceedReceived(paperIntroVo);
				} catch (Exception e) {
					// a malformed response is reported to the listener as an error
					e.printStackTrace();
					introListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}

}
