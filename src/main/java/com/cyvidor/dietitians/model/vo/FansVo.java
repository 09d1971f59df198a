/*
 * Maps one fan entry of a JSON list into fields and supplies a sort letter for grouping. It sends
 * no request parameters, so getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class FansVo extends BaseVo {

	/**
	 * Filled from the JSON key "id" through setId, and read back through getId.
	 */
	private String fansId;
	private String headIcon;
	private String userName;
	private String introduction;
	private int type;
	private int isCertificate;
	private int eachOther;// 互相关注
	/**
	 * Index letter taken from "initial", or "#" when JavaKit reports that value empty.
	 */
	private String sortLetters;

	public FansVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	@Override
	protected void jsonToObject(JSONObject json) {
		if (json != null) {

			setId(json.optString("id"));
			setHeadIcon(json.optString("headIcon"));
			setUserName(json.optString("userName"));
			setIntroduction(json.optString("introduction"));
			// The integer fields take 0 when their key is missing or is not a number.
			setType(json.optInt("type"));
			setIsCertificate(json.optInt("isCertificate"));
			setEachOther(json.optInt("eachOther"));
			// optString returns "" for a missing key, so an absent "initial" also lands in the "#"
			// bucket, the same as an empty one.
			if (JavaKit.isStringEmpty(json.optString("initial"))) {
				setSortLetters("#");
			} else {
				setSortLetters(json.optString("initial"));
			}
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getId() {
		return fansId;
	}

	public void setId(String id) {
		this.fansId = id;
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

	public int getEachOther() {
		return eachOther;
	}

	public void setEachOther(int eachOther) {
		this.eachOther = eachOther;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
