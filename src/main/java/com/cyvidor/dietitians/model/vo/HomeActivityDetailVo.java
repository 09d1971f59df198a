/*
 * Holds one home activity entry read from a JSON object: id, title, click URL, type code, pkey and
 * pvalue, remark, order and status numbers, creation time, resolution and image URL. jsonToObject
 * copies each key into its field, using empty text for absent string keys and 0 for absent
 * numbers. The creation time is parsed only when its text is non-blank and is otherwise left
 * unset. getSoaringParam returns null, so the class only carries parsed data and exposes it
 * through accessors.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class HomeActivityDetailVo extends BaseVo {

    private static final long serialVersionUID = 1L;
    private String activityDetailId; // 主键
    private String activityDetailTitle; // 标题
    private String activityDetailClickURL; // 链接地址
    private String activityDetailTypeCode;// 类别标号
    private String activityDetailPkey;
    private String activityDetailPvalue;
    private String activityDetailRemark;// 描述
    private int activityDetailOrders;
    private int activityDetailStatus;
    private Date activityDetailCreateTime;
    private String activityDetailResolution;
    private String activityDetailImgURL;

    /**
     * Every field keeps its Java default until a setter or parsing fills it.
     */
    public HomeActivityDetailVo() {
    }

    public HomeActivityDetailVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves every field unset, so the strings and the date stay null and both
        // numbers stay 0.
        if (jsonOfVo != null) {
            // Reads "Id" with a capital I. Key lookup is case-sensitive, so a lower-case "id"
            // would leave the id as empty text.
            setActivityDetailId(jsonOfVo.optString("Id", ""));
            setActivityDetailTitle(jsonOfVo.optString("title", ""));
            setActivityDetailClickURL(jsonOfVo.optString("clickURL", ""));
            setActivityDetailTypeCode(jsonOfVo.optString("typeCode", ""));
            setActivityDetailPkey(jsonOfVo.optString("pkey", ""));
            setActivityDetailPvalue(jsonOfVo.optString("pvalue", ""));
            setActivityDetailRemark(jsonOfVo.optString("remark", ""));
            // Orders and status both default to 0 when absent, which cannot be told apart from an
            // explicit 0.
            setActivityDetailOrders(jsonOfVo.optInt("orders", 0));
            setActivityDetailStatus(jsonOfVo.optInt("status", 0));
            // Trimming before the check means a missing, empty or whitespace-only createTime is
            // skipped and the field stays null. Only non-blank text reaches DateKit.
            if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
                // The untrimmed text goes to DateKit with the yyyy-MM-dd HH:mm:ss pattern, so any
                // surrounding spaces are still part of what it parses.
                setActivityDetailCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
            }
            setActivityDetailResolution(jsonOfVo.optString("resolution", ""));
            // The image URL is stored as given, and an absent key gives empty text rather than
            // null.
            setActivityDetailImgURL(jsonOfVo.optString("imgURL", ""));


        }

    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getActivityDetailId() {
        return activityDetailId;
    }

    public void setActivityDetailId(String activityDetailId) {
        this.activityDetailId = activityDetailId;
    }

    public String getActivityDetailTitle() {
        return activityDetailTitle;
    }

    public void setActivityDetailTitle(String activityDetailTitle) {
        this.activityDetailTitle = activityDetailTitle;
    }

    public String getActivityDetailClickURL() {
        return activityDetailClickURL;
    }

    public void setActivityDetailClickURL(String activityDetailClickURL) {
        this.activityDetailClickURL = activityDetailClickURL;
    }

    public String getActivityDetailTypeCode() {
        return activityDetailTypeCode;
    }

    public void setActivityDetailTypeCode(String activityDetailTypeCode) {
        this.activityDetailTypeCode = activityDetailTypeCode;
    }

    public String getActivityDetailPkey() {
        return activityDetailPkey;
    }

    public void setActivityDetailPkey(String activityDetailPkey) {
        this.activityDetailPkey = activityDetailPkey;
    }

    public String getActivityDetailPvalue() {
        return activityDetailPvalue;
    }

    public void setActivityDetailPvalue(String activityDetailPvalue) {
        this.activityDetailPvalue = activityDetailPvalue;
    }

    public String getActivityDetailRemark() {
        return activityDetailRemark;
    }

    public void setActivityDetailRemark(String activityDetailRemark) {
        this.activityDetailRemark = activityDetailRemark;
    }

    /**
     * Comes from "orders" and is 0 when that key is absent.
     */
    public int getActivityDetailOrders() {
        return activityDetailOrders;
    }

    public void setActivityDetailOrders(int activityDetailOrders) {
        this.activityDetailOrders = activityDetailOrders;
    }

    public int getActivityDetailStatus() {
        return activityDetailStatus;
    }

    public void setActivityDetailStatus(int activityDetailStatus) {
        this.activityDetailStatus = activityDetailStatus;
    }

    /**
     * Null when the createTime key was absent or blank, or when no JSON was parsed.
     */
    public Date getActivityDetailCreateTime() {
        return activityDetailCreateTime;
    }

    public void setActivityDetailCreateTime(Date activityDetailCreateTime) {
        this.activityDetailCreateTime = activityDetailCreateTime;
    }

    public String getActivityDetailResolution() {
        return activityDetailResolution;
    }

    public void setActivityDetailResolution(String activityDetailResolution) {
        this.activityDetailResolution = activityDetailResolution;
    }

    /**
     * Empty text, not null, when the "imgURL" key was absent in parsed JSON.
     */
    public String getActivityDetailImgURL() {
        return activityDetailImgURL;
    }

    public void setActivityDetailImgURL(String activityDetailImgURL) {
        this.activityDetailImgURL = activityDetailImgURL;
    }
}
