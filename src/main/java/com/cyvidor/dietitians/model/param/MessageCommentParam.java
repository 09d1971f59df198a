/*
 * Requests a page of comment messages of one type: the type and the inherited page index and size
 * go into a new SoaringParam under capitalised keys.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class MessageCommentParam extends BaseParam
{
	private int messageCommentType;

	public int getMessageCommentType() {
		return messageCommentType;
	}

	public void setMessageCommentType(int messageCommentType) {
		this.messageCommentType = messageCommentType;
	}

	@Override
	public SoaringParam getSoaringParam()
	{
		// Built from scratch instead of from the base class's SoaringParam.
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("Type", getMessageCommentType());
			soaringParam.put("PageIndex", getPageIndex());
			soaringParam.put("PageSize", getPageSize());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return soaringParam;
	}

}
