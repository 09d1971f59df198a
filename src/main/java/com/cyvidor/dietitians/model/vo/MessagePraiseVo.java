/*
 * Carries one praise notice: who acted (id, name, avatar, user type, certification), the post it
 * concerns (id, author, text, first image), when it happened, and whether it has been replied to.
 * Only a JSON constructor exists. It passes the object to BaseVo, whose jsonToObject override
 * reads each key through the setters with an empty-string or zero default.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class MessagePraiseVo extends BaseVo {

	private String userId;// 用户Id
	private String userName;// 用户Name
	private String headIcon;// 用户头像
	private int type;// 用户类型1个人2机构
	private String postId;// 所属的原始帖子Id
	private Date createTime;// 评论的创建时间
	private String imgUrl;// 首图
	private boolean isReply;// 是否回复
	/**
	 * PostContent and PostUser hold the post text and the post author, taken from the keys of the
	 * same names.
	 */
	private String PostContent;
	private String PostUser;
	private boolean isCertificate;

	public MessagePraiseVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {

			this.setUserId(jsonOfVo.optString("UserId", ""));
			this.setUserName(jsonOfVo.optString("UserName", ""));
			// A missing or non-numeric Type yields 0, which matches neither 1 nor 2.
			this.setType(jsonOfVo.optInt("Type", 0));
			this.setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
			// optString turns a numeric 1 into "1", so both 1 and "1" mark the user certified. 0,
			// a missing key or any other value clears the flag.
			if (jsonOfVo.optString("IsCertificate", "").equals("1")) {
				this.setIsCertificate(true);
			} else {
				this.setIsCertificate(false);
			}
			this.setPostId(jsonOfVo.optString("PostId", ""));
			this.setPostUser(jsonOfVo.optString("PostUser", ""));
			this.setPostContent(jsonOfVo.optString("PostContent", ""));
			// createTime is stored only when the text parses to a non-null Date; otherwise it
			// stays null.
			if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss") != null)
				this.setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
			this.setImgUrl(jsonOfVo.optString("ImgUrl", ""));
			// The same rule as IsCertificate applies: only 1 or "1" counts as replied.
			if (jsonOfVo.optString("IsReply", "").equals("1"))
				this.setIsReply(true);
			else
				this.setIsReply(false);
		}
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

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPostContent() {
		return PostContent;
	}

	public void setPostContent(String postContent) {
		PostContent = postContent;
	}

	public String getPostUser() {
		return PostUser;
	}

	public void setPostUser(String postUser) {
		PostUser = postUser;
	}

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(boolean isCertificate) {
		this.isCertificate = isCertificate;
	}

	public boolean isReply() {
		return isReply;
	}

	public void setIsReply(boolean isReply) {
		this.isReply = isReply;
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

}
