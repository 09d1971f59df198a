/*
 * Holds the poster profile attached to an original post: id, names, avatar, and the survey,
 * certification and type codes, all kept as raw strings. jsonToObject reads lowercase keys and
 * stores codes such as isCertificate as "0" or "1" text. Callers therefore compare strings, not
 * numbers.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 营养师私信
 *
 */
public class OriginalPostDietitianInfoVo extends BaseVo {

	private String  userId, // 编号 
	                userName,// 用户名
	                loginName, //昵称
	                headIcon,  //头像
	                isSurvey,  //是否调查（0：未调查 1：已调查）
	                isCertificate,//是否认证（0：未认证 1：已认证）
	                type; //类型（0：普通 1：营养师 2：机构）
	
	
	/**
	 * 描述：构造方法
	 */
	public OriginalPostDietitianInfoVo(){};
	
	/**
	 * 描述：构造方法
	 * @param jsonObject
	 */
	public OriginalPostDietitianInfoVo(JSONObject jsonObject)
	{
		super(jsonObject);
		
	}
	
	

	/**
	 * @see com.cyvidor.dietitians.model.BaseVo#jsonToObject(org.json.JSONObject)
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo!=null){
			
			// The keys here are lowercase, unlike most sibling value objects. Every missing key
			// becomes an empty string rather than null.
			this.setUserId(jsonOfVo.optString("userId", ""));
			this.setUserName(jsonOfVo.optString("userName", ""));
			// If userName is missing or empty, the capitalized UserName key is tried. For
			// {"UserName":"abc"} the result is "abc"; with neither key present it stays empty.
			if(getUserName().equals(""))
			{
				this.setUserName(jsonOfVo.optString("UserName", ""));
			}
			this.setLoginName(jsonOfVo.optString("loginName", ""));
			this.setHeadIcon(jsonOfVo.optString("headIcon", ""));
			this.setIsSurvey(jsonOfVo.optString("isSurvey", ""));
			this.setIsCertificate(jsonOfVo.optString("isCertificate", ""));
			this.setType(jsonOfVo.optString("type", ""));
			
			
		}

	}

	/**
	 * @see com.cyvidor.dietitians.model.BaseVo#getSoaringParam()
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getIsSurvey() {
		return isSurvey;
	}

	public void setIsSurvey(String isSurvey) {
		this.isSurvey = isSurvey;
	}

	public String getIsCertificate() {
		return isCertificate;
	}

	public void setIsCertificate(String isCertificate) {
		this.isCertificate = isCertificate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	

}
