/*
 * City entry holding an id, a name and a province id. It is parsed from a response and sent back
 * in a request keyed only by its id.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class CityVo extends BaseVo {
	private static final long serialVersionUID = 1L;
	/** cityName  */
	private String cityName;
	/** cityId */
	private String cityId;
	/** provinceId */
	private String provinceID;

	public CityVo() {
	}

	public CityVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// jsonOfVo must be non-null here because there is no guard. The server key Id fills
		// cityId, and absent keys become empty strings.
		setCityId(jsonOfVo.optString("Id"));
		setProvinceID(jsonOfVo.optString("provinceId"));
		setCityName(jsonOfVo.optString("cityName"));

	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam params = new SoaringParam();
		try {
			// Only the city id goes into the request, under the same Id key it was read from; a
			// JSONException is printed and the parameters are still returned.
			params.put("Id", getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

}
