/*
 * Maps one ranking entry from JSON into fields for member id, score, nickname, rank list id and
 * portrait URL. getSoaringParam returns an empty parameter set rather than null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class RankVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String memberId;
	private int gainScore;
	private String nickName;
	private int rankListID;
	private String portraitUrl;


	public RankVo() {
		super();
	}

	public RankVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Keys are capitalised, and memberId is read from "DietitianId". optString without a
		// fallback gives an empty string for a missing key, and optInt gives 0.
		setMemberId(jsonOfVo.optString("DietitianId"));
		setGainScore(jsonOfVo.optInt("GainScore"));
		setNickName(jsonOfVo.optString("NickName"));
		setRankListID(jsonOfVo.optInt("RankListId"));
		setPortraitUrl(jsonOfVo.optString("PortraitUrl"));
	}

	@Override
	public SoaringParam getSoaringParam() {
		return new SoaringParam();
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getGainScore() {
		return gainScore;
	}

	public void setGainScore(int gainScore) {
		this.gainScore = gainScore;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getRankListID() {
		return rankListID;
	}

	public void setRankListID(int rankListID) {
		this.rankListID = rankListID;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	/**
	 * Static accessor that only exposes the serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
