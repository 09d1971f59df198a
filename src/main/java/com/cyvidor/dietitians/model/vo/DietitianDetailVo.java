/*
 * Response type with no fields of its own: jsonToObject reads nothing from the JSON and
 * getSoaringParam returns null, so it carries only BaseVo state.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class DietitianDetailVo extends BaseVo {
	private static final long serialVersionUID = 1L;

	public DietitianDetailVo() {
	}

	public DietitianDetailVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

}
