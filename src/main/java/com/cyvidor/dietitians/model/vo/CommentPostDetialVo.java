/*
 * One comment as returned by the server: author details, text, like count and like state, type and
 * creation time. jsonToObject reads lower-camel-case keys straight onto same-named fields, using
 * empty strings and 0 as fallbacks, and parses the time from text. The class has only the JSON
 * constructor and builds no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * Name : CommentPostDetialVo Description : 评论返回数据.
 * 
 */
public class CommentPostDetialVo extends BaseVo {

	/**
	 * Taken from the commentId key; empty when absent.
	 */
	private String commentId;
	/** 评论类型 */
	private int type;
	/** 是否认证 */
	private int isCertificate;
	/** 内容 */
	private String content;
	/** 用户id */
	private String userId;
	/** 用户头像 */
	private String headIcon;
	/** 用户名 */
	private String userName;
	/** 点赞数量 */
	private int pariseNum;
	/** 是否点赞 */
	private int pariseStatus;
	/** 发表时间 */
	private Date createTime;
	/**
	 * Rich-text content, empty when the key is absent.
	 */
	private String richText;

	public CommentPostDetialVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Null input leaves every field unset.
		if (jsonOfVo != null) {
			setCommentId(jsonOfVo.optString("commentId", ""));
			setContent(jsonOfVo.optString("content", ""));
			setUserId(jsonOfVo.optString("userId", ""));
			setHeadIcon(jsonOfVo.optString("headIcon", ""));
			setUserName(jsonOfVo.optString("userName", ""));
			// type, isCertificate and pariseStatus are ints here, so an absent or non-numeric
			// value reads as 0.
			setType(jsonOfVo.optInt("type"));
			setIsCertificate(jsonOfVo.optInt("isCertificate"));
			setPariseStatus(jsonOfVo.optInt("pariseStatus"));
			setPariseNum(jsonOfVo.optInt("pariseNum", 0));
			setRichText(jsonOfVo.optString("richText", ""));

			// Parsed with pattern yyyy-MM-dd HH:mm:ss; unlike CardVo, this runs even when the key
			// is missing and then passes an empty string to DateKit.
			setCreateTime(DateKit.stringConvertDateByPattern(
					jsonOfVo.optString("createTime", ""),
					"yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getPariseNum() {
		return pariseNum;
	}

	public void setPariseNum(int pariseNum) {
		this.pariseNum = pariseNum;
	}

	public int getPariseStatus() {
		return pariseStatus;
	}

	public void setPariseStatus(int pariseStatus) {
		this.pariseStatus = pariseStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date creatTime) {
		this.createTime = creatTime;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}

}
