/*
 * Sets whether messages related to one user are shielded: the related user id and a shield value
 * go into a fresh SoaringParam as RelevanceUserId and Shield.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class MessageSetHideParam extends BaseParam {

    private String relevanceUserId;
    private int shield;

    public String getRelevanceUserId() {
        return relevanceUserId;
    }

    public void setRelevanceUserId(String relevanceUserId) {
        this.relevanceUserId = relevanceUserId;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    @Override
    public SoaringParam getSoaringParam() {
//        {"RelevanceUserId":1,"Shield":10}
        SoaringParam soaringParam = new SoaringParam();
        // Both keys are capitalised as in the sample above. If the first put throws, Shield is
        // never added and the object is returned with whatever it holds.
        try {
            soaringParam.put("RelevanceUserId", getRelevanceUserId());
            soaringParam.put("Shield", getShield());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
