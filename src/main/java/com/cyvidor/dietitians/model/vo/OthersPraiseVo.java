/*
 * Holds one user entry of a list read from JSON: the id (stored as fansId), avatar, name,
 * introduction, and the type, certification and follow codes as ints. Only a JSON constructor
 * exists, so every instance comes from a parsed object.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class OthersPraiseVo extends BaseVo {

	private String fansId;
	private String headIcon;
	private String userName;
	private String introduction;
	private int type;
	private int isCertificate;
	private int attenType;

	public OthersPraiseVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// No null check is made here, so jsonOfVo must be non-null. Missing strings become "" and
		// missing or non-numeric ints become 0. The key id, not fansId, fills fansId.
		this.setFansId(jsonOfVo.optString("id"));
		this.setHeadIcon(jsonOfVo.optString("headIcon"));
		this.setUserName(jsonOfVo.optString("userName"));
		this.setIntroduction(jsonOfVo.optString("introduction"));
		this.setType(jsonOfVo.optInt("type"));
		this.setIsCertificate(jsonOfVo.optInt("isCertificate"));
		this.setAttenType(jsonOfVo.optInt("attenType"));
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

	public String getFansId() {
		return fansId;
	}

	public void setFansId(String fansId) {
		this.fansId = fansId;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public int getIsCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(int isCertificate) {
		this.isCertificate = isCertificate;
	}

	public int getAttenType() {
		return attenType;
	}

	public void setAttenType(int attenType) {
		this.attenType = attenType;
	}

}
