/*
 * Models a province and its cities, built from a JSON object. jsonToObject reads the id, name and
 * version, then turns each element of the cityList array into a CityVo in array order.
 * getSoaringParam returns null, so this class is only read from JSON and never sent.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceCityVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	private String provinceId;
	 private String provinceName;
	 private List<CityVo> cityList;
	 private int version;
	 
	 public ProvinceCityVo() {
		super();
	}
	 
	public ProvinceCityVo(JSONObject json) {
		super(json);
	}
	 
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo!=null){
			// The id comes from the key "Id", not "provinceId".
			setProvinceId(jsonOfVo.optString("Id", ""));
			setProvinceName(jsonOfVo.optString("provinceName", ""));
			setVersion(jsonOfVo.optInt("version"));
			JSONArray cityItemArray = jsonOfVo.optJSONArray("cityList");
			// The list is created whether or not the array exists. After parsing a non-null
			// object, cityList is never null; it is empty when the cityList array is absent.
			List<CityVo> tempList = new ArrayList<CityVo>();
			if(cityItemArray != null){
				for(int i=0;i<cityItemArray.length();i++){
					// optJSONObject yields null for an element that is not an object, and that
					// null is passed to CityVo unchanged.
					CityVo cityVo = new CityVo(cityItemArray.optJSONObject(i));
					tempList.add(cityVo);
				}
			}
			setCityList(tempList);
			
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<CityVo> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityVo> cityList) {
		this.cityList = cityList;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
