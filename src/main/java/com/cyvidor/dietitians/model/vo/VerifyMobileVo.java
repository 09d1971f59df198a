/*
 * Holds one flag, read from JSON, that tells whether a mobile number passed verification:
 * VERIFY_MOBILE_VALID is 1 and VERIFY_MOBILE_INVALID is 0.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class VerifyMobileVo extends BaseVo {

	private static final long serialVersionUID = -7163370147825079804L;

	public static final int VERIFY_MOBILE_VALID = 1;
	public static final int VERIFY_MOBILE_INVALID = 0;
	
	private int effectivePhone;
	
	public VerifyMobileVo() {}
	public VerifyMobileVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A missing "effectivePhone" key defaults to VERIFY_MOBILE_INVALID. A null object leaves
		// the field at its int default of 0, which is the same value.
		if (jsonOfVo != null)
			setEffectivePhone(jsonOfVo.optInt("effectivePhone", VERIFY_MOBILE_INVALID));
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public int getEffectivePhone() {
		return effectivePhone;
	}

	public void setEffectivePhone(int effectivePhone) {
		this.effectivePhone = effectivePhone;
	}
	
}
