/*
 * Packs a phone number and a new password string into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 找回密码
 * CommonAPI.resetPassword: phone and the new password (hashed by the caller).
 */
public class ResetPasswordParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String phone; // 手机号
	private String password; // 新密码

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("phone", getPhone());
			// The password is sent exactly as set; nothing here hashes or checks it, and a null
			// phone or password is still passed to put.
			soaringParam.put("password", getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
