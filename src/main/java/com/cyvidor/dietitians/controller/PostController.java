/*
 * Wraps post actions (sending, forwarding, commenting, praising posts and comments, collecting,
 * reporting, pinning and deleting). Each one passes the caller's SoaringParam to one PostAPI call
 * and turns the RequestListener result into a CommonListener callback. The only state is the
 * PostAPI client built in init, which every method shares. Success never carries response data,
 * because each onComplete ignores the body and calls onSucceedReceived with no arguments. Most
 * failures become a blank ErrorVo; the forward and report paths first try to read the exception
 * message as JSON with a meta object, so the listener gets an error code and, for known codes, a
 * replacement message.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.PostAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PostController extends BaseController {
	/**
	 * Client behind every request method in this class; it is assigned only in init, so it stays
	 * null until init has run.
	 */
	private PostAPI postAPI;

	public PostController(Context pContext) {
		super(pContext);
	}

	@Override
	protected void init() {
		// Built from the context, an empty string, a new SoaringOauthToken and the application's
		// user agent, the same construction the other controllers use for their API clients.
		postAPI = new PostAPI(getContext(), "", new SoaringOauthToken(),
				getApplication().getUserAgent());
	}

	// 发送帖子
	public void setSendPost(SoaringParam pParam,
			final CommonListener listener) {

		// Any completed request counts as success and any exception as a blank ErrorVo; the
		// response text is not inspected.
		postAPI.sendPost(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});
	}

	// 转发
	public void setTranspondPost(SoaringParam pParam,
			final CommonListener listener) {
		postAPI.getTranspondPost(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				// Expects the exception message to be JSON such as {"meta": {...}}. getJSONObject
				// throws JSONException when meta is missing, which sends control to the timeout
				// check in the catch block instead of the listener.
				try {
					JSONObject object = new JSONObject(pE.getMessage());
					ErrorVo errorVo = new ErrorVo(object.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					// Code 213 keeps its code but gets a fixed replacement message; every other
					// code passes through with whatever ErrorVo read from meta.
					case 213:
						errorVo.setErrorMessage("\u539f\u5e16\u4e0d\u5b58\u5728");
						break;
					default:
						break;
					}
					listener.onErrorReceived(errorVo);
					// Returning here keeps the blank fallback error at the end from being sent as
					// a second callback.
					return;
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A non-JSON message such as "Read timed out" fails JSONObject parsing,
					// matches here and gets a fixed timeout message; any other non-JSON message
					// falls through to the blank ErrorVo.
					if (pE != null && pE.getMessage().contains("timed out")) {
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage("\u8bf7\u6c42\u8d85\u65f6");
						listener.onErrorReceived(errorVo);
						return;
					}
				}
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});

	}

	// 留言
	public void setCommentPost(SoaringParam pParam,
			final CommonListener listener) {
		postAPI.setCommentPost(pParam, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException pE) {
				listener.onErrorReceived(new ErrorVo());

			}
			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});
	};

	// 留言点赞
	public void setPostCommentPraise(SoaringParam pParam, final CommonListener listener) {
		postAPI.setPostCommentPraise(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				listener.onErrorReceived(new ErrorVo());

			}

			@Override
			public void onComplete(String pParamString){
				listener.onSucceedReceived();
			}
		});
	};

	// 点赞
	public void setPostPraise(SoaringParam pParam, final CommonListener listener) {
		postAPI.setPostPraise(pParam, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException pE) {
				listener.onErrorReceived(new ErrorVo());
			}
			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});
	}

	// 收藏
	public void setCollectionPost(SoaringParam pParam,
			final CommonListener listener) {
		postAPI.setCollectionPost(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				listener.onErrorReceived(new ErrorVo());

			}

			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});
	};
	
	/**
	 * Same parsing and fallback order as setTranspondPost, but the replacement texts come from
	 * string resources: code 214 gets R.string.common_personal_had_report and a timed-out message
	 * gets R.string.common_timed_out.
	 */
	public void setReport(SoaringParam pParam, final CommonListener listener) {
		postAPI.setReport(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				try {
					JSONObject jsonObject = new JSONObject(pE.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 214://已经举报过了
						errorVo.setErrorMessage(getContext().getString(R.string.common_personal_had_report));
						break;

					default:
						break;
					}
					listener.onErrorReceived(errorVo);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					if (pE != null && pE.getMessage().contains("timed out")) {
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
						return;
					}
				}
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pParamString) {
				listener.onSucceedReceived();
			}
		});		
	}
	
	/**
	 * Pins through PostAPI.putStick with the usual mapping: completion is success and any
	 * exception a blank ErrorVo.
	 */
	public void putStick(SoaringParam pParam,final CommonListener pCommonListener){
		postAPI.putStick(pParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException pE) {
				pCommonListener.onErrorReceived(new ErrorVo());
			}
			
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();
			}
		});
	}
	
	public void delComment(SoaringParam pParam,final CommonListener pCommonListener){
		postAPI.delComment(pParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException pE) {
				pCommonListener.onSucceedReceived();				
			}
			
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();
			}
		});
	}
	
	public void deletePost(SoaringParam pParam,final CommonListener pCommonListener){
		postAPI.deletePost(pParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException pE) {
				pCommonListener.onSucceedReceived();				
			}
			
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();
			}
		});
	}
}
