/*
 * Holds one activity entry of a home-page activity group, built from the JSON elements that
 * HomeActivityGroupVo reads out of configDetailList. jsonToObject fills the id, title, pkey/pvalue
 * pair, service source, version, order and creation time, using an empty string or 0 for missing
 * keys. It turns each element of activityList into a HomeActivityDetailVo through that class's
 * JSON constructor.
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
 * desc:首页活动组实体对象vo
 */
public class HomeActivityVo extends BaseVo{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 首页活动组ID*/
	private String activityId;
	/** 活动组标题*/
	private String activityTitle;
	/** 首页链接分类key*/
	private String activityPkey;
	/** 首页链接分类value*/
	private String activityPvalue;
	/** 首页服务来源*/
	private String activityServiceSource;
	/** 首页组版本*/
	private int activityVersions;
	/** 首页组顺序*/
	private int activityOrders;
	/** 创建时间*/
	private Date activityCreateTime;
	/** 首页活动集*/
	private List<HomeActivityDetailVo> activityList;
	
	/**
	 * desc:无参构造方法
	 */
	public HomeActivityVo() {
		// Leaves every field unset, for callers that fill the object through the setters.
		super();
	}

	/**
	 * desc:有参构造方法
	 * @param jsonOfVo
	 */
	public HomeActivityVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	/*
	 * desc:服务器数据转成HomeActivityVo对象
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null input, which HomeActivityGroupVo can pass for a non-object array element, leaves
		// every field at its Java default, including a null activityList.
		if (jsonOfVo != null) {
			// The key names match the group level, including the capitalised "Id"; pkey and pvalue
			// are copied as raw strings with no check on their content.
			setActivityId(jsonOfVo.optString("Id", ""));
			setActivityTitle(jsonOfVo.optString("title", ""));
			setActivityPkey(jsonOfVo.optString("pkey", ""));
			setActivityPvalue(jsonOfVo.optString("pvalue", ""));
			setActivityServiceSource(jsonOfVo.optString("serviceSource", ""));
			setActivityVersions(jsonOfVo.optInt("versions", 0));
			setActivityOrders(jsonOfVo.optInt("orders", 0));
			// A blank or absent createTime keeps the date null; only a value that is non-blank
			// after trimming goes to DateKit with the year-month-day hour:minute:second pattern.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setActivityCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			JSONArray activityListArray = jsonOfVo.optJSONArray("activityList");
			List<HomeActivityDetailVo> tempList = new ArrayList<HomeActivityDetailVo>();
			// Checking the array inside the loop condition gives an empty list, not null, when
			// activityList is missing or not an array; an array of two elements gives two
			// HomeActivityDetailVo entries in order.
			for (int i=0; activityListArray != null && i<activityListArray.length(); i++) {
				// An element that is not a JSON object comes back as null and is still wrapped and
				// added as an entry.
				HomeActivityDetailVo tempVo = new HomeActivityDetailVo(activityListArray.optJSONObject(i));
				tempList.add(tempVo);
			}
			setActivityList(tempList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Supplies no SoaringParam; callers get null.
		return null;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityPkey() {
		return activityPkey;
	}

	public void setActivityPkey(String activityPkey) {
		this.activityPkey = activityPkey;
	}

	public String getActivityPvalue() {
		return activityPvalue;
	}

	public void setActivityPvalue(String activityPvalue) {
		this.activityPvalue = activityPvalue;
	}

	public String getActivityServiceSource() {
		return activityServiceSource;
	}

	public void setActivityServiceSource(String activityServiceSource) {
		this.activityServiceSource = activityServiceSource;
	}

	public int getActivityVersions() {
		return activityVersions;
	}

	public void setActivityVersions(int activityVersions) {
		this.activityVersions = activityVersions;
	}

	public int getActivityOrders() {
		return activityOrders;
	}

	public void setActivityOrders(int activityOrders) {
		this.activityOrders = activityOrders;
	}

	public Date getActivityCreateTime() {
		return activityCreateTime;
	}

	public void setActivityCreateTime(Date activityCreateTime) {
		this.activityCreateTime = activityCreateTime;
	}

	public List<HomeActivityDetailVo> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<HomeActivityDetailVo> activityList) {
		// Keeps the given list reference without copying it.
		this.activityList = activityList;
	}
	
}
