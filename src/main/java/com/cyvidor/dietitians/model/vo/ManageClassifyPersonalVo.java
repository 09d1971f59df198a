/*
 * Holds one personal recommendation group read from JSON: its name and the number of users it
 * recommends.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 个性定制分类
 * A personal recommendation group: its name and how many users it recommends.
 */
public class ManageClassifyPersonalVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String name; // 分类名称
	private int num; // 推荐用户数

	public ManageClassifyPersonalVo() {
	}

	public ManageClassifyPersonalVo(JSONObject json) {
		super(json);
	}

	/**
	 * Name and Num are capitalised keys. A missing Name gives "", and a missing or non-numeric Num
	 * gives 0.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setName(jsonOfVo.optString("Name", ""));
			setNum(jsonOfVo.optInt("Num", 0));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
