/*
 * Holds one original post read from server JSON: ids, plain and rich text, source, the pinned and
 * sharing codes kept as strings, comment, forward and like counts, creation time and a deletion
 * marker. jsonToObject copies each key through its setter and writes two verbose log lines while
 * doing so. The collection, like-state and follow fields are not read from JSON; they start at 0
 * and change only through their setters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class OriginalPostVo extends BaseVo {
	private String postId, // 帖子ID
			userId, // 用户ID
			content, // 话题内容
			richText, // 话题富文本
			source, // 说说来源（空：网页；Web：Web；Android：Android；iso：iso）
			stick, // 是否置顶 (0:否 1:是）
			sharingScope, // 分享范围(0：公开 1：私有 2:文床 3:听众）
			originalPostId, // 原始话题ID
			Del; // 删除状态（"删除了"：原始话题被删除；空：正常状态)
	private Date createTime; // 创建时间

	private int commentNum; // 话题下某条原创说说的评论数
	private int isCollection;// 是否收藏
	private int agreeType;// 点赞的状态
	private int agreeNum;// 某条原创说说的点赞数
	private int transpondNum;// 某条原创说说的转发数
	private int isFollows;// 是否关注

	/**
	 * 描述：构造方法
	 */
	public OriginalPostVo() {
	};

	/**
	 * 描述：构造方法
	 */
	public OriginalPostVo(JSONObject jsonObject) {
		super(jsonObject);
	};

	/**
	 * @see com.cyvidor.dietitians.model.BaseVo#jsonToObject(org.json.JSONObject)
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			// Logs a fixed marker, then the parsed content, at verbose level through LogTools.
			// Both calls run for every post that is parsed.
			LogTools.v("asdasdsadadasdadsa", "=========Content==============");
			this.setPostId(jsonOfVo.optString("PostId", ""));
			this.setUserId(jsonOfVo.optString("UserId", ""));
			this.setContent(jsonOfVo.optString("Content", ""));
			LogTools.v("=====Content=============", this.getContent() + "========================");
			this.setRichText(jsonOfVo.optString("RichText", ""));
			this.setSource(jsonOfVo.optString("Source", ""));
			this.setStick(jsonOfVo.optString("Stick", ""));
			// optInt without a default gives 0 for a missing or non-numeric key, so absent counts
			// read as 0. A numeric string such as "12" is parsed to 12.
			this.setCommentNum(jsonOfVo.optInt("CommentNum"));
			this.setTranspondNum(jsonOfVo.optInt("TranspondNum"));
			this.setAgreeNum(jsonOfVo.optInt("AgreeNum"));
			this.setSharingScope(jsonOfVo.optString("SharingScope", ""));
			// optString with no default returns "" for a missing key. The date is therefore parsed
			// only when CreateTime has text; otherwise createTime stays null.
			if (!jsonOfVo.optString("CreateTime").equals("")) {
				this.setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime"), "yyyy-MM-dd HH:mm:ss"));
			}
			this.setOriginalPostId(jsonOfVo.optString("OriginalPostId", ""));
			// Del keeps whatever text the server sends. A missing key gives "", which is the same
			// value as the normal state.
			this.setDel(jsonOfVo.optString("Del", ""));
		}
	}

	/**
	 * @see com.cyvidor.dietitians.model.BaseVo#getSoaringParam()
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStick() {
		return stick;
	}

	public void setStick(String stick) {
		this.stick = stick;
	}

	public String getSharingScope() {
		return sharingScope;
	}

	public void setSharingScope(String sharingScope) {
		this.sharingScope = sharingScope;
	}

	public String getOriginalPostId() {
		return originalPostId;
	}

	public void setOriginalPostId(String originalPostId) {
		this.originalPostId = originalPostId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getAgreeType() {
		return agreeType;
	}

	public void setAgreeType(int agreeType) {
		this.agreeType = agreeType;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}

	public int getTranspondNum() {
		return transpondNum;
	}

	public void setTranspondNum(int transpondNum) {
		this.transpondNum = transpondNum;
	}

	public int getIsFollows() {
		return isFollows;
	}

	public void setIsFollows(int isFollows) {
		this.isFollows = isFollows;
	}

	public String getDel() {
		return Del;
	}

	public void setDel(String del) {
		this.Del = del;
	}
}
