/*
 * Builds request parameters for an academic trends query by adding a keyword, a dietitian id, an
 * academic id and paging values to the parameters that BaseParam supplies.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class AcademicTrendsParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    private String optionSearchKeyWord;// 关键字
    private String dietitianID;// 营养师ID
    private String academicId;

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = super.getSoaringParam();
        try {
            param.put("optionSearchKeyWord", getOptionSearchKeyWord());
            // The key sent is "dietitianId", spelled differently from the field.
            param.put("dietitianId", getDietitianID());
            // The request always starts at page 1 and widens the page size instead. With pageSize
            // 10 and pageIndex 3 it asks for 30 rows, so each call reloads everything up to the
            // current page.
            param.put("pageIndex", 1);
            param.put("pageSize", getPageSize() * getPageIndex());
            param.put("academicId", getAcademicId());
        } catch (JSONException e) {
            // A failed put skips the remaining keys, and the partly filled param is still
            // returned.
            e.printStackTrace();
        }
        return param;
    }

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

    public String getAcademicId() {
        return academicId;
    }

    public void setAcademicId(String academicId) {
        this.academicId = academicId;
    }
}
