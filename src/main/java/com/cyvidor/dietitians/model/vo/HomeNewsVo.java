/*
 * Holds one entry of a news group: its id, title, pkey, pvalue, service source, version, order
 * number, creation time and list of news items. jsonToObject reads these from JSON and wraps each
 * element of the "newsList" array in a HomeNewsDetailVo. HomeNewsGroupVo creates one of these for
 * each element of its "configDetailList".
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

public class HomeNewsVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	private String newsId; // 资讯主键
	private String newsTitle; //资讯标题
	private String newsPkey; //资讯KEY
	private String newsPvalue; //资讯类型
	private String newsServiceSource; //资讯来源
	private int newsVersions; //资讯版本号
	private int newsOrders; //资讯序号
	private Date newsCreateTime; //资讯创建时间
	/**
	 * Holds the items from the "newsList" array, in array order. A new list, possibly empty,
	 * replaces it on every non-null parse.
	 */
	private List<HomeNewsDetailVo> newsList;
	
	public HomeNewsVo() {
		super();
	}
	
	public HomeNewsVo(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * Reads the keys "Id", "title", "pkey", "pvalue", "serviceSource", "versions", "orders" and
	 * "createTime". A missing string key becomes "" and a missing int becomes 0. On null input no
	 * field is set.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setNewsId(jsonOfVo.optString("Id", ""));
			setNewsTitle(jsonOfVo.optString("title", ""));
			setNewsPkey(jsonOfVo.optString("pkey", ""));
			setNewsPvalue(jsonOfVo.optString("pvalue", ""));
			setNewsServiceSource(jsonOfVo.optString("serviceSource", ""));
			setNewsVersions(jsonOfVo.optInt("versions", 0));
			setNewsOrders(jsonOfVo.optInt("orders", 0));
			// The creation time is parsed only when it is non-blank after trimming. Otherwise the
			// field keeps its prior value, which is null on a new object.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setNewsCreateTime(DateKit.stringConvertDateByPattern(
						jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}

			// When "newsList" is missing or not an array, this is null and the loop is skipped. An
			// empty list is still set below.
			JSONArray activityListArray = jsonOfVo.optJSONArray("newsList");
			List<HomeNewsDetailVo> tempList = new ArrayList<HomeNewsDetailVo>();
			if (activityListArray != null) {
				for (int i = 0; i < activityListArray.length(); i++) {
					// optJSONObject gives null for an element that is not a JSON object, and that
					// element is still wrapped and added at position i.
					HomeNewsDetailVo tempVo = new HomeNewsDetailVo(activityListArray.optJSONObject(i));
					tempList.add(tempVo);
				}
			}
			setNewsList(tempList);
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsPkey() {
		return newsPkey;
	}

	public void setNewsPkey(String newsPkey) {
		this.newsPkey = newsPkey;
	}

	public String getNewsPvalue() {
		return newsPvalue;
	}

	public void setNewsPvalue(String newsPvalue) {
		this.newsPvalue = newsPvalue;
	}

	public String getNewsServiceSource() {
		return newsServiceSource;
	}

	public void setNewsServiceSource(String newsServiceSource) {
		this.newsServiceSource = newsServiceSource;
	}

	public int getNewsVersions() {
		return newsVersions;
	}

	public void setNewsVersions(int newsVersions) {
		this.newsVersions = newsVersions;
	}

	public int getNewsOrders() {
		return newsOrders;
	}

	public void setNewsOrders(int newsOrders) {
		this.newsOrders = newsOrders;
	}

	public Date getNewsCreateTime() {
		return newsCreateTime;
	}

	public void setNewsCreateTime(Date newsCreateTime) {
		this.newsCreateTime = newsCreateTime;
	}

	public List<HomeNewsDetailVo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<HomeNewsDetailVo> newsList) {
		this.newsList = newsList;
	}

	
	

}
