package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 订阅消息详情
 * MessageAPI.getMessageDetailList: UserId (the sending account) and GroupId ("" for the
 * newest groups, else the NextGroupId of the last group shown).
 */
public class MessageDetailParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 消息发送用户Id
	private String groupId; // 消息组Id

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("UserId", getUserId());
			soaringParam.put("GroupId", getGroupId());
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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

}
