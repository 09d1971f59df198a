/*
 * Fetches profile-related lists and details (images, cards, followed users, fans, collections,
 * another user's info and praises) and sends follow, praise and delete-post actions, all through
 * one SelfAPI client built in init. Each list method parses the response's data array element by
 * element into a value object and delivers the list to an OnObjectListListener. The methods differ
 * in whether a missing or empty array yields null, an empty list or no success callback. Error
 * handlers parse the exception message as JSON and build an ErrorVo from its meta object, with
 * code 213 mapped to a string resource for the followed and fan lists.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.SelfAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.dietitians.model.vo.OthersPraiseVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.PhotoVo;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfController extends BaseController {

	private SelfAPI selfAPI;

	public SelfController(Context pContext) {
		super(pContext);
	}

	@Override
	protected void init() {
		selfAPI = new SelfAPI(getContext(), "", new SoaringOauthToken(),
				getApplication().getUserAgent());
	}

	/**
	 * A missing data array gives the listener a null list and an empty one an empty list. Elements
	 * that are not objects come back null from optJSONObject and are passed to PhotoVo as they
	 * are.
	 */
	public void getSelfImages(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		selfAPI.getImages(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				// Error messages are parsed as JSON. optJSONObject passes null to ErrorVo when
				// "meta" is absent. A null message produces no error callback; a non-JSON one is
				// logged and reaches the listener as a blank ErrorVo.
				if (pE != null && pE.getMessage() != null) {
					try {
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						pOnObjectLinstener.onErrorReceived(errorVo);
					} catch (JSONException e) {
						e.printStackTrace();
						pOnObjectLinstener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String pParamString) {
				// Empty response strings are skipped before any JSON parsing.
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						List<PhotoVo> photoList = null;
						if(jsonArray != null){
							photoList = new ArrayList<PhotoVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								PhotoVo photoVo = new PhotoVo(jsonArray.optJSONObject(i));
								photoList.add(photoVo);
							}
						}
						pOnObjectLinstener.onSucceedReceived(photoList);						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}				
			}
		});
	}

	/***
	 * 获取卡列表(关注，粉丝)
	 * 
	 * @param pParam
	 * @param pOnObjectLinstener
	 */
	public void getCardList(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		// Success is reported only when data is an array, and an empty array gives an empty list;
		// the error path is the same as in getSelfImages.
		selfAPI.getCardList(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				if (pE != null && pE.getMessage() != null) {
					try {
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						pOnObjectLinstener.onErrorReceived(errorVo);
					} catch (JSONException e) {
						e.printStackTrace();
						pOnObjectLinstener.onErrorReceived(new ErrorVo());
					}
				}

			}

			@Override
			public void onComplete(String pParamString) {
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if(jsonArray != null){
							List<CardVo> cardList = new ArrayList<CardVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								CardVo cardVo = new CardVo(jsonArray.optJSONObject(i));
								cardList.add(cardVo);
							}
							pOnObjectLinstener.onSucceedReceived(cardList);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}

	/**
	 * Both missing and empty data arrays reach the listener as a null list, because the list is
	 * created only when length is above zero; data [] gives null, while data [{...}] gives a
	 * one-item list.
	 */
	public void getAttetionList(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		selfAPI.getAttentionList(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				if (pE != null && pE.getMessage() != null) {
					try {
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						// Code 213 keeps its code but its message is replaced by
						// R.string.concern_refresh__up_complete; other codes keep what ErrorVo
						// read from meta.
						switch (errorVo.getErrorCode()) {
						case 213:// 已经是最新朋友
							errorVo.setErrorMessage(getContext().getString(
									R.string.concern_refresh__up_complete));
							break;
						default:
							break;
						}
						pOnObjectLinstener.onErrorReceived(errorVo);
					} catch (JSONException e) {
						e.printStackTrace();
						pOnObjectLinstener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String pParamString) {
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						List<FansVo> fansList = null;
						if(jsonArray != null && jsonArray.length() > 0){
							fansList = new ArrayList<FansVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								FansVo fansVo = new FansVo(jsonArray.optJSONObject(i));
								fansList.add(fansVo);
							}
						}
						pOnObjectLinstener.onSucceedReceived(fansList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}

	/***
	 * 获取粉丝列表
	 * 
	 * @param pParam
	 * @param pOnObjectLinstener
	 */
	public void getSelfFansList(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		// List handling matches getAttetionList. The null check sits inside the try, but as
		// elsewhere a null exception or message leads to no callback.
		selfAPI.getFansList(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				try {
					if(pE != null && pE.getMessage() != null){
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						// Same 213 mapping to R.string.concern_refresh__up_complete as
						// getAttetionList.
						switch (errorVo.getErrorCode()) {
						case 213:// 已经是最新粉丝

							errorVo.setErrorMessage(getContext().getString(
									R.string.concern_refresh__up_complete));
							break;
						default:
							break;
						}
						pOnObjectLinstener.onErrorReceived(errorVo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pOnObjectLinstener.onErrorReceived(new ErrorVo());
				}

			}

			@Override
			public void onComplete(String pParamString) {
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						List<FansVo> fansList = null;
						if(jsonArray != null && jsonArray.length() > 0){
							fansList = new ArrayList<FansVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								FansVo fansVo = new FansVo(jsonArray.optJSONObject(i));
								fansList.add(fansVo);
							}
						}
						pOnObjectLinstener.onSucceedReceived(fansList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}

	// 收藏列表
	public void getSelfCollctions(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		// Builds CardVo items the same way as getCardList and likewise reports success only when
		// data is an array.
		selfAPI.getSelfCollection(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				if (pE != null && pE.getMessage() != null) {
					try {
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						pOnObjectLinstener.onErrorReceived(errorVo);
					} catch (JSONException e) {
						e.printStackTrace();
						pOnObjectLinstener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String pParamString) {
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if(jsonArray != null){
							List<CardVo> cardList = new ArrayList<CardVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								CardVo cardVo = new CardVo(jsonArray.optJSONObject(i));
								cardList.add(cardVo);
							}
							pOnObjectLinstener.onSucceedReceived(cardList);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 他人信息
	public void getOthersInfo(SoaringParam pParam,
			final PersonalInfoListener pCommonListener) {
		// Any request exception becomes a blank ErrorVo without looking at the message.
		selfAPI.getOthersInfo(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				pCommonListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pParamString){
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						// optJSONObject gives null when data is missing or not an object, and that
						// null goes straight to the PersonalInfoVo constructor.
						PersonalInfoVo personalVo = new PersonalInfoVo(jsonObject.optJSONObject("data"));
						pCommonListener.onSucceedReceived(personalVo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				

			}
		});
	}

	// 他人点赞列表
	public void getOthersPraiseList(SoaringParam pParam,
			final OnObjectListListener pOnObjectLinstener) {
		// Same shape as getSelfCollctions, producing OthersPraiseVo items, with data arrays of any
		// length (including zero) passed on as a list.
		selfAPI.getOthersPraiseList(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				if (pE != null && pE.getMessage() != null) {
					try {
						JSONObject jsonObject = new JSONObject(pE.getMessage());
						ErrorVo errorVo = new ErrorVo(jsonObject.optJSONObject("meta"));
						pOnObjectLinstener.onErrorReceived(errorVo);
					} catch (JSONException e) {
						e.printStackTrace();
						pOnObjectLinstener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String pParamString) {
				if(!JavaKit.isStringEmpty(pParamString)){
					try {
						JSONObject jsonObject = new JSONObject(pParamString);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if(jsonArray != null){
							List<OthersPraiseVo> data = new ArrayList<OthersPraiseVo>();
							for(int i = 0; i < jsonArray.length(); i++){
								OthersPraiseVo othersVo = new OthersPraiseVo(jsonArray.optJSONObject(i));
								data.add(othersVo);
							}
							pOnObjectLinstener.onSucceedReceived(data);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});

	}

	/**
	 * Completion calls onSucceedReceived with the response text ignored, as do postPraise and
	 * putDeletePost below.
	 */
	public void putAddDeleteAttention(SoaringParam pParam,
			final CommonListener pCommonListener) {
		selfAPI.putAddDeleteAttetion(pParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
			}
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();
			}
		});
	}

	public void postPraise(SoaringParam pParam,	final  CommonListener pCommonListener){
		selfAPI.postAddDeletePraise(pParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException pE) {				
			}
			
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();				
			}
		});
	}
	
	public void putDeletePost(SoaringParam pParam, final CommonListener pCommonListener){
		selfAPI.putDeletePost(pParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException pE) {				
			}			
			@Override
			public void onComplete(String pParamString) {
				pCommonListener.onSucceedReceived();			
			}
		});
	}
	
}
