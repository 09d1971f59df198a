/*
 * Holds one academic trends entry read from a JSON object: id, title, subtitle, introduction,
 * favorite flag, content link, organization, source, size, publish time and author. jsonToObject
 * copies each key into its field and uses empty text, false or 0 when a key is absent. It parses
 * publishTime with the yyyy-MM-dd HH:mm:ss pattern. getSoaringParam returns null, so this class
 * supplies no request parameters, and the remaining methods are plain accessors.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class AcademicTrendsIntroVo extends BaseVo {

    private static final long serialVersionUID = 1L;
    private String academicId;
    private String academicTitle;
    private String introduction;
    private boolean isFavorite;// 是否收藏
    private String contentLink;
    private String organization;
    private String academicSource;
    private int size;
    private Date publishTime;
    private String academicSubTitle;
    private String author;

    /**
     * Every field keeps its Java default until a setter runs.
     */
    public AcademicTrendsIntroVo() {
    }

    public AcademicTrendsIntroVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves all fields untouched, so strings and publishTime stay null, the
        // flag stays false and size stays 0.
        if (jsonOfVo != null) {
            // Reads "Id" with a capital I. Key lookup is case-sensitive, so a lower-case "id" key
            // would leave academicId as empty text.
            setAcademicId(jsonOfVo.optString("Id", ""));
            setAcademicTitle(jsonOfVo.optString("title", ""));
            setIntroduction(jsonOfVo.optString("introduction", ""));
            // An absent key defaults to false, meaning not favorited.
            setFavorite(jsonOfVo.optBoolean("isFavorite", false));

            setContentLink(jsonOfVo.optString("contentLink", ""));

            setOrganization(jsonOfVo.optString("organization", ""));
            setAcademicSource(jsonOfVo.optString("academicSource", ""));
            // Size is read as an int here.
            setSize(jsonOfVo.optInt("size", 0));
            // An absent key passes an empty string to DateKit, and the field stores whatever
            // DateKit returns for that input.
            setPublishTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime", ""), "yyyy-MM-dd HH:mm:ss"));
            setAcademicSubTitle(jsonOfVo.optString("subTitle", ""));
            // Author comes from its own "author" key, separate from organization.
            setAuthor(jsonOfVo.optString("author", ""));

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getAcademicSource() {
        return academicSource;
    }

    public void setAcademicSource(String academicSource) {
        this.academicSource = academicSource;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Holds the value DateKit produced from publishTime during parsing.
     */
    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public String getAcademicSubTitle() {
        return academicSubTitle;
    }

    public void setAcademicSubTitle(String academicSubTitle) {
        this.academicSubTitle = academicSubTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }


}
