/*
 * Requests a list of papers filtered by keyword, dietitian id, nutrition id and academic id.
 * getSoaringParam adds these to the base class's SoaringParam and folds the inherited page index
 * into the page size.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class PaperParam extends BaseParam {
    private static final long serialVersionUID = 1 << 0;

    private String optionSearchKeyWord;
    private String dietitianID;

    private String academicId;

    private String nutritionId;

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

    public String getNutritionId() {
        return nutritionId;
    }

    public void setNutritionId(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    @Override
    public SoaringParam getSoaringParam() {

        SoaringParam soaringParam = super.getSoaringParam();

        try {
            // The keyword goes out as keyWord and the dietitian id as dietitianID with a capital
            // ID, unlike the other requests.
            soaringParam.put("keyWord", getOptionSearchKeyWord());
            soaringParam.put("dietitianID", getDietitianID());
            soaringParam.put("NutritionId", getNutritionId());

            // always request from the first page, covering every page loaded so far
            soaringParam.put("pageIndex", 1);
            // Page size times page index: with size 10 and index 3, the request asks for page 1
            // with size 30. The product is int arithmetic, so it wraps on overflow.
            soaringParam.put("pageSize", getPageSize()*getPageIndex());

            soaringParam.put("academicId", getAcademicId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }


}
