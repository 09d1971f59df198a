/*
 * Carries the version number returned for city data. jsonToObject reads the version key and falls
 * back to 0 when it is absent. The class sends no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class CityReleaseVo extends BaseVo {
	private static final long serialVersionUID = 1L;
	/** 版本号 */
	private int version;

	public CityReleaseVo() {
	}

	public CityReleaseVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setVersion(jsonOfVo.optInt("version", 0));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
