/*
 * Post entry parsed from a response, combining the post's own data with its author's details and,
 * for reposts, the original post and that post's author. jsonToObject reads top-level keys for the
 * post itself and a nested DietitianInfo object for the author fields. It hands the OriginalPost
 * and OriginalPostDietitianInfo objects to their own Vo classes. Counts and flags are kept as
 * ints, ids and texts as strings, and the class builds no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * 帖子bean
 */
public class CardVo extends BaseVo {
	/**
	 * cardId
	 */
	private String cardId;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 分享图文
	 */
	private String richText;
	/**
	 * 精彩贴
	 */
	private int stick;
	/**
	 * 赞踩标识
	 */
	private int agreeType;
	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * 评论数量
	 */
	private int commentNum;
	/**
	 * 分享数量
	 */
	private int transpondNum;
	/**
	 * 赞数量
	 */
	private int agreeNum;
	/**
	 * 分享范围
	 */
	private int sharingScope;
	/**
	 * 名字
	 */
	private String userName;
	/**
	 * Avatar taken from DietitianInfo.HeadIcon; after parsing it is never the literal text null.
	 */
	private String headIcon;
	/** 用户类型 */
	private String type;
	/** 用户Id */
	private String userId;
	/** 验证 */
	private String isCertificate;
	/** 关注状态 */
	private int isFollows;
	/**
	 * 被转帖子Id
	 */
	private String OriginalPostId;
	/**
	 * 是否收藏
	 */
	private int isCollection;
	/**
	 * Author of the reposted post, rebuilt from OriginalPostDietitianInfo on every parse.
	 */
	private OriginalPostDietitianInfoVo originalPostDietitianInfoVo;
	/**
	 * The reposted post itself, rebuilt from OriginalPost on every parse.
	 */
	private OriginalPostVo originalPostVo;
	/**
	 * Filled from the lowercase originalPostId key of the nested DietitianInfo object, not from
	 * the top level.
	 */
	private String IsoriginalPostId;
	/**
	 * Raw Del text from the response, empty when the key is absent.
	 */
	private String Del;

	public CardVo() {
	}

	public CardVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			// Passes the whole incoming JSON text to LogTools.v under tag 123 before any field is
			// read.
			LogTools.v("123", "jsonOfVo = " + jsonOfVo.toString());
			// The server's PostId key is stored as cardId; optString without a fallback yields an
			// empty string when the key is absent.
			setCardId(jsonOfVo.optString("PostId"));
			// The time is parsed only when CreateTime is non-empty; otherwise createTime keeps its
			// previous value, which is null on a fresh object.
			if (!jsonOfVo.optString("CreateTime").equals("")) {

				setCreateTime(DateKit.stringConvertDateByPattern(
						jsonOfVo.optString("CreateTime"),
						"yyyy-MM-dd HH:mm:ss"));
			}
			setContent(jsonOfVo.optString("Content"));
			setRichText(jsonOfVo.optString("RichText"));
			// Missing or non-numeric counters and flags read as 0 through optInt.
			setStick(jsonOfVo.optInt("Stick"));
			setAgreeType(jsonOfVo.optInt("AgreeType"));
			setCommentNum(jsonOfVo.optInt("CommentNum"));
			setTranspondNum(jsonOfVo.optInt("TranspondNum"));
			setAgreeNum(jsonOfVo.optInt("AgreeNum"));
			setIsFollows(jsonOfVo.optInt("IsFollows"));
			// Author fields come from the nested DietitianInfo object, which is read below with no
			// null check, so the response must include it.
			JSONObject jsonObject = jsonOfVo.optJSONObject("DietitianInfo");
			// A HeadIcon holding the literal text null is stored as an empty string, so callers
			// see either a real value or empty.
			setHeadIcon(jsonObject.optString("HeadIcon", "").equals("null") ? ""
					: jsonObject.optString("HeadIcon", ""));
			setUserId(jsonObject.optString("UserId", ""));
			setUserName(jsonObject.optString("UserName"));
			setType(jsonObject.optString("Type"));
			setIsCertificate(jsonObject.optString("IsCertificate"));
			// 被转帖子的实体类
			setOriginalPostDietitianInfoVo(new OriginalPostDietitianInfoVo(
					jsonOfVo.optJSONObject("OriginalPostDietitianInfo")));
			// Both wrappers are created on every parse; when OriginalPost or
			// OriginalPostDietitianInfo is absent, optJSONObject yields null and that null is what
			// the constructor receives.
			setOriginalPostVo(new OriginalPostVo(jsonOfVo
					.optJSONObject("OriginalPost")));
			setOriginalPostId(jsonOfVo.optString("OriginalPostId", ""));
			// This lowercase key is read from DietitianInfo, while the line above reads
			// OriginalPostId from the top level.
			setIsoriginalPostId(jsonObject.optString("originalPostId", ""));
			// 是否收藏
			setIsCollection(jsonOfVo.optInt("IsCollection"));
			setSharingScope(jsonOfVo.optInt("SharingScope"));
			setDel(jsonOfVo.optString("Del", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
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

	public int getStick() {
		return stick;
	}

	public void setStick(int stick) {
		this.stick = stick;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getTranspondNum() {
		return transpondNum;
	}

	public void setTranspondNum(int transpondNum) {
		this.transpondNum = transpondNum;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}

	public int getSharingScope() {
		return sharingScope;
	}

	public void setSharingScope(int sharingScope) {
		this.sharingScope = sharingScope;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getAgreeType() {
		return agreeType;
	}

	public void setAgreeType(int agreeType) {
		this.agreeType = agreeType;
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

	public void setHeadIcon(String heanIcon) {
		this.headIcon = heanIcon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(String isCertificate) {
		this.isCertificate = isCertificate;
	}

	public int getIsFollows() {
		return isFollows;
	}

	public void setIsFollows(int isFollows) {
		this.isFollows = isFollows;
	}

	public String getOriginalPostId() {
		return OriginalPostId;
	}

	public void setOriginalPostId(String originalPostId) {
		OriginalPostId = originalPostId;
	}

	public OriginalPostDietitianInfoVo getOriginalPostDietitianInfoVo() {
		return originalPostDietitianInfoVo;
	}

	public void setOriginalPostDietitianInfoVo(
			OriginalPostDietitianInfoVo originalPostDietitianInfoVo) {
		this.originalPostDietitianInfoVo = originalPostDietitianInfoVo;
	}

	public String getIsoriginalPostId() {
		return IsoriginalPostId;
	}

	public void setIsoriginalPostId(String isoriginalPostId) {
		IsoriginalPostId = isoriginalPostId;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public OriginalPostVo getOriginalPostVo() {
		return originalPostVo;
	}

	public void setOriginalPostVo(OriginalPostVo originalPostVo) {
		this.originalPostVo = originalPostVo;
	}

	public String getDel() {
		return Del;
	}

	public void setDel(String del) {
		Del = del;
	}

}
