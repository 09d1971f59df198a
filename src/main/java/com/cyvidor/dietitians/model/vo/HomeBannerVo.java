/*
 * Holds one banner entry of a banner group, built from each element of the group's
 * configDetailList. jsonToObject fills the id, title, pkey/pvalue pair, service source, version,
 * order and creation time, using an empty string or 0 for missing keys. It turns every element of
 * bannerAdList into a HomeBannerDetailVo through that class's JSON constructor. Its key names
 * match HomeActivityVo except for the nested array key.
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
 * desc:首页组场景vo
 */
public class HomeBannerVo extends BaseVo{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 首页场景ID*/
	private String bannerId;
	/** banner组标题*/
	private String bannerTitle;
	/** 首页链接分类key*/
	private String bannerPkey;
	/** 首页链接分类value*/
	private String bannerPvalue;
	/** 首页服务来源*/
	private String bannerServiceSource;
	/** 首页组版本*/
	private int bannerVersions;
	/** 首页组顺序*/
	private int bannerOrders;
	/** 创建时间*/
	private Date bannerCreateTime;
	/** 首页广告集*/
	private List<HomeBannerDetailVo> bannerAdList;
	
	/**
	 * desc:无参构造方法
	 */
	public HomeBannerVo() {
		// Leaves every field unset, for callers that fill the object through the setters.
		super();
	}

	/**
	 * desc:有参构造方法
	 * @param jsonOfVo
	 */
	public HomeBannerVo(JSONObject jsonOfVo) {
		super(jsonOfVo);
	}

	/*
	 * desc:服务器数据转成HomeBannerVo对象
	 * @param jsonOfVo
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null input, which HomeBannerGroupVo can pass for a non-object array element, leaves
		// every field at its Java default, including a null bannerAdList.
		if (jsonOfVo != null) {
			setBannerId(jsonOfVo.optString("Id", ""));
			setBannerTitle(jsonOfVo.optString("title", ""));
			// pkey and pvalue are copied as raw strings; nothing here checks that both are present
			// together.
			setBannerPkey(jsonOfVo.optString("pkey", ""));
			setBannerPvalue(jsonOfVo.optString("pvalue", ""));
			setBannerServiceSource(jsonOfVo.optString("serviceSource", ""));
			setBannerVersions(jsonOfVo.optInt("versions", 0));
			setBannerOrders(jsonOfVo.optInt("orders", 0));
			// An absent or whitespace-only createTime keeps the date null; any other text is
			// parsed with the year-month-day hour:minute:second pattern.
			if (!jsonOfVo.optString("createTime", "").trim().equals("")) {
				setBannerCreateTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			JSONArray bannerAdListArray = jsonOfVo.optJSONArray("bannerAdList");
			List<HomeBannerDetailVo> tempList = new ArrayList<HomeBannerDetailVo>();
			// Checking the array in the loop condition gives an empty list when bannerAdList is
			// missing or not an array; an array of two ads gives two entries in order.
			for (int i=0; bannerAdListArray != null && i<bannerAdListArray.length(); i++) {
				// An element that is not a JSON object comes back as null and is still added as an
				// entry.
				HomeBannerDetailVo tempVo = new HomeBannerDetailVo(bannerAdListArray.optJSONObject(i));
				tempList.add(tempVo);
			}
			setBannerAdList(tempList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Supplies no SoaringParam; callers get null.
		return null;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public String getBannerPkey() {
		return bannerPkey;
	}

	public void setBannerPkey(String bannerPkey) {
		this.bannerPkey = bannerPkey;
	}

	public String getBannerPvalue() {
		return bannerPvalue;
	}

	public void setBannerPvalue(String bannerPvalue) {
		this.bannerPvalue = bannerPvalue;
	}

	public String getBannerServiceSource() {
		return bannerServiceSource;
	}

	public void setBannerServiceSource(String bannerServiceSource) {
		this.bannerServiceSource = bannerServiceSource;
	}

	public int getBannerVersions() {
		return bannerVersions;
	}

	public void setBannerVersions(int bannerVersions) {
		this.bannerVersions = bannerVersions;
	}

	public int getBannerOrders() {
		return bannerOrders;
	}

	public void setBannerOrders(int bannerOrders) {
		this.bannerOrders = bannerOrders;
	}

	public Date getBannerCreateTime() {
		return bannerCreateTime;
	}

	public void setBannerCreateTime(Date bannerCreateTime) {
		this.bannerCreateTime = bannerCreateTime;
	}

	public List<HomeBannerDetailVo> getBannerAdList() {
		return bannerAdList;
	}

	public void setBannerAdList(List<HomeBannerDetailVo> bannerAdList) {
		// Keeps the given list reference without copying it.
		this.bannerAdList = bannerAdList;
	}
	
}
