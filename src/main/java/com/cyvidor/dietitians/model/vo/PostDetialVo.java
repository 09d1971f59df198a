/*
 * Holds the full detail of one post, read from a JSON object with capitalised keys. It covers ids,
 * text, picture data, source, pin flag, counters, the viewer's like, follow and favourite flags,
 * the sharing scope and the creation time. jsonToObject also builds three nested objects from
 * sub-objects of the same JSON: the poster's dietitian info, the original post, and the original
 * post's dietitian info. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * 动态详细信息
 * 定义动态详细信息的字段
 */

public class PostDetialVo extends BaseVo {
    public PostDetialVo() {
    }

    /**
     * Hands the JSON to the BaseVo constructor. The empty constructor leaves every field null or
     * 0.
     */
    public PostDetialVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            setPostId(jsonOfVo.optString("PostId", "")); // 动态的id
            setDel(jsonOfVo.optString("Del", "")); //是否删除 （1、未删除，0、无效）
            setUserId(jsonOfVo.optString("UserId", ""));
            // optString with no default yields "" for a missing key, so the date is parsed only
            // when some text is present; otherwise CreateTime stays null on a fresh object. Text
            // that is present is stored as whatever DateKit returns for it under the pattern
            // yyyy-MM-dd HH:mm:ss.
            if (!jsonOfVo.optString("CreateTime").equals(""))
                setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime"), "yyyy-MM-dd HH:mm:ss"));
            setContent(jsonOfVo.optString("Content", "")); // 动态的文字
            setRichText(jsonOfVo.optString("RichText", "")); // 动态的图片
            setSource(jsonOfVo.optString("Source", "")); // 动态发布来源
            setStick(jsonOfVo.optString("Stick", "")); // 置顶标志
            // Counters and flags default to 0 when the key is absent or not numeric.
            setCommentNum(jsonOfVo.optInt("CommentNum", 0)); // 评论数量
            setTranspondNum(jsonOfVo.optInt("TranspondNum", 0)); // 转发数量数量
            setAgreeNum(jsonOfVo.optInt("AgreeNum", 0)); // 赞同数量
            setAgreeType(jsonOfVo.optInt("AgreeType", 0)); // 是否喜欢 1 喜欢0 没有喜欢
            setIsFollows(jsonOfVo.optInt("IsFollows", 0)); // 是否关注 1关注0没有关注
            setIsCollection(jsonOfVo.optInt("IsCollection", 0));
            setSharingScope(jsonOfVo.optString("SharingScope", "")); // 可见范围
            setOriginalPostId(jsonOfVo.optString("OriginalPostId", ""));
            // The three nested objects are built on every call with non-null input, even when
            // optJSONObject returns null for an absent key. So after parsing, these getters return
            // an object rather than null; what such an object holds is decided by its own class.
            setDietitianInfoVo(new DietitianInfoVo(jsonOfVo.optJSONObject("DietitianInfo")));
            setOriginalPostVo(new OriginalPostVo(jsonOfVo.optJSONObject("OriginalPost")));
            setOriginalPostDietitianInfoVo(new OriginalPostDietitianInfoVo(jsonOfVo.optJSONObject("OriginalPostDietitianInfo")));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    private String UserId; // 用户的id
    private String PostId; // 动态的id
    /**
     * Kept as text, so checks compare against the strings "1" or "0".
     */
    private String Del; //是否删除 （1、未删除，0、无效）
    private String Content; // 动态的文字
    private String RichText; // 动态的图片
    private String Source; // 动态发布来源
    private String Stick; // 置顶标志
    private int CommentNum; // 评论数量
    private int TranspondNum; // 转发数量数量
    private int AgreeNum; // 赞同数量
    private int AgreeType; // 是否喜欢 1 喜欢0 没有喜欢
    private int IsFollows; // 是否关注 1关注0没有关注
    private int IsCollection;
    private String SharingScope; // 可见范围
    /**
     * Null until a non-empty CreateTime is parsed in jsonToObject.
     */
    private Date CreateTime;
    private String OriginalPostId; // 原动态的id
    private OriginalPostDietitianInfoVo OriginalPostDietitianInfoVo;
    /**
     * These fields share their names with their types. Inside method bodies a bare name such as
     * OriginalPostVo refers to the field, not the class.
     */
    private com.cyvidor.dietitians.model.vo.OriginalPostVo OriginalPostVo;
    private DietitianInfoVo DietitianInfoVo;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getDel() {
        return Del;
    }

    public void setDel(String del) {
        Del = del;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getRichText() {
        return RichText;
    }

    public void setRichText(String richText) {
        RichText = richText;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getStick() {
        return Stick;
    }

    public void setStick(String stick) {
        Stick = stick;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getTranspondNum() {
        return TranspondNum;
    }

    public void setTranspondNum(int transpondNum) {
        TranspondNum = transpondNum;
    }

    public int getAgreeNum() {
        return AgreeNum;
    }

    public void setAgreeNum(int agreeNum) {
        AgreeNum = agreeNum;
    }

    public int getAgreeType() {
        return AgreeType;
    }

    public void setAgreeType(int agreeType) {
        AgreeType = agreeType;
    }

    public int getIsFollows() {
        return IsFollows;
    }

    public void setIsFollows(int isFollows) {
        IsFollows = isFollows;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public String getSharingScope() {
        return SharingScope;
    }

    public void setSharingScope(String sharingScope) {
        SharingScope = sharingScope;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getOriginalPostId() {
        return OriginalPostId;
    }

    public void setOriginalPostId(String originalPostId) {
        OriginalPostId = originalPostId;
    }

    public com.cyvidor.dietitians.model.vo.OriginalPostDietitianInfoVo getOriginalPostDietitianInfoVo() {
        return OriginalPostDietitianInfoVo;
    }

    public void setOriginalPostDietitianInfoVo(com.cyvidor.dietitians.model.vo.OriginalPostDietitianInfoVo originalPostDietitianInfoVo) {
        OriginalPostDietitianInfoVo = originalPostDietitianInfoVo;
    }

    public com.cyvidor.dietitians.model.vo.OriginalPostVo getOriginalPostVo() {
        return OriginalPostVo;
    }

    public void setOriginalPostVo(com.cyvidor.dietitians.model.vo.OriginalPostVo originalPostVo) {
        OriginalPostVo = originalPostVo;
    }

    public DietitianInfoVo getDietitianInfoVo() {
        return DietitianInfoVo;
    }

    public void setDietitianInfoVo(DietitianInfoVo dietitianInfoVo) {
        DietitianInfoVo = dietitianInfoVo;
    }
}
