/*
 * Packs the reported item's id, what kind of item it is, the post's kind and the reason code into
 * one request parameter object.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 举报
 * PostAPI.setReport: ID, Type (ReportType.TYPE_POST / TYPE_COMMENT), PostType (1 original,
 * 2 repost) and ReportType (the reason, ReportType.REPORT_*).
 */
public class ReportParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Named ID in capitals, with accessors getID and setID, and sent under the key ID.
	 */
	private String ID; // 帖子或评论Id
	private int type; // 1:帖子 2:评论
	private int postType; // 1:原帖 2:转发
	private int reportType; // 举报原因

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("ID", getID());
			// Type tells a post from a comment while PostType gives the kind of post; both are
			// sent even when the item is a comment, as 0 if unset.
			soaringParam.put("Type", getType());
			soaringParam.put("PostType", getPostType());
			soaringParam.put("ReportType", getReportType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

}
