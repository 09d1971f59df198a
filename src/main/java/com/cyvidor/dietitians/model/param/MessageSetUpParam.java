/*
 * Sends a status setting for messages tied to one related user, putting relevanceUserId and status
 * into a fresh SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class MessageSetUpParam extends BaseParam {

    private String relevanceUserId;

    /**
     * Kept as a String, so it is sent as a string value rather than a number.
     */
    private String status;

    public String getRelevanceUserId() {
        return relevanceUserId;
    }

    public void setRelevanceUserId(String relevanceUserId) {
        this.relevanceUserId = relevanceUserId;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public SoaringParam getSoaringParam() {
        // Keys here are lower-camel, unlike the capitalised ones in the hide request.
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("relevanceUserId", getRelevanceUserId());
            soaringParam.put("status", getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }
}
