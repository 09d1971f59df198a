/*
 * Wraps one manage classify id, which getSoaringParam adds under the key manageClassifyId to the
 * SoaringParam the base class builds.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class ManageClassifyIdParam extends BaseParam {

    private String manageClassifyId;

    public String getManageClassifyId() {
        return manageClassifyId;
    }

    public void setManageClassifyId(String manageClassifyId) {
        this.manageClassifyId = manageClassifyId;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = super.getSoaringParam();

        // A JSONException from the put is only printed, and the base object is returned without
        // the id.
        try {
            soaringParam.put("manageClassifyId", this.getManageClassifyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }
}
