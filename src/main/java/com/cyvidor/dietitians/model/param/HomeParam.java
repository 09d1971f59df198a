/*
 * Carries the values for a home request (a dietitian id, a resolution and an isShow flag), and
 * getSoaringParam adds them under lower-camel keys to the SoaringParam built by the base class.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class HomeParam extends BaseParam{
    /**
     * 1 << 0 evaluates to 1, so the serial version id is simply 1.
     */
    private static final long serialVersionUID = 1 << 0;

    private String dietitianId;
    private int resolution;
    private int isShow;

    public String getDietitianId() {
        return dietitianId;
    }

    public void setDietitianId(String dietitianID) {
        this.dietitianId = dietitianID;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = super.getSoaringParam();

        // The setter takes dietitianID but the key sent is dietitianId. An exception is only
        // printed, which leaves the later keys out.
        try {
            soaringParam.put("dietitianId", getDietitianId());
            soaringParam.put("resolution", getResolution());
            soaringParam.put("isShow", getIsShow());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
