/*
 * Holds one review entry parsed from JSON, together with the reviewer's name, head icon and
 * certificate flag and the related news id and title. jsonToObject fills only part of the fields.
 * reviewId, dietitianId, timestamp and del are left at null or 0 and are set only through their
 * setters. getSoaringParam returns null, so the object carries data without supplying request
 * parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class SelfCommentVo extends BaseVo {
	private static final long serialVersionUID = 1L;

	private String reviewId;
	private String newsId;
	private String dietitianId;
	private String reviewContent;
	private Date createTime;
	private Date timestamp;
	/**
	 * Integer flag that jsonToObject never sets, so it stays 0 unless setDel is called.
	 */
	private int del;
	private String dietitianName;
	private String headIcon;
	private String title;
	/**
	 * Exposed as isCertificate() and setCertificate(), the bean-style names for a boolean
	 * property.
	 */
	private boolean isCertificate;

	public SelfCommentVo() {
	}

	public SelfCommentVo(JSONObject json) {
		super(json);
	}

	/**
	 * Each missing string key becomes "" and a missing isCertificate becomes false; a null
	 * argument leaves every field unchanged.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setNewsId(jsonOfVo.optString("newsId", ""));
			setTitle(jsonOfVo.optString("title", ""));
			setDietitianName(jsonOfVo.optString("dietitianName", ""));
			setHeadIcon(jsonOfVo.optString("headIcon", ""));
			setReviewContent(jsonOfVo.optString("reviewContent", ""));
			// createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss; an absent key hands "" to
			// DateKit.
			setCreateTime(DateKit.stringConvertDateByPattern(
					jsonOfVo.optString("createTime", ""),
					"yyyy-MM-dd HH:mm:ss"));
			setCertificate(jsonOfVo.optBoolean("isCertificate", false));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public int getDel() {
		return del;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public String getDietitianName() {
		return dietitianName;
	}

	public void setDietitianName(String dietitianName) {
		this.dietitianName = dietitianName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setCertificate(boolean isCertificate) {
		this.isCertificate = isCertificate;
	}

}
