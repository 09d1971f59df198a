/*
 * Turns one entry of a message list response into a header message plus the remaining messages of
 * the same group, each built as a MessageDetailSonVo from the MessageList array. The JSON
 * constructor passes the object to BaseVo, and jsonToObject fills the group id, the next group id
 * and the creation time, then splits the array. Callers read the first message through
 * getMessageSonVo and the rest through getMessageSonList.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表下的详情列表消息实体
 */
public class MessageDetailVo extends BaseVo {

	// 头像实体
	private MessageDetailSonVo messageSonVo;
	private List<MessageDetailSonVo> messageSonList;
	private String messageGroupId;
	private String nextGroupId;
	private Date createTime;

	public MessageDetailVo() {

	}

	public MessageDetailVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {

			// The creation time is parsed twice, once to test for null and once to store it. An
			// unparsable value leaves createTime as it was, which is null on a new object.
			if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss") != null)
				this.setCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
			this.setMessageGroupId(jsonOfVo.optString("MessageGroupId", ""));
			this.setNextGroupId(jsonOfVo.optString("NextGroupId", ""));
			// The MessageList key is required, because the loop calls length() on the returned
			// array directly.
			JSONArray messageItemArray = jsonOfVo.optJSONArray("MessageList");
			List<MessageDetailSonVo> messageSonItemList = new ArrayList<MessageDetailSonVo>();
			// 第一条作为头部消息，其余放入列表
			for (int i = 0; i < messageItemArray.length(); i++) {
				MessageDetailSonVo messageSonItemVo;
				// Index 0 becomes the header and never enters the list. With three entries, the
				// header is entry 0 and the list holds entries 1 and 2. An empty array leaves the
				// header null and the list empty.
				if (i == 0) {
					messageSonItemVo = new MessageDetailSonVo(messageItemArray.optJSONObject(i));
					this.setMessageSonVo(messageSonItemVo);
				} else {
					messageSonItemVo = new MessageDetailSonVo(messageItemArray.optJSONObject(i));
					messageSonItemList.add(messageSonItemVo);
				}

			}
			// The list is assigned even when it is empty, so getMessageSonList returns a list
			// rather than null after parsing.
			this.setMessageSonList(messageSonItemList);
		}

	}

	public List<MessageDetailSonVo> getMessageSonList() {
		return messageSonList;
	}

	public void setMessageSonList(List<MessageDetailSonVo> messageSonList) {
		this.messageSonList = messageSonList;
	}

	public MessageDetailSonVo getMessageSonVo() {
		return messageSonVo;
	}

	public void setMessageSonVo(MessageDetailSonVo messageSonVo) {
		this.messageSonVo = messageSonVo;
	}

	public String getMessageGroupId() {
		return messageGroupId;
	}

	public void setMessageGroupId(String messageGroupId) {
		this.messageGroupId = messageGroupId;
	}

	public String getNextGroupId() {
		return nextGroupId;
	}

	public void setNextGroupId(String nextGroupId) {
		this.nextGroupId = nextGroupId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

}
