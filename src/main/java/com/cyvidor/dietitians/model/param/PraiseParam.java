/*
 * Packs a user id and a praise action into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 给用户点赞
 * SelfAPI.postAddDeletePraise: userId (the praised user) and status (1 praise, 2 withdraw).
 */
public class PraiseParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 被点赞用户Id
	private int status; // 1:点赞 2:取消点赞

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("userId", getUserId());
			// status is an int left at 0 until set; the class sends it unchanged, so a forgotten
			// setStatus sends 0 rather than 1 or 2.
			soaringParam.put("status", getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
