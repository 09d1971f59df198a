package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 搜索话题结果
 * A topic found by the "gambit" search. The name keeps its delimiters, e.g. "#低碳饮食#".
 */
public class SearchInfoGambitVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String name; // 话题名称

	public SearchInfoGambitVo() {
	}

	public SearchInfoGambitVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setName(jsonOfVo.optString("Name", ""));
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

}
