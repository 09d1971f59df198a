/*
 * Carries one exam answer, or an exam request, and writes it into a new SoaringParam under
 * capitalised keys. Most keys are the field names with a capital first letter, but
 * selfTestOptionId goes out as "Id". isCorrect is read straight from the field rather than through
 * its getter.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 考试模块Request参数定义
 * 
 * 
 */
public class ExamParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 资料版本号
	 */
	private String dataVersion;

	/**
	 * 考试id
	 */
	private String testId;

	/**
	 * 选项id
	 */
	private String selfTestOptionId;
	
	/**
	 * 序号
	 */
	private int seqNo;

	/**
	 * 是否正确
	 */
	private boolean isCorrect;

	/**
	 * 获得的分数
	 */
	private int gainScore;
	
	/**
	 * 剩余时间
	 */
	private int remainingTime;
	
	private String pregnancyStatus;


	@Override
	public SoaringParam getSoaringParam() {

		// Starts from an empty object, so no BaseParam values, such as paging, are included.
		SoaringParam soaringParam = new SoaringParam();

		try {
			soaringParam.put("DataVersion", getDataVersion());

			soaringParam.put("TestId", getTestId());

			// The option id goes out under the generic key "Id", not under the field's name.
			soaringParam.put("Id", getSelfTestOptionId());
			
			soaringParam.put("SeqNo", getSeqNo());
			
			// GainScore and SeqNo are ints, so when they are unset they send 0.
			soaringParam.put("GainScore", getGainScore());

			// Written as a JSON boolean, so a flag that was never set sends false.
			soaringParam.put("IsCorrect", isCorrect);
			
			// This is the last key. If any earlier put throws, the keys after it are skipped and
			// the partly filled object is returned.
			soaringParam.put("RemainingTime", getRemainingTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	
	public String getPregnancyStatus() {
		return pregnancyStatus;
	}

	public void setPregnancyStatus(String pregnancyStatus) {
		this.pregnancyStatus = pregnancyStatus;
	}
	

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	
	public String getSelfTestOptionId() {
		return selfTestOptionId;
	}

	public void setSelfTestOptionId(String selfTestOptionId) {
		this.selfTestOptionId = selfTestOptionId;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public int getGainScore() {
		return gainScore;
	}

	public void setGainScore(int gainScore) {
		this.gainScore = gainScore;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}

}
