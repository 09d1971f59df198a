/*
 * Holds the top level of the home page read from a server JSON object: a module count and a list
 * of HomeVo entries. One entry is built from each element of moduleList through the HomeVo JSON
 * constructor.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc:首页组vo
 */
public class HomeGroupVo extends BaseVo{
	
	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	/** 模块数量*/
	private int moduleCount;
	/** 模块对象集*/
	private List<HomeVo> moduleList;
	
	/**
	 * desc:构造方法
	 */
	public HomeGroupVo() {
	}

	/**
	 * desc:构造方法
	 * @param jsonOfVo
	 */
	public HomeGroupVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	/*
	 * desc:转换
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null input sets nothing, leaving the count at 0 and the list null.
		if (jsonOfVo != null) {
			// moduleCount is read on its own and never compared with the list size, so a count of
			// 5 beside a three-element list keeps both values as given.
			setModuleCount(jsonOfVo.optInt("moduleCount", 0));
			JSONArray moduleListArray = jsonOfVo.optJSONArray("moduleList");
			List<HomeVo> tempList = new ArrayList<HomeVo>();
			// A missing or non-array moduleList gives an empty list, because the null check sits
			// in the loop condition.
			for (int i=0; moduleListArray != null && i<moduleListArray.length(); i++) {
				HomeVo homeVo = new HomeVo(moduleListArray.optJSONObject(i));
				tempList.add(homeVo);
			}
			setModuleList(tempList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// No SoaringParam is built; callers get null.
		return null;
	}

	public int getModuleCount() {
		return moduleCount;
	}

	public void setModuleCount(int moduleCount) {
		this.moduleCount = moduleCount;
	}

	public List<HomeVo> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<HomeVo> moduleList) {
		this.moduleList = moduleList;
	}
	
}
