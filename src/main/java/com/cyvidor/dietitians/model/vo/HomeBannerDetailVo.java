/*
 * Holds one banner ad read from a server JSON object: id, title, click URL, type code, a
 * pkey/pvalue pair, remark, display order, status, creation time, resolution and image URL.
 * jsonToObject reads each key into its field through the setters. A missing text key becomes an
 * empty string and a missing number becomes 0. It is the leaf of the banner tree: HomeBannerVo
 * builds one of these for each element of its bannerAdList array, and this class reads no nested
 * arrays.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * desc:首页banner广告vo
 */
public class HomeBannerDetailVo extends BaseVo{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 广告ID*/
	private String bannerDetailId;
	/** 广告标题*/
	private String bannerDetailTitle;
	/** 广告链接*/
	private String bannerDetailClickURL;
	/** 广告分类码*/
	private String bannerDetailTypeCode;
	/** 广告链接类型*/
	private String bannerDetailPkey;
	/** 广告链接值*/
	private String bannerDetailPvalue;
	/** 广告备注*/
	private String bannerDetailRemark;
	/** 显示顺序*/
	private int bannerDetailOrders;
	/** 状态*/
	private int bannerDetailStatus;
	/** 创建时间*/
	private Date bannerDetailCreateTime;
	/** 图片分辩率*/
	private String bannerDetailResolution;
	/** 广告图片地址*/
	private String bannerDetailImgURL;
	
	/**
	 * desc:无参构造方法
	 */
	public HomeBannerDetailVo() {
		// Leaves all fields unset; the strings and the date stay null until a setter runs.
		super();
	}

	/**
	 * desc:有参构造方法
	 * @param jsonOfVo
	 */
	public HomeBannerDetailVo(JSONObject jsonOfVo) {
		// Hands the raw object to BaseVo; all key reading is in jsonToObject.
		super(jsonOfVo);
	}

	/*
	 * desc:服务器数据转成HomeBannerDetailVo对象
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null input sets nothing, so text fields stay null instead of becoming empty strings,
		// and callers that test only for an empty string must allow for that.
		if (jsonOfVo != null) {
			// The id key is "Id" with a capital I, and clickURL and imgURL keep their upper-case
			// URL suffix; JSON keys are case-sensitive, so any other casing is treated as missing.
			setBannerDetailId(jsonOfVo.optString("Id", ""));
			setBannerDetailTitle(jsonOfVo.optString("title", ""));
			setBannerDetailClickURL(jsonOfVo.optString("clickURL", ""));
			setBannerDetailTypeCode(jsonOfVo.optString("typeCode", ""));
			setBannerDetailPkey(jsonOfVo.optString("pkey", ""));
			setBannerDetailPvalue(jsonOfVo.optString("pvalue", ""));
			setBannerDetailRemark(jsonOfVo.optString("remark", ""));
			// Missing or non-numeric orders and status both fall back to 0, so 0 is also what an
			// absent value looks like.
			setBannerDetailOrders(jsonOfVo.optInt("orders", 0));
			setBannerDetailStatus(jsonOfVo.optInt("status", 0));
			// Only a createTime that is non-blank after trimming is parsed; an absent or blank one
			// leaves the date null.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setBannerDetailCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			// The resolution is kept as the server's text; nothing here splits it into separate
			// parts.
			setBannerDetailResolution(jsonOfVo.optString("resolution", ""));
			// The image URL is stored as given, or as an empty string when the key is absent, with
			// no check on its form.
			setBannerDetailImgURL(jsonOfVo.optString("imgURL", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// This vo builds no request parameter; callers get null.
		return null;
	}

	public String getBannerDetailId() {
		return bannerDetailId;
	}

	public void setBannerDetailId(String bannerDetailId) {
		this.bannerDetailId = bannerDetailId;
	}

	public String getBannerDetailTitle() {
		return bannerDetailTitle;
	}

	public void setBannerDetailTitle(String bannerDetailTitle) {
		this.bannerDetailTitle = bannerDetailTitle;
	}

	public String getBannerDetailClickURL() {
		return bannerDetailClickURL;
	}

	public void setBannerDetailClickURL(String bannerDetailClickURL) {
		this.bannerDetailClickURL = bannerDetailClickURL;
	}

	public String getBannerDetailTypeCode() {
		return bannerDetailTypeCode;
	}

	public void setBannerDetailTypeCode(String bannerDetailTypeCode) {
		this.bannerDetailTypeCode = bannerDetailTypeCode;
	}

	public String getBannerDetailPkey() {
		return bannerDetailPkey;
	}

	public void setBannerDetailPkey(String bannerDetailPkey) {
		this.bannerDetailPkey = bannerDetailPkey;
	}

	public String getBannerDetailPvalue() {
		return bannerDetailPvalue;
	}

	public void setBannerDetailPvalue(String bannerDetailPvalue) {
		this.bannerDetailPvalue = bannerDetailPvalue;
	}

	public String getBannerDetailRemark() {
		return bannerDetailRemark;
	}

	public void setBannerDetailRemark(String bannerDetailRemark) {
		this.bannerDetailRemark = bannerDetailRemark;
	}

	public int getBannerDetailOrders() {
		return bannerDetailOrders;
	}

	public void setBannerDetailOrders(int bannerDetailOrders) {
		this.bannerDetailOrders = bannerDetailOrders;
	}

	public int getBannerDetailStatus() {
		return bannerDetailStatus;
	}

	public void setBannerDetailStatus(int bannerDetailStatus) {
		this.bannerDetailStatus = bannerDetailStatus;
	}

	public Date getBannerDetailCreateTime() {
		return bannerDetailCreateTime;
	}

	public void setBannerDetailCreateTime(Date bannerDetailCreateTime) {
		this.bannerDetailCreateTime = bannerDetailCreateTime;
	}

	public String getBannerDetailResolution() {
		return bannerDetailResolution;
	}

	public void setBannerDetailResolution(String bannerDetailResolution) {
		this.bannerDetailResolution = bannerDetailResolution;
	}

	public String getBannerDetailImgURL() {
		return bannerDetailImgURL;
	}

	public void setBannerDetailImgURL(String bannerDetailImgURL) {
		this.bannerDetailImgURL = bannerDetailImgURL;
	}
	
}
