/*
 * Holds one user record read from a JSON object: id, name, head icon, an integer type and a
 * certificate flag kept as text. jsonToObject fills the fields, and getSoaringParam supplies no
 * request parameters because it returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class PostPariseRelevanceUserVo extends BaseVo {
	private String userId;
	private String userName;
	private String headIcon;
	private int type;
	/**
	 * Kept as the raw string from the JSON rather than turned into a boolean.
	 */
	private String isCertificate;

	public PostPariseRelevanceUserVo() {
		super();
	}

	public PostPariseRelevanceUserVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field unset. A missing string key becomes an empty string,
		// and a missing or non-numeric type becomes 0.
		if (jsonOfVo != null) {
			setUserId(jsonOfVo.optString("userId", ""));
			setUserName(jsonOfVo.optString("userName", ""));
			setHeadIcon(jsonOfVo.optString("headIcon", ""));
			setType(jsonOfVo.optInt("type"));
			setIsCertificate(jsonOfVo.optString("isCertificate", ""));
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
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

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIsCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(String isCertificate) {
		this.isCertificate = isCertificate;
	}
}
