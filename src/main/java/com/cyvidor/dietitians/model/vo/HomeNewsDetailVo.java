/*
 * Holds one news item parsed from a JSON object: its id, title, subtitle, review count, publish
 * time and image URL. jsonToObject copies each JSON key into its field through the setters, and
 * HomeNewsVo builds a list of these objects from its "newsList" array.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class HomeNewsDetailVo extends BaseVo{
 
	private static final long serialVersionUID = 1L;
	private String newsDetailId;
	private String newsDetailTitle; //资讯主标题
	private String newsDetailSubTitle; //资讯副标题
	private int newsDetailReviewCount; //资讯评论数
	private Date newsDetailPublishTime; //资讯发布时间
	private String newsDetailImgURL; //资讯图片URL
	
	public HomeNewsDetailVo() {
		super();
	}
	
	public HomeNewsDetailVo(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * Fills the fields from the keys "Id", "title", "subTitle", "publishTime", "reviewCount" and
	 * "newsImg". A missing string key becomes "", and a missing or non-numeric count becomes 0. On
	 * null input no field is set.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setNewsDetailId(jsonOfVo.optString("Id", ""));
			setNewsDetailTitle(jsonOfVo.optString("title", ""));
			setNewsDetailSubTitle(jsonOfVo.optString("subTitle", ""));
			// The publish time is parsed only when the string is non-blank after trimming, so "
			// " is skipped. In that case the field keeps its prior value, which is null on a new
			// object. The untrimmed string is what is passed to DateKit.
			if (!jsonOfVo.optString("publishTime", "").trim().equals("")) {
				setNewsDetailPublishTime(DateKit.stringConvertDateByPattern(
						jsonOfVo.optString("publishTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			setNewsDetailReviewCount(jsonOfVo.optInt("reviewCount", 0));
			setNewsDetailImgURL(jsonOfVo.optString("newsImg", ""));
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getNewsDetailId() {
		return newsDetailId;
	}

	public void setNewsDetailId(String newsDetailId) {
		this.newsDetailId = newsDetailId;
	}

	public String getNewsDetailTitle() {
		return newsDetailTitle;
	}

	public void setNewsDetailTitle(String newsDetailTitle) {
		this.newsDetailTitle = newsDetailTitle;
	}

	public String getNewsDetailSubTitle() {
		return newsDetailSubTitle;
	}

	public void setNewsDetailSubTitle(String newsDetailSubTitle) {
		this.newsDetailSubTitle = newsDetailSubTitle;
	}

	public int getNewsDetailReviewCount() {
		return newsDetailReviewCount;
	}

	public void setNewsDetailReviewCount(int newsDetailReviewCount) {
		this.newsDetailReviewCount = newsDetailReviewCount;
	}

	public Date getNewsDetailPublishTime() {
		return newsDetailPublishTime;
	}

	public void setNewsDetailPublishTime(Date newsDetailPublishTime) {
		this.newsDetailPublishTime = newsDetailPublishTime;
	}


	public String getNewsDetailImgURL() {
		return newsDetailImgURL;
	}


	public void setNewsDetailImgURL(String newsDetailImgURL) {
		this.newsDetailImgURL = newsDetailImgURL;
	}

}
