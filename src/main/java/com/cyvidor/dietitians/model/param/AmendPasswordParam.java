/*
 * Holds an old and a new password string and packs them into a request parameter object keyed
 * oldPassword and newPassword.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 修改密码
 * CommonAPI.amendPassword: oldPassword and newPassword, both already hashed by the caller.
 */
public class AmendPasswordParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String oldPassword; // 旧密码
	private String newPassword; // 新密码

	@Override
	public SoaringParam getSoaringParam() {
		// A new SoaringParam is built on every call, so values set after one call show up in the
		// next.
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("oldPassword", getOldPassword());
			soaringParam.put("newPassword", getNewPassword());
		} catch (JSONException e) {
			// A JSONException is only printed; the object is still returned, holding whatever keys
			// were put before the failure.
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
