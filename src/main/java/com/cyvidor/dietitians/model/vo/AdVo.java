/*
 * Holds one ad entry read from a response: picture URL, click-through page URL, title and id.
 * jsonToObject copies the matching capitalised JSON keys into the fields. The class builds no
 * request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 功能：关于 Ad 接口返回的数据
 * 
 */
public class AdVo extends BaseVo {
	/**
	 *广告图片
	 */
	private String PicURL;
 
    /**
     * 网页地址
     */
    private String ClickURL;
    
    /**
	 * 链接标题
	 */
	private String Title;
	
	/**
	 * 广告的id
	 */
	private String Id;

	public AdVo() {
	}

	public AdVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field unset; a missing key becomes an empty string rather
		// than null.
		if (jsonOfVo != null) {
			setId(jsonOfVo.optString("Id", ""));
			setPicURL(jsonOfVo.optString("PicURL", ""));
			setClickURL(jsonOfVo.optString("ClickURL", ""));
			setTitle(jsonOfVo.optString("Title", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getPicURL() {
		return PicURL;
	}

	public void setPicURL(String picURL) {
		PicURL = picURL;
	}

	public String getClickURL() {
		return ClickURL;
	}

	public void setClickURL(String clickURL) {
		ClickURL = clickURL;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

}
