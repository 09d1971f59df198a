/*
 * Requests a page of inline info items: the search keyword, dietitian id and item id set here go
 * into the base class's SoaringParam together with the inherited paging values.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class InLineInfoParam extends BaseParam {
    private static final long serialVersionUID = 1 << 0;

    private String optionSearchKeyWord;
    private String dietitianID;

    private String inLineInfoId;

    public String getDietitianID() {
        return dietitianID;
    }

    public void setDietitianID(String dietitianID) {
        this.dietitianID = dietitianID;
    }

    public String getOptionSearchKeyWord() {
        return optionSearchKeyWord;
    }

    public void setOptionSearchKeyWord(String optionSearchKeyWord) {
        this.optionSearchKeyWord = optionSearchKeyWord;
    }

    public String getInLineInfoId() {
        return inLineInfoId;
    }

    public void setInLineInfoId(String inLineInfoId) {
        this.inLineInfoId = inLineInfoId;
    }

    @Override
    public SoaringParam getSoaringParam() {

        SoaringParam soaringParam = super.getSoaringParam();

        // The item id is sent as newsId and the dietitian id as dietitianId. A JSONException is
        // printed and cuts the remaining puts short, so the keys after it go missing.
        try {
            soaringParam.put("optionSearchKeyWord", getOptionSearchKeyWord());
            soaringParam.put("dietitianId", getDietitianID());
            soaringParam.put("pageIndex", getPageIndex());
            soaringParam.put("pageSize", getPageSize());
            soaringParam.put("newsId", getInLineInfoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }


}
