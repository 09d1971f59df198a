/*
 * Holds one news group from a home-page module's config list: its id, title, type code, row and
 * column counts, version, order number, creation time and entries. jsonToObject reads the scalar
 * keys, then turns each element of "configDetailList" into a HomeNewsVo. Each HomeNewsVo in turn
 * parses its own "newsList" into HomeNewsDetailVo items, so one call builds the whole nested tree.
 * HomeVo creates these groups when a module's pvalue is "News".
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

public class HomeNewsGroupVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	private String newsGroupId; // 资讯分组配置主键
	private String newsGroupTitle; //资讯分组配置标题
	private String newsGroupTypeCode; //资讯分组配置类型编码
	private int newsGroupRows; //资讯分组配置行数
	private int newsGroupColumns; //资讯分组配置列数
	private int newsGroupVersions; //资讯分组配置版本号
	private int newsGroupOrders; //资讯分组配置序号
	private Date newsGroupCreateTime; //资讯分组配置创建时间
	/**
	 * Holds one HomeNewsVo per element of "configDetailList", in array order. After a non-null
	 * parse this list is never null, though it may be empty.
	 */
	private List<HomeNewsVo> newsGroupConfigDetailList;
	
	
	public HomeNewsGroupVo() {
		super();
	}
	
	public HomeNewsGroupVo(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * A missing string key becomes "", and a missing or non-numeric int becomes 0. On null input
	 * no field is set, and the debug log below is skipped too.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			// Logs the whole incoming JSON under the tag "die" before any field is read.
			LogTools.v("die", "home news jsonOfVo = " + jsonOfVo);
			setNewsGroupId(jsonOfVo.optString("Id", ""));
			setNewsGroupTitle(jsonOfVo.optString("title", ""));
			setNewsGroupTypeCode(jsonOfVo.optString("typeCode", ""));
			setNewsGroupRows(jsonOfVo.optInt("rows", 0));
			setNewsGroupColumns(jsonOfVo.optInt("columns", 0));
			setNewsGroupVersions(jsonOfVo.optInt("versions", 0));
			setNewsGroupOrders(jsonOfVo.optInt("orders", 0));
			// The creation time is parsed only when it is non-blank after trimming. Otherwise the
			// field keeps its prior value, which is null on a new object.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setNewsGroupCreateTime(DateKit.stringConvertDateByPattern(
						jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			// When the key is missing or its value is not an array, optJSONArray gives null and
			// the loop below is skipped.
			JSONArray configDetailListArray = jsonOfVo.optJSONArray("configDetailList");
			// A fresh list is built on every call and is set even when the array is absent. A
			// missing "configDetailList" therefore yields an empty list rather than keeping an
			// older one.
			List<HomeNewsVo> tempList = new ArrayList<HomeNewsVo>();
			if (configDetailListArray != null) {
				for (int i = 0; i < configDetailListArray.length(); i++) {
					// optJSONObject gives null for an element that is not a JSON object, but that
					// element is still wrapped and added. The list length therefore equals the
					// array length.
					HomeNewsVo tempVo = new HomeNewsVo(configDetailListArray.optJSONObject(i));
					tempList.add(tempVo);
				}
			}
			setNewsGroupConfigDetailList(tempList);
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getNewsGroupId() {
		return newsGroupId;
	}

	public void setNewsGroupId(String newsGroupId) {
		this.newsGroupId = newsGroupId;
	}

	public String getNewsGroupTitle() {
		return newsGroupTitle;
	}

	public void setNewsGroupTitle(String newsGroupTitle) {
		this.newsGroupTitle = newsGroupTitle;
	}

	public String getNewsGroupTypeCode() {
		return newsGroupTypeCode;
	}

	public void setNewsGroupTypeCode(String newsGroupTypeCode) {
		this.newsGroupTypeCode = newsGroupTypeCode;
	}

	public int getNewsGroupRows() {
		return newsGroupRows;
	}

	public void setNewsGroupRows(int newsGroupRows) {
		this.newsGroupRows = newsGroupRows;
	}

	public int getNewsGroupColumns() {
		return newsGroupColumns;
	}

	public void setNewsGroupColumns(int newsGroupColumns) {
		this.newsGroupColumns = newsGroupColumns;
	}

	public int getNewsGroupVersions() {
		return newsGroupVersions;
	}

	public void setNewsGroupVersions(int newsGroupVersions) {
		this.newsGroupVersions = newsGroupVersions;
	}

	public int getNewsGroupOrders() {
		return newsGroupOrders;
	}

	public void setNewsGroupOrders(int newsGroupOrders) {
		this.newsGroupOrders = newsGroupOrders;
	}

	public Date getNewsGroupCreateTime() {
		return newsGroupCreateTime;
	}

	public void setNewsGroupCreateTime(Date newsGroupCreateTime) {
		this.newsGroupCreateTime = newsGroupCreateTime;
	}

	public List<HomeNewsVo> getNewsGroupConfigDetailList() {
		return newsGroupConfigDetailList;
	}

	public void setNewsGroupConfigDetailList(List<HomeNewsVo> newsGroupConfigDetailList) {
		this.newsGroupConfigDetailList = newsGroupConfigDetailList;
	}

	
	

}
