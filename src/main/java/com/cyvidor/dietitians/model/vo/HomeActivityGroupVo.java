/*
 * Holds one home-page activity group read from a server JSON object: id, title, type code, row and
 * column counts, version, order, creation time and a list of HomeActivityVo entries. jsonToObject
 * copies each key into its field through the setters. A missing key falls back to an empty string
 * or 0. Each element of configDetailList is passed to the HomeActivityVo JSON constructor, whose
 * jsonToObject reads its own activityList into HomeActivityDetailVo entries the same way. One
 * group object can therefore carry a three-level tree.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc:首页活动模块组对象vo
 */
public class HomeActivityGroupVo extends BaseVo{
	
	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	/** 活动组ID*/
	private String activityGroupId;
	/** 活动组标题*/
	private String activityGroupTitle;
	/** 活动组类型码*/
	private String activityGroupTypeCode;
	/** 行数*/
	private int activityGroupRows;
	/** 列数*/
	private int activityGroupColumns;
	/** 活动组版本号*/
	private int activityGroupVersions;
	/** 活动组顺序*/
	private int activityGroupOrders;
	/** 活动组创建时间*/
	private Date activityGroupCreateTime;
	/** 活动集合 */
	private List<HomeActivityVo> activityGroupConfigDetailList;
	
	/**
	 * desc:无参构造函数
	 */
	public HomeActivityGroupVo() {
	}

	/**
	 * desc:有参构造函数
	 * @param jsonOfVo
	 */
	public HomeActivityGroupVo(JSONObject jsonOfVo) {
		// Hands the raw object to BaseVo; the constructor body reads no keys itself.
		super(jsonOfVo);
	}

	/*
	 * desc:服务器数据转成vo
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// With a null input nothing is set, so strings, the date and the list stay null and
		// numbers stay 0, rather than taking the empty values used below for missing keys.
		if (jsonOfVo != null) {
			// Writes the whole incoming object to the verbose log under the tag "die", once for
			// each group parsed.
			LogTools.v("die", "home activity jsonOfVo = " + jsonOfVo);
			// The id key is "Id" with a capital I, unlike the lower-case keys that follow; JSON
			// keys are case-sensitive, so "id" would count as missing and give an empty string.
			setActivityGroupId(jsonOfVo.optString("Id", ""));
			setActivityGroupTitle(jsonOfVo.optString("title", ""));
			setActivityGroupTypeCode(jsonOfVo.optString("typeCode", ""));
			// optInt gives 0 for a missing or non-numeric value, so a 0 here cannot be told apart
			// from an absent key.
			setActivityGroupRows(jsonOfVo.optInt("rows", 0));
			setActivityGroupColumns(jsonOfVo.optInt("columns", 0));
			setActivityGroupVersions(jsonOfVo.optInt("versions", 0));
			setActivityGroupOrders(jsonOfVo.optInt("orders", 0));
			// A missing, empty or whitespace-only createTime skips the parse and leaves the date
			// null; any other text is read with the year-month-day hour:minute:second pattern.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setActivityGroupCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			JSONArray configDetailListArray = jsonOfVo.optJSONArray("configDetailList");
			List<HomeActivityVo> tempList = new ArrayList<HomeActivityVo>();
			// The null check sits in the loop condition, so a missing or non-array
			// configDetailList gives an empty list, not a null one; an array of three elements
			// gives three entries in array order.
			for (int i=0; configDetailListArray != null && i<configDetailListArray.length(); i++) {
				// optJSONObject returns null for an element that is not an object; an entry is
				// still built from that null and added, so list positions match array positions.
				HomeActivityVo tempVo = new HomeActivityVo(configDetailListArray.optJSONObject(i));
				tempList.add(tempVo);
			}
			// The new list replaces any earlier one instead of being merged with it.
			setActivityGroupConfigDetailList(tempList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// No request parameter is built for this vo; callers get null.
		return null;
	}

	public String getActivityGroupId() {
		return activityGroupId;
	}

	public void setActivityGroupId(String activityGroupId) {
		this.activityGroupId = activityGroupId;
	}

	public String getActivityGroupTitle() {
		return activityGroupTitle;
	}

	public void setActivityGroupTitle(String activityGroupTitle) {
		this.activityGroupTitle = activityGroupTitle;
	}

	public String getActivityGroupTypeCode() {
		return activityGroupTypeCode;
	}

	public void setActivityGroupTypeCode(String activityGroupTypeCode) {
		this.activityGroupTypeCode = activityGroupTypeCode;
	}

	public int getActivityGroupRows() {
		return activityGroupRows;
	}

	public void setActivityGroupRows(int activityGroupRows) {
		this.activityGroupRows = activityGroupRows;
	}

	public int getActivityGroupColumns() {
		return activityGroupColumns;
	}

	public void setActivityGroupColumns(int activityGroupColumns) {
		this.activityGroupColumns = activityGroupColumns;
	}

	public int getActivityGroupVersions() {
		return activityGroupVersions;
	}

	public void setActivityGroupVersions(int activityGroupVersions) {
		this.activityGroupVersions = activityGroupVersions;
	}

	public int getActivityGroupOrders() {
		return activityGroupOrders;
	}

	public void setActivityGroupOrders(int activityGroupOrders) {
		this.activityGroupOrders = activityGroupOrders;
	}

	public Date getActivityGroupCreateTime() {
		return activityGroupCreateTime;
	}

	public void setActivityGroupCreateTime(Date activityGroupCreateTime) {
		this.activityGroupCreateTime = activityGroupCreateTime;
	}

	public List<HomeActivityVo> getActivityGroupConfigDetailList() {
		return activityGroupConfigDetailList;
	}

	public void setActivityGroupConfigDetailList(
			List<HomeActivityVo> activityGroupConfigDetailList) {
		// Stores the caller's list itself, so later changes made through that reference show up
		// here.
		this.activityGroupConfigDetailList = activityGroupConfigDetailList;
	}
	
}
