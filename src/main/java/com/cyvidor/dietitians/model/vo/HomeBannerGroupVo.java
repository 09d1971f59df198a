/*
 * Holds one home-page banner group read from a server JSON object: id, title, type code, row and
 * column counts, version, order, creation time and a list of HomeBannerVo entries. jsonToObject
 * copies each key through the setters, falling back to an empty string or 0 when a key is missing.
 * It passes each element of configDetailList to the HomeBannerVo JSON constructor, whose
 * jsonToObject reads bannerAdList into HomeBannerDetailVo entries. One group therefore holds
 * banners, and each banner holds its ads.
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
 * desc:首页banner模块组对象vo
 */
public class HomeBannerGroupVo extends BaseVo{
	
	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	/** banner组ID*/
	private String bannerGroupId;
	/** banner组标题*/
	private String bannerGroupTitle;
	/** banner组类型码*/
	private String bannerGroupTypeCode;
	/** 行数*/
	private int bannerGroupRows;
	/** 列数*/
	private int bannerGroupColumns;
	/** banner组版本号*/
	private int bannerGroupVersions;
	/** banner组顺序*/
	private int bannerGroupOrders;
	/** banner组创建时间*/
	private Date bannerGroupCreateTime;
	/** banner集合 */
	private List<HomeBannerVo> bannerGroupConfigDetailList;
	
	/**
	 * desc:无参构造函数
	 */
	public HomeBannerGroupVo() {
	}

	/**
	 * desc:有参构造函数
	 * @param jsonOfVo
	 */
	public HomeBannerGroupVo(JSONObject jsonOfVo) {
		// Hands the raw object to BaseVo; no keys are read in the constructor body.
		super(jsonOfVo);
	}

	/*
	 * desc:服务器数据转成vo
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// With a null input nothing is set, so the list stays null rather than empty, unlike a
		// present object that merely lacks configDetailList.
		if (jsonOfVo != null) {
			// Logs the whole incoming object at verbose level under the tag "die" each time a
			// group is parsed.
			LogTools.v("die", "home banner jsonOfVo = " + jsonOfVo);
			// The key names are the same as in HomeActivityGroupVo, starting with the capitalised
			// "Id".
			setBannerGroupId(jsonOfVo.optString("Id", ""));
			setBannerGroupTitle(jsonOfVo.optString("title", ""));
			setBannerGroupTypeCode(jsonOfVo.optString("typeCode", ""));
			// rows and columns fall back to 0 when absent or non-numeric; nothing here compares
			// them with the number of banners in the list.
			setBannerGroupRows(jsonOfVo.optInt("rows", 0));
			setBannerGroupColumns(jsonOfVo.optInt("columns", 0));
			setBannerGroupVersions(jsonOfVo.optInt("versions", 0));
			setBannerGroupOrders(jsonOfVo.optInt("orders", 0));
			// The date stays null unless createTime holds non-whitespace text, which is parsed
			// with the year-month-day hour:minute:second pattern.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setBannerGroupCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			JSONArray configDetailListArray = jsonOfVo.optJSONArray("configDetailList");
			List<HomeBannerVo> tempList = new ArrayList<HomeBannerVo>();
			// The array null check in the loop condition makes a missing or non-array
			// configDetailList yield an empty list; four elements yield four HomeBannerVo entries
			// in array order.
			for (int i=0; configDetailListArray != null && i<configDetailListArray.length(); i++) {
				// A non-object element comes back from optJSONObject as null and is still wrapped
				// and added, which keeps list indexes equal to array indexes.
				HomeBannerVo tempVo = new HomeBannerVo(configDetailListArray.optJSONObject(i));
				tempList.add(tempVo);
			}
			setBannerGroupConfigDetailList(tempList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Provides no SoaringParam; callers get null.
		return null;
	}

	public String getBannerGroupId() {
		return bannerGroupId;
	}

	public void setBannerGroupId(String bannerGroupId) {
		this.bannerGroupId = bannerGroupId;
	}

	public String getBannerGroupTitle() {
		return bannerGroupTitle;
	}

	public void setBannerGroupTitle(String bannerGroupTitle) {
		this.bannerGroupTitle = bannerGroupTitle;
	}

	public String getBannerGroupTypeCode() {
		return bannerGroupTypeCode;
	}

	public void setBannerGroupTypeCode(String bannerGroupTypeCode) {
		this.bannerGroupTypeCode = bannerGroupTypeCode;
	}

	public int getBannerGroupRows() {
		return bannerGroupRows;
	}

	public void setBannerGroupRows(int bannerGroupRows) {
		this.bannerGroupRows = bannerGroupRows;
	}

	public int getBannerGroupColumns() {
		return bannerGroupColumns;
	}

	public void setBannerGroupColumns(int bannerGroupColumns) {
		this.bannerGroupColumns = bannerGroupColumns;
	}

	public int getBannerGroupVersions() {
		return bannerGroupVersions;
	}

	public void setBannerGroupVersions(int bannerGroupVersions) {
		this.bannerGroupVersions = bannerGroupVersions;
	}

	public int getBannerGroupOrders() {
		return bannerGroupOrders;
	}

	public void setBannerGroupOrders(int bannerGroupOrders) {
		this.bannerGroupOrders = bannerGroupOrders;
	}

	public Date getBannerGroupCreateTime() {
		return bannerGroupCreateTime;
	}

	public void setBannerGroupCreateTime(Date bannerGroupCreateTime) {
		this.bannerGroupCreateTime = bannerGroupCreateTime;
	}

	public List<HomeBannerVo> getBannerGroupConfigDetailList() {
		return bannerGroupConfigDetailList;
	}

	public void setBannerGroupConfigDetailList(
			List<HomeBannerVo> bannerGroupConfigDetailList) {
		// Stores the caller's list reference as is, without copying.
		this.bannerGroupConfigDetailList = bannerGroupConfigDetailList;
	}
	
}
