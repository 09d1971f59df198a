/*
 * Builds the logout request body from a single member id.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 <p/>
 @描述 退出 request 参数
 *
 */
public class LogOutParam extends BaseParam {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public SoaringParam getSoaringParam() {
        // Starts from a new SoaringParam rather than the base class's, and the member id is sent
        // under the key dietitianId.
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("dietitianId", getMemberId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
