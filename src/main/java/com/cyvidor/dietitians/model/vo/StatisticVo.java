/*
 * Holds a user's test statistics read from JSON: average and best scores, correct and finished
 * counts, test and test item totals, nickname, rank list id and portrait URL. jsonToObject fills
 * them. getSoaringParam builds a request that carries only the rank list id, so that field must be
 * set before a request is built from this object.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private int avgScore;			// 平均
	private int bestScore;			// 最高
	private int totalCorrectCount;	// 答对数
	private int totalFinishCount;	// 完成数
	/**
	 * Filled from the JSON key "TotalTestCount"; the field name differs from the key.
	 */
	private int totalExamCout;		// 题数
	/**
	 * Filled from the JSON key "TotalTestItemCount".
	 */
	private int totalExamItemCout;	// 试题数
	private String nickName;		// 昵称
	private int rankListId;
	private String portraitUrl;

	/**
	 * The no-argument constructor still runs BaseVo's no-argument constructor implicitly.
	 */
	public StatisticVo() {
	}

	public StatisticVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			// Missing or non-numeric numbers become 0 and a missing nickname becomes an empty
			// string; only PortraitUrl names its empty fallback explicitly.
			setAvgScore(jsonOfVo.optInt("AvgScore"));
			setBestScore(jsonOfVo.optInt("BestScore"));
			setTotalCorrectCount(jsonOfVo.optInt("TotalCorrectCount"));
			setTotalFinishCount(jsonOfVo.optInt("TotalFinishCount"));
			setTotalExamCout(jsonOfVo.optInt("TotalTestCount"));
			setTotalExamItemCout(jsonOfVo.optInt("TotalTestItemCount"));
			setNickName(jsonOfVo.optString("NickName"));
			setRankListId(jsonOfVo.optInt("RankListId"));
			setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		// A failure to put the id is printed and ignored, and the param is still returned,
		// possibly empty.
		try {
			param.put("RankListId", getRankListId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public int getBestScore() {
		return bestScore;
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	public int getTotalCorrectCount() {
		return totalCorrectCount;
	}

	public void setTotalCorrectCount(int totalCorrectCount) {
		this.totalCorrectCount = totalCorrectCount;
	}

	public int getTotalFinishCount() {
		return totalFinishCount;
	}

	public void setTotalFinishCount(int totalFinishCount) {
		this.totalFinishCount = totalFinishCount;
	}

	public int getTotalExamCout() {
		return totalExamCout;
	}

	public void setTotalExamCout(int totalExamCout) {
		this.totalExamCout = totalExamCout;
	}

	public int getTotalExamItemCout() {
		return totalExamItemCout;
	}

	public void setTotalExamItemCout(int totalExamItemCout) {
		this.totalExamItemCout = totalExamItemCout;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getRankListId() {
		return rankListId;
	}

	public void setRankListId(int rankListId) {
		this.rankListId = rankListId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

}
