/*
 * Carries a new password and writes it under the key "newPassword" into a new SoaringParam built
 * here, not taken from the base class.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 修改密码 传参.
 * 
 */
public class ActiviteAmendPasswoedParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String newPassword;
	
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// If put throws JSONException, the stack trace is printed and the empty object is
			// still returned.
			soaringParam.put("newPassword", getNewPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	
}
