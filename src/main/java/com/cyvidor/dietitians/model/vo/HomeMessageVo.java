/*
 * Turns one home-screen message row from JSON into display fields. Flag fields that arrive as "1"
 * become booleans, and the creation time becomes a Date. Only reading is supported, so
 * getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class HomeMessageVo extends BaseVo {

    private String title;
    private String userName;
    private String headIcon;
    private int type;
    /**
     * True only when IsCertificate reads as "1". It is read back through isCertificate().
     */
    private boolean isCertificate;
    private boolean newMessage;
    private boolean shield;
    private boolean top;
    private Date createTime;
    private String userId;
    private String messageId;

    public HomeMessageVo() {
        super();
    }

    public HomeMessageVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            setTitle(jsonOfVo.optString("Title", ""));
            setUserName(jsonOfVo.optString("UserName", ""));
            setType(jsonOfVo.optInt("Type", 0));
            // Each flag is true only when optString yields exactly "1". Any other value gives
            // false, including "0", "true" and a missing key. optString turns a JSON number 1 into
            // "1", so a numeric 1 and a string "1" both count.
            if (jsonOfVo.optString("IsCertificate", "").equals("1")) {
                setIsCertificate(true);
            } else {
                setIsCertificate(false);
            }
            setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
            if (jsonOfVo.optString("NewMessage", "").equals("1")) {
                setNewMessage(true);
            } else {
                setNewMessage(false);
            }
            if (jsonOfVo.optString("Shield", "").equals("1")) {
                setShield(true);
            } else {
                setShield(false);
            }
            if (jsonOfVo.optString("Top", "").equals("1")) {
                setTop(true);
            } else {
                setTop(false);
            }
            // An empty or missing CreateTime skips parsing. This leaves createTime null, or at its
            // earlier value, instead of calling DateKit with "".
            if (!jsonOfVo.optString("CreateTime", "").equals("")) {
                // The pattern expects the date and the time to the second. FindBannerVo and FundVo
                // use the date-only pattern instead.
                setCreateTime(DateKit.stringConvertDateByPattern(
                        jsonOfVo.optString("CreateTime", ""),
                        "yyyy-MM-dd HH:mm:ss"));
            }
            // Missing UserId or MessageId keys store "" instead of null.
            setUserId(jsonOfVo.optString("UserId", ""));
            setMessageId(jsonOfVo.optString("MessageId", ""));

        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNewMessage() {
        return newMessage;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(boolean isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
