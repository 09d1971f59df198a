/*
 * Holds one information item parsed from a JSON object: id, image URL, title, subtitle, review
 * count and publish time. jsonToObject copies each JSON key into its field through the setters.
 * createTime is not read from JSON and stays null until setCreateTime is called.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class InLineInfoVo extends BaseVo  {

	private static final long serialVersionUID = 1L;
	private String inLineInfoId;	
	private String inLineInfoImgUrl;
	private String inLineInfoTitle;
	private String inLineInfoSubTitle;
	/**
	 * Number of reviews; 0 when the JSON lacks reviewCount.
	 */
	private int reviewCount;
	private Date createTime;
	private Date publishTime;
	
	public InLineInfoVo() {
		
	}
	public InLineInfoVo(JSONObject json) {
		super(json);
	}
	/**
	 * Maps the JSON keys "Id", "newsImg", "title", "subTitle", "reviewCount" and "publishTime" to
	 * fields. A null object changes nothing, and a missing key yields "" for strings and 0 for the
	 * count.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setInLineInfoId(jsonOfVo.optString("Id", ""));
			setInLineInfoImgUrl(jsonOfVo.optString("newsImg", ""));
			setInLineInfoTitle(jsonOfVo.optString("title", ""));
			setInLineInfoSubTitle(jsonOfVo.optString("subTitle", ""));
			setReviewCount(jsonOfVo.optInt("reviewCount", 0));
			// The string is parsed with the pattern yyyy-MM-dd HH:mm:ss; a missing key passes ""
			// to DateKit.
			setPublishTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime", ""), "yyyy-MM-dd HH:mm:ss"));
		}
	}
	
	/**
	 * Supplies no request parameters and returns null.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getInLineInfoId() {
		return inLineInfoId;
	}
	public void setInLineInfoId(String inLineInfoId) {
		this.inLineInfoId = inLineInfoId;
	}
	public String getInLineInfoImgUrl() {
		return inLineInfoImgUrl;
	}
	public void setInLineInfoImgUrl(String inLineInfoImgUrl) {
		this.inLineInfoImgUrl = inLineInfoImgUrl;
	}
	public String getInLineInfoTitle() {
		return inLineInfoTitle;
	}
	public void setInLineInfoTitle(String inLineInfoTitle) {
		this.inLineInfoTitle = inLineInfoTitle;
	}
	public String getInLineInfoSubTitle() {
		return inLineInfoSubTitle;
	}
	public void setInLineInfoSubTitle(String inLineInfoSubTitle) {
		this.inLineInfoSubTitle = inLineInfoSubTitle;
	}
	public int getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
}
