/*
 * Holds one work entry of a profile read from JSON: the entry id, company, position, and the start
 * and end years, all kept as text.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 工作经历
 * One entry of the "employer" array of a profile. begin and end are years as text ("2010").
 */
public class PersonalWorkVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String workId; // 工作经历id
	private String companyName; // 公司名称
	private String position; // 职位
	private String begin; // 开始年份
	private String end; // 结束年份

	public PersonalWorkVo() {
	}

	public PersonalWorkVo(JSONObject json) {
		super(json);
	}

	/**
	 * Uses lower camel case keys, and a missing key gives "". So an entry without years has empty
	 * begin and end rather than null. The values are not checked, so a non-numeric year passes
	 * through unchanged.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setWorkId(jsonOfVo.optString("workId", ""));
			setCompanyName(jsonOfVo.optString("companyName", ""));
			setPosition(jsonOfVo.optString("position", ""));
			setBegin(jsonOfVo.optString("begin", ""));
			setEnd(jsonOfVo.optString("end", ""));
		}
	}

	/**
	 * Returns null: this object builds no request parameters.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

}
