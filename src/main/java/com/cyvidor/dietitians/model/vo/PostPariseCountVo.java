/*
 * Wraps a single like count read from the JSON key "count", which is 0 when the key is absent or
 * not numeric. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 动态的点赞
 * 定义一个动态点赞的字段
 */

public class PostPariseCountVo extends BaseVo {
    public PostPariseCountVo() {
    }

    public PostPariseCountVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // Null input leaves count at its current value, 0 on a fresh object.
        if (jsonOfVo != null) {
            setCount(jsonOfVo.optInt("count", 0)); // 点赞数量统计
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
