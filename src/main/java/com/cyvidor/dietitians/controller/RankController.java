/*
 * Loads the ranking list and converts the response's data array into RankVo objects for an
 * OnObjectListListener. init creates the RankAPI client that getRankList uses, and request
 * exceptions or malformed elements become a blank ErrorVo.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.RankAPI;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.RankVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankController extends BaseController {
	private RankAPI rankAPI;

	public RankController(Context pContext) {
		super(pContext);
	}

	@Override
	protected void init() {
		rankAPI = new RankAPI(getContext(), "", new SoaringOauthToken(),
				getApplication().getUserAgent());
	}
	/**
	 * Takes no parameters from the caller; the request is sent with a new, empty SoaringParam.
	 */
	public void getRankList(final OnObjectListListener pListener) {
		rankAPI.getRankList(new SoaringParam(), new RequestListener() {

			@Override
			public void onSoaringException(SoaringException pE) {
				pListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String pResponse) {
				try {
					JSONObject responJson = new JSONObject(pResponse);
					// optJSONArray returns null when data is missing or not an array, and the
					// listener then receives a null list; an empty array yields an empty list.
					JSONArray data = responJson.optJSONArray("data");
					List<RankVo> rankList = null;
					
					if (data != null) {
						rankList = new ArrayList<RankVo>();
						for (int i = 0; i < data.length(); i++) {

							// getJSONObject throws if an element is not an object. For data
							// [{...}, 5], parsing fails at index 1 and the listener gets a blank
							// error instead of a one-item list.
							JSONObject tObjectJson = data.getJSONObject(i);
							RankVo rankVo = new RankVo(tObjectJson);
							rankList.add(rankVo);
						}
					} 
					pListener.onSucceedReceived(rankList);
				} catch (JSONException e) {
					e.printStackTrace();
					pListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}
}
