/*
 * Holds one hot topic read from a server JSON object: its id, name, icon URL, discussion, read and
 * heat counts, a pinned flag and a creation time. The JSON constructor hands the object to BaseVo,
 * and the jsonToObject override copies each key into a field through its setter. The no-argument
 * constructor leaves every field at its Java default, to be filled through the setters.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class HotTopicVo extends BaseVo {
	/**
	 * 热门话题实体类
	 */
	private String topicId, topicName, topicIconUrl;// 话题图片Url地址
	private long topicDiscussCount, topicReadCount, topicHotCount;
	private boolean isStick;// 标记是否是置顶
	private Date topicCreateTime;// 话题创建时间

	public HotTopicVo() {}

	public HotTopicVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object is skipped and every field keeps its default. A missing string key gives
		// "" and a missing count gives 0.
		if (jsonOfVo != null) {
			this.setTopicId(jsonOfVo.optString("GambitId", ""));
			this.setTopicName(jsonOfVo.optString("Content", ""));
			this.setTopicDiscussCount(jsonOfVo.optLong("DiscussionNum", 0));
			this.setTopicReadCount(jsonOfVo.optLong("ReadNum", 0));
			this.setTopicIconUrl(jsonOfVo.optString("Images", ""));// 解析话题图片地址
			// Only a Stick value of exactly 1 marks the topic pinned; 0, a missing key or any
			// other number such as 2 gives false.
			this.setIsStick(jsonOfVo.optInt("Stick", 0) == 1 ? true : false);// 0
																				// 不置顶、
																				// 1置顶
			this.setTopicHotCount(jsonOfVo.optLong("Hot", 0));
			// The date is parsed only when CreateTime has text, so an absent or empty key leaves
			// topicCreateTime null. The pattern expects year-month-day hour:minute:second.
			if (!JavaKit.isStringEmpty(jsonOfVo.optString("CreateTime", ""))) {
				this.setTopicCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null; this object carries no SoaringParam.
		return null;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public long getTopicDiscussCount() {
		return topicDiscussCount;
	}

	public void setTopicDiscussCount(long topicDiscussCount) {
		this.topicDiscussCount = topicDiscussCount;
	}

	public long getTopicReadCount() {
		return topicReadCount;
	}

	public void setTopicReadCount(long topicReadCount) {
		this.topicReadCount = topicReadCount;
	}

	public String getTopicIconUrl() {
		return topicIconUrl;
	}

	public void setTopicIconUrl(String topicIconUrl) {
		this.topicIconUrl = topicIconUrl;
	}

	public boolean isStick() {
		return isStick;
	}

	public void setIsStick(boolean isStick) {
		this.isStick = isStick;
	}

	public long getTopicHotCount() {
		return topicHotCount;
	}

	public void setTopicHotCount(long topicHotCount) {
		this.topicHotCount = topicHotCount;
	}

	public Date getTopicCreateTime() {
		return topicCreateTime;
	}

	public void setTopicCreateTime(Date topicCreateTime) {
		this.topicCreateTime = topicCreateTime;
	}
}
