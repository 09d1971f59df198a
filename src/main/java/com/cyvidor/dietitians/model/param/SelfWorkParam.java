/*
 * Packs a user id, an entry id and one work entry, a company name, a position and begin and end
 * years, into one request parameter object. All six keys are put on every call, so a request that
 * needs only the entry id still gets the rest.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 工作经历
 * MemberAPI.putEditWorkInfo: userId, workId (empty adds an entry), companyName, position,
 * begin and end (years as text). MemberAPI.putDelWorkInfo reads workId only.
 */
public class SelfWorkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户Id
	private String workId; // 工作经历Id
	private String companyName; // 公司名称
	private String position; // 职位
	/**
	 * Years are kept as text, so nothing here checks that begin comes before end or that either is
	 * a number.
	 */
	private String begin; // 开始年份
	private String end; // 结束年份

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("userId", getUserId());
			// workId goes out as set, empty or not; the company, position and years follow it
			// unchanged.
			soaringParam.put("workId", getWorkId());
			soaringParam.put("companyName", getCompanyName());
			soaringParam.put("position", getPosition());
			soaringParam.put("begin", getBegin());
			soaringParam.put("end", getEnd());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
