/*
 * Holds one day of a user's album: the date, parsed from text, and the list of images posted that
 * day. Each image is built as a PhotoDetail from one object of the details array.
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
 * 相册
 * The images a user posted on one day: {"date":"yyyy-MM-dd HH:mm:ss","details":[{"imgUrl":...}]}.
 */
public class PhotoVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private Date date; // 日期
	private List<PhotoDetail> details; // 当天的图片

	public PhotoVo() {
	}

	public PhotoVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("date", ""), "yyyy-MM-dd HH:mm:ss"));
			// A new list is built on each parse and is always set, so once jsonToObject has run
			// with a non-null object, details is not null. A missing or non-array details key
			// leaves the list empty.
			List<PhotoDetail> detailList = new ArrayList<PhotoDetail>();
			JSONArray array = jsonOfVo.optJSONArray("details");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// Entries that are not objects are skipped.
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						// Example: details [{"imgUrl":"a"}, 5, {}] gives two PhotoDetails, one
						// with "a" and one with "". The 5 is skipped.
						detailList.add(new PhotoDetail(item));
					}
				}
			}
			setDetails(detailList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<PhotoDetail> getDetails() {
		return details;
	}

	public void setDetails(List<PhotoDetail> details) {
		this.details = details;
	}

}
