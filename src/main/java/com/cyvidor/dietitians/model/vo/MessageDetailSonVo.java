/*
 * Holds one item of a subscribed message group read from JSON: a title, a picture address, the web
 * page to open and a creation time parsed from text.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * 订阅消息中的一条
 * One item of a message group's "MessageList": a title, a picture and the page it opens.
 */
public class MessageDetailSonVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String title; // 标题
	private String picUrl; // 图片
	private String wapUrl; // 点击打开的网页
	private Date createTime; // 创建时间

	public MessageDetailSonVo() {
	}

	public MessageDetailSonVo(JSONObject json) {
		super(json);
	}

	/**
	 * Reads capitalised keys, and each text field falls back to "" when its key is absent.
	 * CreateTime is parsed with the pattern yyyy-MM-dd HH:mm:ss, and DateKit decides what a value
	 * in any other shape turns into.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setTitle(jsonOfVo.optString("Title", ""));
			setPicUrl(jsonOfVo.optString("PicUrl", ""));
			setWapUrl(jsonOfVo.optString("WapUrl", ""));
			setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
		}
	}

	/**
	 * Returns null: this object builds no request parameters.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
