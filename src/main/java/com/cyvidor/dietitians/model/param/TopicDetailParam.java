/*
 * Requests a page of a topic's detail, sending the topic name as Content and the topic id as
 * GambitId along with the inherited paging values on the base class's SoaringParam.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class TopicDetailParam extends BaseParam
{

	private String topicId;

	private String topicName;


	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName()
	{

		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			soaringParam.put("Content", getTopicName());
			// Content is put first, so if it throws, the id and paging keys are missing.
			soaringParam.put("GambitId", getTopicId());
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

}
