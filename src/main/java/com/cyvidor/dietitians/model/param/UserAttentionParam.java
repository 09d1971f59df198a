/*
 * Builds request parameters that carry a related user id and an operation status on top of
 * whatever the superclass parameters already hold.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class UserAttentionParam extends BaseParam {
	/**
	 * 关联用户Id
	 */
	private String relevanceUserId;
	/**
	 * 操作状态
	 */
	private int status;

	@Override
	public SoaringParam getSoaringParam() {
		// Starting from super.getSoaringParam() keeps the shared parameters in the request; if a
		// put throws, the stack trace is printed and the item is returned without the keys that
		// were not yet added.
		SoaringParam item = super.getSoaringParam();
		try {
			item.put("relevanceUserId", getRelevanceUserId());
			item.put("status", getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRelevanceUserId() {
		return relevanceUserId;
	}

	public void setRelevanceUserId(String relevanceUserId) {
		this.relevanceUserId = relevanceUserId;
	}

}
