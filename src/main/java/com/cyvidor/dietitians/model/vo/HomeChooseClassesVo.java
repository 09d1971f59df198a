/*
 * Holds one class row the user can choose: the id and name come from the server, and isChecked is
 * read from the same JSON but can also be changed afterwards through setIsChecked.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 选择分类
 * A manage class the user can choose; isChecked is the row's selection state.
 */
public class HomeChooseClassesVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String id; // 分类Id
	private String name; // 分类名称
	private boolean isChecked; // 是否选中

	public HomeChooseClassesVo() {
	}

	public HomeChooseClassesVo(JSONObject json) {
		super(json);
	}

	/**
	 * Id and Name are capitalised keys but isChecked is lower camel case. A missing or non-boolean
	 * isChecked reads as false, so a row starts unchecked unless the server marks it.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optString("Id", ""));
			setName(jsonOfVo.optString("Name", ""));
			setIsChecked(jsonOfVo.optBoolean("isChecked", false));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
