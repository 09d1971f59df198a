/*
 * Packs a user id and a user name into one request parameter object; both keys are put on every
 * call, whichever of the two the caller set.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 他人信息
 * SelfAPI.getOthersInfo: userId, or userName when only the name is known (an @mention).
 */
public class OthersInofoParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户Id
	private String userName; // 用户昵称

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// Neither value is required here, so a caller that knows only the name can leave
			// userId unset and the userName key still goes out.
			soaringParam.put("userId", getUserId());
			soaringParam.put("userName", getUserName());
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
