/*
 * Packs a comment posted on an inline info item: callers set the dietitian id, the item id and the
 * comment text, and getSoaringParam maps them onto the base class's SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class InLineInfoCommentParam extends BaseParam{
    private static final long serialVersionUID = 1 << 0;

    private String dietitianID;
    private String inLineInfoId;
    private String inLineInfoComment;

    public String getDietitianID() {
        return dietitianID;
    }

    public void setDietitianID(String dietitianID) {
        this.dietitianID = dietitianID;
    }

    public String getInLineInfoId() {
        return inLineInfoId;
    }

    public void setInLineInfoId(String inLineInfoId) {
        this.inLineInfoId = inLineInfoId;
    }

    public String getInLineInfoComment() {
        return inLineInfoComment;
    }

    public void setInLineInfoComment(String inLineInfoComment) {
        this.inLineInfoComment = inLineInfoComment;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = super.getSoaringParam();

        // Keys differ from field names: the item id is sent as newsId and the comment text as
        // reviewContent. Renaming a field does not change the request, but renaming a key does.
        try {
            soaringParam.put("dietitianId", getDietitianID());
            soaringParam.put("newsId", getInLineInfoId());
            soaringParam.put("reviewContent", getInLineInfoComment());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
