/*
 * Reads one user card from JSON, with an attention type and a checked flag alongside the profile
 * fields. It builds no request, so getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class HomePagerBeginVo extends BaseVo {
	/**
	 * The capitalised field names follow the JSON keys, while the accessors use the usual
	 * camel-case names.
	 */
	private String Id;
	private String UserName;
	private String HeadIcon;
	private String Introduction;

	private int Type;
	private int isCertificate;
	private int attenType;
	/**
	 * Selection state. It can also be changed later through setIsChecked.
	 */
	private boolean isChecked;

	public HomePagerBeginVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	@Override
	protected void jsonToObject(JSONObject json) {

		if (json != null) {
			setId(json.optString("Id", ""));
			setUserName(json.optString("UserName", ""));
			setHeadIcon(json.optString("HeadIcon", ""));
			setIntroduction(json.optString("Introduction", ""));
			setType(json.optInt("Type", 0));
			setIsCertificate(json.optInt("IsCertificate", 0));
			// AttenType falls back to 5, not 0, when the key is absent or is not a number. Code
			// that tests for 0 will therefore not detect missing data.
			setAttenType(json.optInt("AttenType", 5));
			// Unlike the other keys, isChecked is read with a lower-case key, and it defaults to
			// false. optBoolean also accepts the strings "true" and "false".
			setIsChecked(json.optBoolean("isChecked", false));
			
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getHeadIcon() {
		return HeadIcon;
	}

	public void setHeadIcon(String headIcon) {
		HeadIcon = headIcon;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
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

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
}
