/*
 * A question-bank category read from the server: id, name, introduction, image link, sort order
 * and web path. jsonToObject copies the Id, Name, Resolution, ImageUrl, Sorting and WebUrl keys
 * into the examType-prefixed fields. Absent keys give an empty string or 0. The class sends no
 * request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * @ClassName: ExamTypeVo
 * @Description: 题库的分类Vo
 */
public class ExamTypeVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/** 题库的Id */
	private String examTypeId;
	/** 题库的名称 */
	private String examTypeName;
	/** 题库的介绍 */
	private String examTypeResolution;
	/** 题库的图片的链接 */
	private String examTypeImageUrl;
	/** 排序 */
	private int examTypeSorting;
	/** 题库的web路径 */
	private String examTypeWebUrl;

	public ExamTypeVo() {
		// Uses the no-argument BaseVo constructor, so the fields stay unset until setters run.
		super();
	}

	public ExamTypeVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Null input leaves all fields unset.
		if (jsonOfVo != null) {
			setExamTypeId(jsonOfVo.optString("Id", ""));
			setExamTypeName(jsonOfVo.optString("Name", ""));
			setExamTypeResolution(jsonOfVo.optString("Resolution", ""));
			setExamTypeImageUrl(jsonOfVo.optString("ImageUrl", ""));
			// Sorting is read as an int, so an absent or non-numeric value gives 0, unlike the
			// text order kept in option data.
			setExamTypeSorting(jsonOfVo.optInt("Sorting", 0));
			setExamTypeWebUrl(jsonOfVo.optString("WebUrl", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getExamTypeId() {
		return examTypeId;
	}

	public void setExamTypeId(String examTypeId) {
		this.examTypeId = examTypeId;
	}

	public String getExamTypeName() {
		return examTypeName;
	}

	public void setExamTypeName(String examTypeName) {
		this.examTypeName = examTypeName;
	}

	public String getExamTypeResolution() {
		return examTypeResolution;
	}

	public void setExamTypeResolution(String examTypeResolution) {
		this.examTypeResolution = examTypeResolution;
	}

	public String getExamTypeImageUrl() {
		return examTypeImageUrl;
	}

	public void setExamTypeImageUrl(String examTypeImageUrl) {
		this.examTypeImageUrl = examTypeImageUrl;
	}

	public int getExamTypeSorting() {
		return examTypeSorting;
	}

	public void setExamTypeSorting(int examTypeSorting) {
		this.examTypeSorting = examTypeSorting;
	}

	public String getExamTypeWebUrl() {
		return examTypeWebUrl;
	}

	public void setExamTypeWebUrl(String examTypeWebUrl) {
		this.examTypeWebUrl = examTypeWebUrl;
	}

}
