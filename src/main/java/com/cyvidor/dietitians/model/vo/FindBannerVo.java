/*
 * Reads one banner entry from JSON into display fields, including a publish date parsed by DateKit
 * and a linked topic id. It builds no request, so getSoaringParam returns null. Every string key
 * has an explicit "" fallback, so once a non-null object is parsed, no string field is left null
 * by an absent key.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class FindBannerVo extends BaseVo {

    private String bannerId;

    /**
     * Filled from the JSON key "Title".
     */
    private String banenrTitle;

    private String bannerContent;

    private String bannerImageUrl;

    /**
     * Filled from the JSON key "WapUrl".
     */
    private String bannerWebUrl;

    /**
     * Parsed from "PublishTime" with the date-only pattern "yyyy-MM-dd". When the key is absent,
     * DateKit receives "" and its result is stored as it is.
     */
    private Date bannerPublishDate;

    private int bannerType;
    
    /**
     * Filled from the JSON key "GambitId".
     */
    private String bannerTopicId;
    
    public FindBannerVo() {
        super();
    }

    public FindBannerVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves all fields at their defaults, including bannerType 0.
        if (jsonOfVo != null) {
            setBannerId(jsonOfVo.optString("Id", ""));
            setBanenrTitle(jsonOfVo.optString("Title", ""));
            setBannerContent(jsonOfVo.optString("Content", ""));
            setBannerImageUrl(jsonOfVo.optString("ImageUrl", ""));
            setBannerWebUrl(jsonOfVo.optString("WapUrl", ""));
            setBannerPublishDate(DateKit
                    .stringConvertDateByPattern(
                            jsonOfVo.optString("PublishTime", ""), "yyyy-MM-dd"));
            // Type defaults to 0 when the key is absent or is not a number.
            setBannerType(jsonOfVo.optInt("Type", 0));
            setBannerTopicId(jsonOfVo.optString("GambitId", ""));
        }

    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBanenrTitle() {
        return banenrTitle;
    }

    public void setBanenrTitle(String banenrTitle) {
        this.banenrTitle = banenrTitle;
    }

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerWebUrl() {
        return bannerWebUrl;
    }

    public void setBannerWebUrl(String bannerWebUrl) {
        this.bannerWebUrl = bannerWebUrl;
    }

    public Date getBannerPublishDate() {
        return bannerPublishDate;
    }

    public void setBannerPublishDate(Date bannerPublishDate) {
        this.bannerPublishDate = bannerPublishDate;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

	/**
	 * @return the bannerTopicId
	 */
	public String getBannerTopicId() {
		return bannerTopicId;
	}

	/**
	 * @param bannerTopicId the bannerTopicId to set
	 */
	public void setBannerTopicId(String bannerTopicId) {
		this.bannerTopicId = bannerTopicId;
	}

}
