/*
 * Holds one comment on a news item, together with the commenting dietitian's name, head icon, id
 * and certificate flag. jsonToObject fills only the comment content, comment count, dietitian
 * fields, creation date and certificate flag from JSON. The comment id, news item id, timestamp,
 * news title, news source and news creation date change only through their setters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class InLineInfoCommentVo extends BaseVo{
 
	private static final long serialVersionUID = 1L;
	private String commentId;
	private String InLineInfoId;
	private String dietitianId;
	private String commentContent;
	private Date commentCreateDate;
	private Date timestamp;
	private String dietitianName; //营养师姓名
	private String dietitianHead;
	private String inlineInfoTitle;
	private String inlineInfoSource;
	/**
	 * Stored as a long and read with optLong. A missing or non-numeric value becomes 0.
	 */
	private long commentCount;
	private Date inLineInfoCreateDate;
	private boolean isCertificate;
	
	public InLineInfoCommentVo() {
		super();
	}
	
	public InLineInfoCommentVo(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * Some keys map to differently named fields: "headIcon" goes to dietitianHead and
	 * "reviewContent" goes to commentContent. A missing string becomes "", and a missing flag
	 * becomes false. On null input no field is set.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {	
			setDietitianName(jsonOfVo.optString("dietitianName", ""));
			setDietitianHead(jsonOfVo.optString("headIcon", ""));
			setCommentContent(jsonOfVo.optString("reviewContent", ""));
			// The count is read from "ReviewCount" with a capital R. JSON keys are case-sensitive,
			// so a lowercase "reviewCount" key is not picked up here and the count becomes 0.
			setCommentCount(jsonOfVo.optLong("ReviewCount", 0));
			setDietitianId(jsonOfVo.optString("dietitianId", ""));
			// This call has no blank check, unlike the home news classes. An absent "createTime"
			// passes "" to DateKit, and the field is set to whatever DateKit returns for it.
			setCommentCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""),"yyyy-MM-dd HH:mm:ss"));
			// optBoolean also accepts the strings "true" and "false" in any case. Any other value
			// gives false.
			setCertificate(jsonOfVo.optBoolean("isCertificate", false));
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getInLineInfoId() {
		return InLineInfoId;
	}

	public void setInLineInfoId(String inLineInfoId) {
		InLineInfoId = inLineInfoId;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public Date getCommentCreateDate() {
		return commentCreateDate;
	}

	public void setCommentCreateDate(Date commentCreateDate) {
		this.commentCreateDate = commentCreateDate;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getDietitianName() {
		return dietitianName;
	}

	public void setDietitianName(String dietitianName) {
		this.dietitianName = dietitianName;
	}

	public String getDietitianHead() {
		return dietitianHead;
	}

	public void setDietitianHead(String dietitianHead) {
		this.dietitianHead = dietitianHead;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public String getInlineInfoTitle() {
		return inlineInfoTitle;
	}

	public void setInlineInfoTitle(String inlineInfoTitle) {
		this.inlineInfoTitle = inlineInfoTitle;
	}

	public String getInlineInfoSource() {
		return inlineInfoSource;
	}

	public void setInlineInfoSource(String inlineInfoSource) {
		this.inlineInfoSource = inlineInfoSource;
	}

	public Date getInLineInfoCreateDate() {
		return inLineInfoCreateDate;
	}

	public void setInLineInfoCreateDate(Date inLineInfoCreateDate) {
		this.inLineInfoCreateDate = inLineInfoCreateDate;
	}

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setCertificate(boolean isCertificate) {
		this.isCertificate = isCertificate;
	}
	
}
