/*
 * Holds one academic paper record read from a JSON object. jsonToObject copies each known key into
 * a field, fills gaps with empty strings, zero or false, and parses the publish time into a Date.
 * Callers then read the values through the getters. getSoaringParam returns null, so this object
 * supplies no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class PaperVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    public PaperVo(){}
    /**
     * Hands the JSON to the BaseVo constructor. The no-argument constructor leaves every field at
     * its Java default until setters or jsonToObject fill it.
     */
    public PaperVo(JSONObject json){
        super(json);
    }
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if(jsonOfVo != null){
            setAcademicId(  jsonOfVo.optString("id","")); // 论文id
            setAcademicTitle(  jsonOfVo.optString("title","")); // 论文标题
            setAcademicSubTitle(  jsonOfVo.optString("subTitle","")); // 论文副标题
            setAcademicIntro( jsonOfVo.optString("introduction","")); // 论文简介
            setAcademicContentUrl( jsonOfVo.optString("contentLink","")); // 论文连接
            // The writer name field is filled from the "organization" key.
            setAcademicWriterName( jsonOfVo.optString("organization","")); // 论文作者
            setAcademicSize( jsonOfVo.optLong("size",0l)); // 论文大小
            // The publish time is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the same parse
            // runs again on the next line. The field is set only when the first parse gives a
            // non-null Date, so a time that does not parse leaves academicCreateTime at its
            // earlier value, which is null on a fresh object.
            if(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime",""), "yyyy-MM-dd HH:mm:ss") !=null)
                setAcademicCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime",""), "yyyy-MM-dd HH:mm:ss")); // 论文创建时间
            setFavorite(jsonOfVo.optBoolean("isFavorite", false));//是否收藏
            setAcademicSource(jsonOfVo.optString("academicSource",""));
        }


    }

    @Override
    public SoaringParam getSoaringParam() {
        // Returns null: no parameter object is built from a paper.
        return null;
    }

    private String academicId;
    private String academicTitle;
    private String academicIntro;
    private String academicContentUrl;
    private String academicWriterName;
    /**
     * Set to 0 when the "size" key is absent or not numeric.
     */
    private long academicSize;
    /**
     * Stays null unless the publish time parse yields a Date.
     */
    private Date academicCreateTime;
    private boolean isFavorite;
    private String academicSubTitle;
    private String academicSource;

    public String getAcademicId() {
        return academicId;
    }

    public void setAcademicId(String academicId) {
        this.academicId = academicId;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public String getAcademicIntro() {
        return academicIntro;
    }

    public void setAcademicIntro(String academicIntro) {
        this.academicIntro = academicIntro;
    }

    public String getAcademicContentUrl() {
        return academicContentUrl;
    }

    public void setAcademicContentUrl(String academicContentUrl) {
        this.academicContentUrl = academicContentUrl;
    }

    public String getAcademicWriterName() {
        return academicWriterName;
    }

    public void setAcademicWriterName(String academicWriterName) {
        this.academicWriterName = academicWriterName;
    }

    public long getAcademicSize() {
        return academicSize;
    }

    public void setAcademicSize(long academicSize) {
        this.academicSize = academicSize;
    }

    public Date getAcademicCreateTime() {
        return academicCreateTime;
    }

    public void setAcademicCreateTime(Date academicCreateTime) {
        this.academicCreateTime = academicCreateTime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getAcademicSubTitle() {
        return academicSubTitle;
    }

    public void setAcademicSubTitle(String academicSubTitle) {
        this.academicSubTitle = academicSubTitle;
    }

    public String getAcademicSource() {
        return academicSource;
    }

    public void setAcademicSource(String academicSource) {
        this.academicSource = academicSource;
    }
}
