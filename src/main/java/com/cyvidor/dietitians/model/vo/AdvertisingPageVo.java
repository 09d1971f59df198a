/*
 * Fills a picture address, a tap target address and a display time from a JSON object, and takes
 * part in no request.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 启动页广告
 * The splash advertisement: its picture, the page a tap opens and how long it stays.
 */
public class AdvertisingPageVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String picURL; // 广告图片
	private String clickURL; // 点击打开的网页
	private int showTime; // 显示时长（秒）

	public AdvertisingPageVo() {
	}

	public AdvertisingPageVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field unset, so the strings stay null and showTime stays 0.
		if (jsonOfVo != null) {
			// The keys start with capitals; a missing key gives an empty string or 0, and optInt
			// also gives 0 for a value it cannot read as a number.
			setPicURL(jsonOfVo.optString("PicURL", ""));
			setClickURL(jsonOfVo.optString("ClickURL", ""));
			setShowTime(jsonOfVo.optInt("ShowTime", 0));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Returns null, so this value object yields no request parameters.
		return null;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}

	public String getClickURL() {
		return clickURL;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

}
