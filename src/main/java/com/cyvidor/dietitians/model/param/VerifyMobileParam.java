/*
 * Request parameters for verifying a phone number, with the phone as the only field sent.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 验证手机号Param
 */
public class VerifyMobileParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	/** 手机号码 */
	private String phone;

	@Override
	public SoaringParam getSoaringParam() {
		// Starts from a new SoaringParam rather than super.getSoaringParam(), so the request
		// carries only the phone key; a JSONException is printed and the object is returned as it
		// stands.
		SoaringParam params = new SoaringParam();
		try {
			params.put("phone", getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
