/*
 * One answer option of a self-test question, read from the server's option object: id, content,
 * explanation, tip, order and whether it is the correct answer. jsonToObject maps the keys using
 * org.json's empty-string and 0 defaults. No request parameters are built.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class ExamOptionVo extends BaseVo {
	private static final long serialVersionUID = 1L;

	/** Explain 解释 */
	private String explain;

	/** Content 内容 */
	private String content;

	/** 提示 */
	private String tip;

	/** 是否是正确答案 */
	private int isCorrectAnswer;

	/** 排序 */
	private String seqNo;

	/** 选项Id */
	private String selfTestOptionId;

	public ExamOptionVo() {
	}

	public ExamOptionVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Expects a non-null object. OptionId fills selfTestOptionId and Tips fills tip, so these
		// field names differ from their keys.
		setSelfTestOptionId(jsonOfVo.optString("OptionId"));
		setExplain(jsonOfVo.optString("Explain"));
		setContent(jsonOfVo.optString("Content"));
		setTip(jsonOfVo.optString("Tips"));
		setSeqNo(jsonOfVo.optString("SeqNo"));
		// An absent or non-numeric IsCorrectAnswer reads as 0.
		setIsCorrectAnswer(jsonOfVo.optInt("IsCorrectAnswer"));
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getIsCorrectAnswer() {
		return isCorrectAnswer;
	}

	public void setIsCorrectAnswer(int isCorrectAnswer) {
		this.isCorrectAnswer = isCorrectAnswer;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getSelfTestOptionId() {
		return selfTestOptionId;
	}

	public void setSelfTestOptionId(String selfTestOptionId) {
		this.selfTestOptionId = selfTestOptionId;
	}

}
