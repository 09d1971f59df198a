/*
 * Reads one fund project entry from JSON. It mixes capitalised keys (Id, Title) with lower-case
 * ones (content, imgUrl, wapUrl, createTime). It builds no request, so getSoaringParam returns
 * null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class FundVo extends BaseVo {

    /**
     * 基金项目Id
     */
    private String fundId;

    /**
     * 基金项目首图Url
     */
    private String fundIconUrl;
    /**
     * Filled from the JSON key "wapUrl".
     */
    private String fundWebUrl;
    private String fundTitle;
    private String fundContent;
    /**
     * Parsed from "createTime" with the date-only pattern "yyyy-MM-dd". An absent key passes "" to
     * DateKit, and whatever it returns is stored.
     */
    private Date fundCreateTime;

    public FundVo() {
        super();
    }

    public FundVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // Key case matters here: "content" and "Content" are different keys to JSONObject. Each
        // key must match the incoming spelling exactly, or the field falls back to "". A null
        // object leaves every field null.
        if (jsonOfVo != null) {
            setFundId(jsonOfVo.optString("Id", ""));
            setFundTitle(jsonOfVo.optString("Title", ""));
            setFundContent(jsonOfVo.optString("content", ""));
            setFundIconUrl(jsonOfVo.optString("imgUrl", ""));
            setFundWebUrl(jsonOfVo.optString("wapUrl", ""));
            setFundCreateTime(DateKit.stringConvertDateByPattern(
                    jsonOfVo.optString("createTime", ""), "yyyy-MM-dd"));

        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getFundIconUrl() {
        return fundIconUrl;
    }

    public void setFundIconUrl(String fundIconUrl) {
        this.fundIconUrl = fundIconUrl;
    }

    public String getFundWebUrl() {
        return fundWebUrl;
    }

    public void setFundWebUrl(String fundWebUrl) {
        this.fundWebUrl = fundWebUrl;
    }

    public String getFundTitle() {
        return fundTitle;
    }

    public void setFundTitle(String fundTitle) {
        this.fundTitle = fundTitle;
    }

    public String getFundContent() {
        return fundContent;
    }

    public void setFundContent(String fundContent) {
        this.fundContent = fundContent;
    }

    public Date getFundCreateTime() {
        return fundCreateTime;
    }

    public void setFundCreateTime(Date fundCreateTime) {
        this.fundCreateTime = fundCreateTime;
    }
}
