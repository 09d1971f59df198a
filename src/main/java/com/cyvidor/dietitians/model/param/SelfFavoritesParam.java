/*
 * Requests a page of favorites for one dietitian filtered by an int type, putting dietitianId,
 * type, pageIndex and pageSize into a new SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class SelfFavoritesParam extends BaseParam {
    private static final long serialVersionUID = 1 << 0;

    private String dietitianID;
    private int type;

    public String getDietitianID() {
        return dietitianID;
    }

    public void setDietitianID(String dietitianID) {
        this.dietitianID = dietitianID;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public SoaringParam getSoaringParam() {

        // Starts from a new SoaringParam, unlike the comment list request beside it, which extends
        // the base class's. Keys are put in order, and a failure drops the rest.
        SoaringParam soaringParam = new SoaringParam();

        try {
            soaringParam.put("dietitianId", getDietitianID());
            soaringParam.put("type", getType());

            soaringParam.put("pageIndex", getPageIndex());
            soaringParam.put("pageSize", getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
