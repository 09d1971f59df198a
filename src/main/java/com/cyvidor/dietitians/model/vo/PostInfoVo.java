/*
 * Holds a short form of a post: its id, text, picture data and creation time, read from
 * capitalised JSON keys by jsonToObject. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class PostInfoVo extends BaseVo {
    private String PostId;
    private String Content;
    private Date CreateTime;
    private String RichText;

    public PostInfoVo() {
    }

    public PostInfoVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // Null input is ignored; missing string keys become "".
        if (jsonOfVo != null) {
            setPostId(jsonOfVo.optString("PostId", ""));
            setContent(jsonOfVo.optString("Content", ""));
            setRichText(jsonOfVo.optString("RichText", ""));
            // Unlike PostDetialVo, no empty check comes first. The parse runs even on "", and
            // CreateTime takes whatever DateKit returns for it, replacing any earlier value.
            setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getRichText() {
        return RichText;
    }

    public void setRichText(String richText) {
        RichText = richText;
    }
}
