/*
 * Packs a login name and a password string into one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 登录
 * CommonAPI.login: loginName and password (the bcrypt hash set through setPassWord).
 */
public class MemberParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String loginName; // 登录名（手机号）
	private String passWord; // 密码

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// loginName is sent unchanged; nothing validates its format here.
			soaringParam.put("loginName", getLoginName());
			// The field is passWord but the key is the lower-case "password"; the value is sent
			// exactly as stored, and nothing here hashes or trims it.
			soaringParam.put("password", getPassWord());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

}
