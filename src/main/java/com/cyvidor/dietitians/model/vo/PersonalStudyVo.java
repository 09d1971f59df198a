/*
 * Holds one education entry of a profile. PersonalStudyInfoActivity receives it as a Serializable
 * extra, fills its edit form from it, and takes educationId from it when it saves or deletes the
 * entry.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 教育经历
 * One entry of the "education" array of a profile. begin and end are years as text.
 */
public class PersonalStudyVo extends BaseVo {

	/**
	 * Fixed version id for the Serializable form used when this object travels in an Intent extra.
	 */
	private static final long serialVersionUID = 1L;

	private String educationId; // 教育经历id
	private String school; // 学校
	private String career; // 专业
	private String begin; // 开始年份
	private String end; // 结束年份

	public PersonalStudyVo() {
	}

	public PersonalStudyVo(JSONObject json) {
		super(json);
	}

	/**
	 * All keys are lower camel case, and all values are kept as text; a missing key gives "".
	 * PersonalStudyInfoActivity passes begin and end to Integer.valueOf when both are non-empty,
	 * so those two must hold plain digits.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setEducationId(jsonOfVo.optString("educationId", ""));
			setSchool(jsonOfVo.optString("school", ""));
			setCareer(jsonOfVo.optString("career", ""));
			setBegin(jsonOfVo.optString("begin", ""));
			setEnd(jsonOfVo.optString("end", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getEducationId() {
		return educationId;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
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
