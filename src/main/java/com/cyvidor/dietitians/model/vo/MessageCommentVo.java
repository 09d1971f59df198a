/*
 * Holds one comment notification built from a flat JSON object that carries the commenter's
 * details and a short summary of the commented post side by side. jsonToObject reads capitalised
 * keys, turns the two flag strings into booleans and hands CreateTime to DateKit for parsing into
 * a Date. getSoaringParam returns null, so the object builds no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * 评论消息实体
 * A comment on a post, with its author and the post it belongs to. Keys as in MessagePraiseVo,
 * plus CommentId and Content.
 */
public class MessageCommentVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String commentId; // 评论Id
	private String content; // 评论内容
	private String userId; // 评论人Id
	private String userName; // 评论人昵称
	private String headIcon; // 评论人头像
	private int type; // 用户类型 0个人 1营养师 2机构
	private boolean isCertificate; // 是否认证
	private String postId; // 所属帖子Id
	private String postUser; // 帖子作者
	private String postContent; // 帖子内容
	private String imgUrl; // 帖子首图
	private Date createTime; // 评论时间
	private boolean isReply; // 是否可以回复

	public MessageCommentVo() {
	}

	public MessageCommentVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setCommentId(jsonOfVo.optString("CommentId", ""));
			setContent(jsonOfVo.optString("Content", ""));
			setUserId(jsonOfVo.optString("UserId", ""));
			setUserName(jsonOfVo.optString("UserName", ""));
			setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
			// A missing or non-numeric Type reads as 0, which is the same value as a personal
			// user.
			setType(jsonOfVo.optInt("Type", 0));
			// Only "1" (or the number 1) counts as true for the two flags.
			setIsCertificate(jsonOfVo.optString("IsCertificate", "").equals("1"));
			setPostId(jsonOfVo.optString("PostId", ""));
			setPostUser(jsonOfVo.optString("PostUser", ""));
			setPostContent(jsonOfVo.optString("PostContent", ""));
			setImgUrl(jsonOfVo.optString("ImgUrl", ""));
			// CreateTime is parsed with the pattern yyyy-MM-dd HH:mm:ss. What an empty or
			// differently shaped string gives is decided by DateKit.
			setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
			// A JSON boolean true sent for IsReply becomes the text "true" through optString and
			// so reads as false. The same applies to IsCertificate above.
			setIsReply(jsonOfVo.optString("IsReply", "").equals("1"));
		}
	}

	/**
	 * Returns null because this object builds no request parameters.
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(boolean isCertificate) {
		this.isCertificate = isCertificate;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostUser() {
		return postUser;
	}

	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isReply() {
		return isReply;
	}

	public void setIsReply(boolean isReply) {
		this.isReply = isReply;
	}

}
