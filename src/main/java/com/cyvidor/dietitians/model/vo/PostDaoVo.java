/*
 * Holds one feed post with its counters, the viewer's follow and favourite flags, and the poster's
 * name, avatar, certification and user type. jsonToObject does nothing, so values arrive only
 * through the setters or by writing the public fields directly. Both routes reach the same fields.
 * getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * Function: 动态实体
 */
public class PostDaoVo extends BaseVo {
    /**
     * postInfo and createTime are private and reachable only through their accessors. The other
     * fields are also public, so they can be read or written without the getters and setters.
     */
    private String postInfo;
    /**
     * Kept as a long, not a Date; no conversion happens in this class.
     */
    private long createTime;
    public long commentNum;
    public long transpondNum;
    public long agreeNum;
    public int agreeType;
    /**
     * 0 未关注 1 已关注
     */
    public int isFollows;
    /**
     * 0 未收藏 1 已收藏
     */
    public int isCollection;
    public String userName;
    public String headIcon;
    /**
     * Certification and user type are strings here, not ints, so callers compare text.
     */
    public String isCertificate;
    public String userType;


    /**
     * Empty: a JSON object passed here is ignored and every field keeps its current value.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {

    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }


    public String getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(String postInfo) {
        this.postInfo = postInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getTranspondNum() {
        return transpondNum;
    }

    public void setTranspondNum(long transpondNum) {
        this.transpondNum = transpondNum;
    }

    public long getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(long agreeNum) {
        this.agreeNum = agreeNum;
    }

    public int getAgreeType() {
        return agreeType;
    }

    public void setAgreeType(int agreeType) {
        this.agreeType = agreeType;
    }

    public int getIsFollows() {
        return isFollows;
    }

    public void setIsFollows(int isFollows) {
        this.isFollows = isFollows;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
