/*
 * Packs a phone number, a password string and a text code into one request parameter object; all
 * three are put on every call.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 注册
 * MemberAPI.postMemberRegiter: phone, password (hashed by the caller) and validateCode.
 */
public class RegisterParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String phone; // 手机号
	private String password; // 密码
	private String validateCode; // 短信验证码

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("phone", getPhone());
			// The password is sent exactly as set, so any hashing must already have happened
			// before setPassword.
			soaringParam.put("password", getPassword());
			// validateCode is kept as a String, so a code with leading zeros such as "0123" keeps
			// them.
			soaringParam.put("validateCode", getValidateCode());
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

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}
