/*
 * Holds one self-test question and its answer options read from a JSON object, and builds the
 * request parameters for submitting answers. jsonToObject fills the display fields and turns each
 * entry of the "optionList" array into an ExamOptionVo. getSoaringParam works in the other
 * direction, sending postExamList and testCount. Neither of those two is read from JSON, so both
 * must be set through their setters before the parameters are built.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.dietitians.model.param.ExamParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamVo extends BaseVo{
    
    private String title;
    private String testContent;
    private String testId;
    private String testImgUrl;
    
    private String selfTestingCategory;

    private int dataVersion;
    
    private int optionType;
    private int sorting;

    /**
     * Answers to send. Each ExamParam contributes its own SoaringParam as one TestList element, in
     * list order.
     */
    private List<ExamParam> postExamList;

    /**
     * Sent as TestCount. No JSON key fills it, so it stays 0 unless setTestCount is called.
     */
    private int testCount;

    private List<ExamOptionVo> optionList;
    
    private static final long serialVersionUID = 1l;


    public ExamVo(){
        super();
    }

    public ExamVo(JSONObject jsonOfVo){
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves every field at its default: null strings, 0 ints and a null
        // optionList.
        if(jsonOfVo != null){
            setTitle(jsonOfVo.optString("Title"));
            
            setTestContent(jsonOfVo.optString("TestContent"));
   
            // The JSON key "Id" feeds testId. optString turns a missing string key into "", and
            // optInt turns a missing number into 0.
            setTestId(jsonOfVo.optString("Id"));
           
            setTestImgUrl(jsonOfVo.optString("TestImgUrl"));
            
            setSelfTestingCategory(jsonOfVo.optString("SelfTestingCategory"));
            
            setDataVersion(jsonOfVo.optInt("DataVersion"));
            setOptionType(jsonOfVo.optInt("OptionType"));
            setSorting(jsonOfVo.optInt("Sorting"));

            // optJSONArray gives null when the key is absent or is not an array. In that case
            // optionList keeps its earlier value instead of becoming empty.
            JSONArray optionArray = jsonOfVo.optJSONArray("optionList");
            if(optionArray != null){
                List<ExamOptionVo> examOptionVoList = new ArrayList<ExamOptionVo>();
                for(int i = 0; i < optionArray.length(); i++){
                    // optJSONObject(i) yields null for a non-object entry, and that null is still
                    // passed to the ExamOptionVo constructor and added. So the list length always
                    // equals the array length.
                    ExamOptionVo examOptionVo = new ExamOptionVo(optionArray.optJSONObject(i));
                    examOptionVoList.add(examOptionVo);
                }
                setOptionList(examOptionVoList);
            }
        }
    }
    
    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            JSONArray testListArray = new JSONArray();
            // A null postExamList yields an empty TestList instead of an error. For example, two
            // answers and testCount 2 give TestCount 2 and a TestList holding the two answer
            // params in order.
            if(getPostExamList() != null){
                for(int i = 0; i < getPostExamList().size(); i++){
                    testListArray.put(getPostExamList().get(i).getSoaringParam());
                }
            }
            
            param.put("TestCount", getTestCount());
            param.put("TestList", testListArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTestContent() {
        return testContent;
    }

    public void setTestContent(String testContent) {
        this.testContent = testContent;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<ExamOptionVo> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<ExamOptionVo> optionList) {
        this.optionList = optionList;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestImgUrl() {
        return testImgUrl;
    }

    public void setTestImgUrl(String testImgUrl) {
        this.testImgUrl = testImgUrl;
    }

    public List<ExamParam> getPostExamList() {
        return postExamList;
    }

    public void setPostExamList(List<ExamParam> postExamList) {
        this.postExamList = postExamList;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public String getSelfTestingCategory() {
        return selfTestingCategory;
    }

    public void setSelfTestingCategory(String selfTestingCategory) {
        this.selfTestingCategory = selfTestingCategory;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
    
   
}
