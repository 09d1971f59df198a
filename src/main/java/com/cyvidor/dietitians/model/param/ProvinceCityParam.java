/*
 * Carries one int version, which getSoaringParam puts under the key version in a new SoaringParam
 * rather than the base class's.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class ProvinceCityParam extends BaseParam{
    private static final long serialVersionUID = 1 << 0;

    /**
     * Defaults to 0 until setVersion is called, so 0 is sent if the caller never sets it.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();

        try {
            soaringParam.put("version", getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }


}
