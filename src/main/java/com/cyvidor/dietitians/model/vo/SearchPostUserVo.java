/*
 * Holds the user part of a post search hit. It has the same fields and parsing rules as the
 * search-info user entry, but no user id. Only jsonToObject fills it, and getSoaringParam returns
 * null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class SearchPostUserVo extends BaseVo {
	private String userName; 		// 用户名
	private String headIcon; 		// 用户头像
	private String introduction; 	// 用户简介
    private int type; 				// 用户类型
    private boolean isCertificate; 	// 是否是认证用户
	private int attenType; 			// 当前用户对该用户的关注状态
	
	public SearchPostUserVo() {
		super();
	}
	
	public SearchPostUserVo(JSONObject json) {
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves the defaults in place: null strings, 0 for the ints and false for
		// the flag.
		if(jsonOfVo!=null){
			setUserName(jsonOfVo.optString("UserName", ""));
			setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
			setIntroduction(jsonOfVo.optString("Introduction", ""));
			setType(jsonOfVo.optInt("Type", 0));
			// IsCertificate is an integer in the JSON and only the value 1 maps to true, so a
			// missing key or any other number gives false.
			setIsCertificate(jsonOfVo.optInt("IsCertificate", 0)==1);
			setAttenType(jsonOfVo.optInt("AttenType", 0));
		}	
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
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

}
