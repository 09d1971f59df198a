/*
 * Requests a page of comments on one inline info item: the item id set through setInLineInfoId is
 * sent with the inherited paging values on top of the base class's SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class InLineInfoCommentListParam extends BaseParam {
    private static final long serialVersionUID = 1 << 0;

    private String inLineInfoId;

    public String getInLineInfoId() {
        return inLineInfoId;
    }

    public void setInLineInfoId(String inLineInfoId) {
        this.inLineInfoId = inLineInfoId;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = super.getSoaringParam();
        try {
            soaringParam.put("pageIndex", getPageIndex());
            soaringParam.put("pageSize", getPageSize());
            // The item id travels under the key newsId, not under its field name.
            soaringParam.put("newsId", getInLineInfoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }
}
