/*
 * Holds one followed user read from a JSON object: the user id, nickname and head icon. Each is
 * read as text and falls back to "" when its key is absent, so after parsing a non-null object the
 * getters give "" rather than null. The object builds no request parameters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 关注的用户
 * One member of a GetAttentionsListVo initial-letter group. Keys as in FansVo.
 */
public class GetAttentionsVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String id; // 用户id
	private String userName; // 用户昵称
	private String headIcon; // 用户头像

	public GetAttentionsVo() {
	}

	public GetAttentionsVo(JSONObject json) {
		super(json);
	}

	/**
	 * Reads the lower camel case keys id, userName and headIcon. A null object leaves all three
	 * fields as they were.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setId(jsonOfVo.optString("id", ""));
			setUserName(jsonOfVo.optString("userName", ""));
			setHeadIcon(jsonOfVo.optString("headIcon", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

}
