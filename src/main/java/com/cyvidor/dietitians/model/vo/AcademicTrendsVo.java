/*
 * Holds one academic trends entry read from a JSON object, as a PaperVo subtype. jsonToObject
 * copies the id, title, subtitle, introduction, content link, organization, size, favorite flag
 * and source into fields, with empty text, 0 or false for absent keys. createTime is parsed with
 * the yyyy-MM-dd HH:mm:ss pattern and stored only when the parse yields a non-null Date.
 * getSoaringParam returns null, so the class adds no request parameters of its own.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class AcademicTrendsVo extends PaperVo {

    private static final long serialVersionUID = 1L;
    private String academicId;
    private String academicTitle;
    private String academicSubTitle;
    private String academicIntro;
    private String academicContentUrl;
    private String academicWriterName;
    private String academicSource;// 来源
    private long academicSize;
    private Date academicCreateTime;
    private boolean isFavorite;// 是否收藏

    public AcademicTrendsVo() {
    }

    public AcademicTrendsVo(JSONObject json) {
        super(json);
    }

    /**
     * Overrides the inherited parsing without calling super.jsonToObject, so only the keys read
     * here are filled.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            // Reads the lower-case key "id", whereas AcademicTrendsIntroVo reads "Id".
            setAcademicId(jsonOfVo.optString("id", ""));
            setAcademicTitle(jsonOfVo.optString("title", ""));
            setAcademicSubTitle(jsonOfVo.optString("subTitle", ""));
            setAcademicIntro(jsonOfVo.optString("introduction", ""));
            setAcademicContentUrl(jsonOfVo.optString("contentLink", ""));
            // The "organization" key fills academicWriterName, and no "author" key is read here.
            setAcademicWriterName(jsonOfVo.optString("organization", ""));
            // Read as a long, so a size above Integer.MAX_VALUE is kept intact.
            setAcademicSize(jsonOfVo.optLong("size", 0));
            // The string is parsed twice, once to test it and once to store it. A null result
            // leaves academicCreateTime at its earlier value, which is null on a fresh object.
            if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss") != null) {
                setAcademicCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
            }
            setFavorite(jsonOfVo.optBoolean("isFavorite", false));

            setAcademicSource(jsonOfVo.optString("academicSource", ""));
        }

    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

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

    /**
     * Returns the text read from the "organization" key.
     */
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

    /**
     * Stays null when the createTime parse gave null or the object was never parsed.
     */
    public Date getAcademicCreateTime() {
        return academicCreateTime;
    }

    public void setAcademicCreateTime(Date academicCreateTime) {
        this.academicCreateTime = academicCreateTime;
    }

    /**
     * Defaults to false when the "isFavorite" key is absent.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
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
