/*
 * Dietitian profile returned by the server: user id, name, avatar, type, certificate and survey
 * flags, and login name. Every value is kept as a string read from a capitalised key, with an
 * empty string for absent keys. The class builds no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class DietitianInfoVo extends BaseVo{
	private String UserId;
	private String UserName;
	private String HeadIcon;
	private String Type;
	/**
	 * Certificate flag kept as text, whereas comment data stores the same key as an int.
	 */
	private String IsCertificate;
	private String IsSurvey;
	private String LoginName ;
	
	public DietitianInfoVo() {}
	
	public DietitianInfoVo(JSONObject json) {
	     super(json);	
	}

	@Override
     protected void jsonToObject(JSONObject jsonOfVo) {
		// Null input leaves the fields unset; IsSurvey and LoginName use optString without a
		// fallback, which still yields an empty string for an absent key.
		if(jsonOfVo!=null){
			setUserId(jsonOfVo.optString("UserId",""));
			setUserName(jsonOfVo.optString("UserName",""));
			setHeadIcon(jsonOfVo.optString("HeadIcon",""));
			setType(jsonOfVo.optString("Type",""));
			setIsCertificate(jsonOfVo.optString("IsCertificate",""));
			setIsSurvey(jsonOfVo.optString("IsSurvey"));
			setLoginName(jsonOfVo.optString("LoginName"));
		}
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getIsCertificate() {
		return IsCertificate;
	}

	public void setIsCertificate(String isCertificate) {
		IsCertificate = isCertificate;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getIsSurvey() {
		return IsSurvey;
	}

	public void setIsSurvey(String isSurvey) {
		IsSurvey = isSurvey;
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getHeadIcon() {
		return HeadIcon;
	}

	public void setHeadIcon(String headIcon) {
		HeadIcon = headIcon;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
