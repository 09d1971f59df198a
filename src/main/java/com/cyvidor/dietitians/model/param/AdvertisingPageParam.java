/*
 * Has the same shape as the ad request. type goes under the key "type" into a SoaringParam created
 * here, so no base-class parameters are merged in.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 引导页
 * Request参数定义
 * 
 * 
 */
public class AdvertisingPageParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 类型 1:客户端 2:营养师 3:经营商
	 */
	private int type;
	
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// The value is written as an int, so a type that was never set goes out as 0.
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
