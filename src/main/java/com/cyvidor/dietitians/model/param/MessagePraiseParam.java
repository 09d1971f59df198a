/*
 * Requests a page of praise messages filtered by a type, sending Type, PageIndex and PageSize in a
 * fresh SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class MessagePraiseParam extends BaseParam {

    private int messagePraiseType;

    public int getMessagePraiseType() {
        return messagePraiseType;
    }

    public void setMessagePraiseType(int messagePraiseType) {
        this.messagePraiseType = messagePraiseType;
    }

    @Override
    public SoaringParam getSoaringParam() {
//        {"Type":"","PageIndex":1,"PageSize":10}
        SoaringParam soaringParam = new SoaringParam();
        // The base class's SoaringParam is not used, so only these three keys are put. A failed
        // put leaves the later ones out.
        try {
            soaringParam.put("Type", getMessagePraiseType());
            soaringParam.put("PageIndex", getPageIndex());
            soaringParam.put("PageSize", getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
