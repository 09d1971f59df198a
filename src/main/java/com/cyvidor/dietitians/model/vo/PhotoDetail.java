/*
 * Holds the address of one image within a PhotoVo day, read from the imgUrl key of its JSON
 * object.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 相册中的一张图片
 * One image of a PhotoVo day.
 */
public class PhotoDetail extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String imgUrl; // 图片地址

	public PhotoDetail() {
	}

	public PhotoDetail(JSONObject json) {
		super(json);
	}

	/**
	 * A missing imgUrl gives "", so callers get an empty address instead of null.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setImgUrl(jsonOfVo.optString("imgUrl", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
