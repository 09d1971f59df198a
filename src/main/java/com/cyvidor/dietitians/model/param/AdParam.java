/*
 * Writes one int type under the key "type" into a new SoaringParam. If setType is never called, 0
 * is sent, which is outside the 1 to 3 range the field comment lists.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 广告接口 level Request参数定义
 * 
 * 
 */
public class AdParam extends BaseParam {
	
	//type 1:客户端  2:营养师 3:经营商
	private int type;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("type", getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
