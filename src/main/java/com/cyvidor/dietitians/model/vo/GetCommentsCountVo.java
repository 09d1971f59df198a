/*
 * Reads a single comment count from JSON under the key "count". The count defaults to 0 when the
 * key is absent or is not a number. getSoaringParam returns null because nothing is sent.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class GetCommentsCountVo extends BaseVo {
    
    private int count;

    public GetCommentsCountVo() {
        super();
    }

    public GetCommentsCountVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves count at 0.
        if (jsonOfVo != null) {
            setCount(jsonOfVo.optInt("count", 0));

        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    

}
