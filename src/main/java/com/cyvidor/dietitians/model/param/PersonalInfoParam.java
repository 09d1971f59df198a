/*
 * Packs up to three identifiers, a user id, a user name and a dietitian id, into one request
 * parameter object; all three keys are put on every call whether or not they were set.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 个人信息
 * MemberAPI.getInformation and SelfAPI.getOthersInfo read userId and userName;
 * MemberAPI.getDietitianInfo reads dietitianId (set through setDietitianID).
 */
public class PersonalInfoParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户Id
	private String userName; // 用户昵称
	/**
	 * Spelled dietitianID here, with accessors getDietitianID and setDietitianID, but sent under
	 * the key dietitianId.
	 */
	private String dietitianID; // 营养师Id

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("userId", getUserId());
			soaringParam.put("userName", getUserName());
			// The key's casing differs from the field's, so renaming the field does not change
			// what is sent.
			soaringParam.put("dietitianId", getDietitianID());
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

	public String getDietitianID() {
		return dietitianID;
	}

	public void setDietitianID(String dietitianID) {
		this.dietitianID = dietitianID;
	}

}
