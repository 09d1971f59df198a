/*
 * Holds one user entry from a search result: id, name, avatar, introduction, type, certification
 * and follow state. jsonToObject reads capitalised keys with empty-string or zero defaults.
 * getSoaringParam returns null, so nothing is sent from this class.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class SearchInfoUserVo extends BaseVo {
	private String userId; 			// 用户Id
	private String userName; 		// 用户名
	private String headIcon; 		// 用户头像
	private String introduction; 	// 用户简介
    private int type; 				// 用户类型
    private boolean isCertificate; 	// 是否是认证用户
	private int attenType; 			// 当前用户对该用户的关注状态
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// On null input nothing is assigned, so the strings stay null, the ints stay 0 and the
		// flag stays false.
		if(jsonOfVo!=null){
			setUserId(jsonOfVo.optString("UserId", ""));
			setUserName(jsonOfVo.optString("UserName", ""));
			setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
			setIntroduction(jsonOfVo.optString("Introduction", ""));
			setType(jsonOfVo.optInt("Type", 0));
			// The certificate flag arrives as an integer and is true only when it equals 1. A
			// value of 0 or 2, or a missing key, all give false.
			setIsCertificate(jsonOfVo.optInt("IsCertificate", 0)==1);
			setAttenType(jsonOfVo.optInt("AttenType", 0));
		}	
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public SearchInfoUserVo() {
		super();
	}

	public SearchInfoUserVo(JSONObject json) {
		super(json);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(boolean isCertificate) {
		this.isCertificate = isCertificate;
	}

	public int getAttenType() {
		return attenType;
	}

	public void setAttenType(int attenType) {
		this.attenType = attenType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
