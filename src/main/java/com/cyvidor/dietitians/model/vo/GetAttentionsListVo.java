/*
 * Reads one letter group of followed users from JSON: the group's initial plus its "members"
 * array. The first member is kept apart in getAttentionsVo, and the remaining members go into
 * getAttentionsVoList. It sends nothing, so getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAttentionsListVo extends BaseVo {
    
    private String initial;
    /**
     * Holds the members after the first. It is never null once a non-null object is parsed, even
     * when "members" is missing.
     */
    private List<GetAttentionsVo> getAttentionsVoList ;
    /**
     * First member of the group. It is null when the array is missing or empty.
     */
    private GetAttentionsVo getAttentionsVo;
    
 
    public GetAttentionsListVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        
        if (jsonOfVo != null){
            setInitial(jsonOfVo.optString("initial", ""));
            JSONArray messageItemArray = jsonOfVo.optJSONArray("members");
            
            List<GetAttentionsVo>  sttentionVoList = new ArrayList<GetAttentionsVo>();
            if (messageItemArray != null) {
                for (int i = 0 ; i < messageItemArray.length() ; i ++ ){
                        // Example: a three-member array puts member 0 here and members 1 and 2 in
                        // the list. The list size is therefore the array length minus one.
                        if(i == 0){
                            setGetAttentionsVo(new GetAttentionsVo (messageItemArray.optJSONObject(i)));
                        }else{
                        GetAttentionsVo getAttentionsVo  = new  GetAttentionsVo(messageItemArray.optJSONObject(i));
                        sttentionVoList.add(getAttentionsVo);
                        }
                }
            }
            setGetAttentionsVoList(sttentionVoList);
        }
    }


    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public List<GetAttentionsVo> getGetAttentionsVoList() {
        return getAttentionsVoList;
    }

    public void setGetAttentionsVoList(List<GetAttentionsVo> getAttentionsVoList) {
        this.getAttentionsVoList = getAttentionsVoList;
    }
    
    public GetAttentionsVo getGetAttentionsVo() {
        return getAttentionsVo;
    }

    public void setGetAttentionsVo(GetAttentionsVo getAttentionsVo) {
        this.getAttentionsVo = getAttentionsVo;
    }


}
