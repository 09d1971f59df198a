/*
 * Holds a user's id, name, head icon, type, certificate flag and nested post info, all read from a
 * JSON object through jsonToObject.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class TransportInfoVo extends BaseVo {

	private String UserId;
	private String UserName;
	private String HeadIcon;
	private int Type;
	private int IsCertificate;
	private PostInfoVo PostInfoVo;

	
	public TransportInfoVo(){}
	public TransportInfoVo(JSONObject json){
		super(json);
	}
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			setUserId(jsonOfVo.optString("UserId", ""));
			setUserName(jsonOfVo.optString("UserName", ""));
			setHeadIcon(jsonOfVo.optString("HeadIcon", ""));
			setType(jsonOfVo.optInt("Type"));
			setIsCertificate(jsonOfVo.optInt("IsCertificate"));
			// A PostInfoVo is created even when "PostInfo" is absent, in which case its
			// constructor receives null.
			setPostInfoVo(new PostInfoVo(jsonOfVo.optJSONObject("PostInfo")));
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		// Returns null, so no request parameter is built from this object.
		return null;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getHeadIcon() {
		return HeadIcon;
	}
	public void setHeadIcon(String headIcon) {
		HeadIcon = headIcon;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getIsCertificate() {
		return IsCertificate;
	}
	public void setIsCertificate(int isCertificate) {
		IsCertificate = isCertificate;
	}
	public PostInfoVo getPostInfoVo() {
		return PostInfoVo;
	}
	public void setPostInfoVo(PostInfoVo postInfoVo) {
		PostInfoVo = postInfoVo;
	}

}
