/*
 * Holds the full detail of one news item: its id, image URL, title, subtitle, content and share
 * links, source, review count, publish date and a favorite flag. jsonToObject maps each JSON key
 * to one field in a single pass, and no field is derived from another.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class InLineInfoDetailVo extends BaseVo{
 
	private static final long serialVersionUID = 1L;
	private String inLineInfoId;
	private String inLineInfoImgUrl;
	private String inLineInfoTitle; //资讯标题
	private String inLineInfoContentUrl; //资讯内容链接
	private String inLineInfoSource; //资讯来源
	private String inLineInfoShareUrl; //资讯分享链接
	/**
	 * Stored as a long and read with optLong, whereas HomeNewsDetailVo keeps its review count as
	 * an int.
	 */
	private long inLineInfoCommentNum; //资讯评论数
	private Date inLineInfoCreateDate; //资讯发布时间
	private String inLineInfoSubTitle; //资讯副标题
	private boolean isFavorite; //是否已收藏
	
	public InLineInfoDetailVo() {
		super();
	}
	
	public InLineInfoDetailVo(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * Several keys differ from the field names: "newsImg" goes to inLineInfoImgUrl, "contents" to
	 * inLineInfoContentUrl, "contentLink" to inLineInfoShareUrl, "newsSource" to inLineInfoSource,
	 * "reviewCount" to inLineInfoCommentNum and "publishTime" to inLineInfoCreateDate. A missing
	 * string becomes "", a missing count 0 and a missing flag false. On null input no field is
	 * set.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {	
			setInLineInfoId(jsonOfVo.optString("Id", ""));
			setInLineInfoImgUrl(jsonOfVo.optString("newsImg", ""));
			setInLineInfoTitle(jsonOfVo.optString("title", ""));
			setInLineInfoContentUrl(jsonOfVo.optString("contents", ""));
			setInLineInfoSource(jsonOfVo.optString("newsSource", ""));
			setInLineInfoShareUrl(jsonOfVo.optString("contentLink", ""));
			setInLineInfoCommentNum(jsonOfVo.optLong("reviewCount", 0));
			// This call has no blank check, unlike HomeNewsDetailVo. An absent "publishTime"
			// passes "" to DateKit, and the field is overwritten with whatever DateKit returns for
			// it.
			setInLineInfoCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime", ""),"yyyy-MM-dd HH:mm:ss"));
			setInLineInfoSubTitle(jsonOfVo.optString("subTitle", ""));
			// optBoolean also accepts the strings "true" and "false" in any case. Any other value
			// gives false.
			setFavorite(jsonOfVo.optBoolean("isFavorite", false));
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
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

	public String getInLineInfoContentUrl() {
		return inLineInfoContentUrl;
	}

	public void setInLineInfoContentUrl(String inLineInfoContentUrl) {
		this.inLineInfoContentUrl = inLineInfoContentUrl;
	}

	public String getInLineInfoSource() {
		return inLineInfoSource;
	}

	public void setInLineInfoSource(String inLineInfoSource) {
		this.inLineInfoSource = inLineInfoSource;
	}

	public String getInLineInfoShareUrl() {
		return inLineInfoShareUrl;
	}

	public void setInLineInfoShareUrl(String inLineInfoShareUrl) {
		this.inLineInfoShareUrl = inLineInfoShareUrl;
	}

	public long getInLineInfoCommentNum() {
		return inLineInfoCommentNum;
	}

	public void setInLineInfoCommentNum(long inLineInfoCommentNum) {
		this.inLineInfoCommentNum = inLineInfoCommentNum;
	}

	public Date getInLineInfoCreateDate() {
		return inLineInfoCreateDate;
	}

	public void setInLineInfoCreateDate(Date inLineInfoCreateDate) {
		this.inLineInfoCreateDate = inLineInfoCreateDate;
	}

	public String getInLineInfoSubTitle() {
		return inLineInfoSubTitle;
	}

	public void setInLineInfoSubTitle(String inLineInfoSubTitle) {
		this.inLineInfoSubTitle = inLineInfoSubTitle;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}


}
