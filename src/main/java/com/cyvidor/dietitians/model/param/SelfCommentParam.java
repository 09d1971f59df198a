/*
 * Requests a page of comments tied to one dietitian: the dietitian id and the inherited paging
 * values are added to the base class's SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class SelfCommentParam extends BaseParam{
    private static final long serialVersionUID = 1 << 0;

    private String dietitianID;

    public String getDietitianID() {
        return dietitianID;
    }

    public void setDietitianID(String dietitianID) {
        this.dietitianID = dietitianID;
    }

    @Override
    public SoaringParam getSoaringParam() {

        SoaringParam soaringParam = super.getSoaringParam();

        try {
            // The field is dietitianID but the key is dietitianId. A JSONException is printed and
            // the remaining keys are skipped.
            soaringParam.put("dietitianId", getDietitianID());
            soaringParam.put("pageIndex", getPageIndex());
            soaringParam.put("pageSize", getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
