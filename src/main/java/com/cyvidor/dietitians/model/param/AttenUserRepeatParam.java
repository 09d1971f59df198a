/*
 * Builds a follow or unfollow request aimed at another user. relevanceUserId and status are
 * written into a new SoaringParam under their own field names, and status uses the same 1 and 2
 * values as FollowStatusType.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 其他人的关注 1:关注 2:取消关注
 * 
 * 
 */
public class AttenUserRepeatParam extends BaseParam {

	private String relevanceUserId;

	private int status;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("relevanceUserId", getRelevanceUserId());
			// Keys are added in order, so if the first put throws, status is never added.
			soaringParam.put("status", getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getRelevanceUserId() {
		return relevanceUserId;
	}

	public void setRelevanceUserId(String relevanceUserId) {
		this.relevanceUserId = relevanceUserId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
