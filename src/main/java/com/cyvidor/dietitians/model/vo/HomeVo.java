/*
 * Holds one home-page module: its id, type name, pkey, pvalue, creation time and a config list
 * whose element type depends on the pvalue. jsonToObject reads the scalar keys first, then uses
 * pvalue to choose which list to build from "configList": banner groups, activity groups or news
 * groups. A parse fills at most one of the three lists. The other two keep their prior value,
 * which is null on a new object, so anything reading a list must allow for null.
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

public class HomeVo extends BaseVo{
 
	private static final long serialVersionUID = 1L;
	private String moduleId; //首页模块主键
	private String moduleTypeName; //首页模块类型名称
	private String modulePkey; //首页模块KEY
	private String modulePvalue; //首页模块类型
	private Date moduleCreateTime; //首页模块创建时间
	/**
	 * Not set by jsonToObject, because "configList" is parsed into one of the typed lists instead.
	 * This string changes only through its setter.
	 */
	private String moduleConfigList; // 首页模块配置列表
	private List<HomeBannerGroupVo> homeBannerList;
	private List<HomeActivityGroupVo> homeActivityList;
	private List<HomeNewsGroupVo> homeNewsList;
	
	public HomeVo() {
		super();
	}
	
	public HomeVo(JSONObject obj) {
		super(obj);
	}

	/**
	 * A missing string key becomes "". On null input no field is set.
	 */
	@Override
	protected void jsonToObject(JSONObject obj) {
		if (obj != null) {
			setModuleId(obj.optString("Id", ""));
			setModuleTypeName(obj.optString("typeName", ""));
			setModulePkey(obj.optString("pkey", ""));
			setModulePvalue(obj.optString("pvalue", ""));
			// The creation time is parsed only when it is non-blank after trimming. Otherwise the
			// field keeps its prior value, which is null on a new object.
			if (!obj.optString("createTime", "").trim().equals("")) {
				setModuleCreateTime(DateKit.stringConvertDateByPattern(
						obj.optString("createTime", ""), "yyyy-MM-dd HH:mm:ss"));
			}
			// Read once before the branch. It is null when "configList" is missing or not an
			// array, and each loop condition checks for that, so the chosen list is then empty.
			JSONArray configListArray = obj.optJSONArray("configList");
			// The dispatch relies on modulePvalue being set above. optString with a default of ""
			// gives a non-null value, so equals can be called on it. The match is exact and
			// case-sensitive: "bannerad" or any unlisted pvalue builds no list at all.
			if (getModulePvalue().equals("BannerAd")) {
				List<HomeBannerGroupVo> tempList = new ArrayList<HomeBannerGroupVo>();
				// Element i goes to position i. An element that is not a JSON object makes
				// optJSONObject return null, but it is still added.
				for (int i = 0; configListArray != null && i < configListArray.length(); i++) {
					HomeBannerGroupVo tempVo = new HomeBannerGroupVo(configListArray.optJSONObject(i));
					tempList.add(tempVo);
				}
				setHomeBannerList(tempList);
			} else if (getModulePvalue().equals("Activity")) {
				// For "Activity", each element becomes a HomeActivityGroupVo, and only
				// homeActivityList is replaced.
				List<HomeActivityGroupVo> tempList = new ArrayList<HomeActivityGroupVo>();
				for (int i = 0; configListArray != null && i < configListArray.length(); i++) {
					HomeActivityGroupVo tempVo = new HomeActivityGroupVo(configListArray.optJSONObject(i));
					tempList.add(tempVo);
				}
				setHomeActivityList(tempList);
			} else if (getModulePvalue().equals("News")) {
				// For "News", each element becomes a HomeNewsGroupVo, which parses its own nested
				// entry and item lists.
				List<HomeNewsGroupVo> tempList = new ArrayList<HomeNewsGroupVo>();
				for (int i = 0; configListArray != null && i < configListArray.length(); i++) {
					HomeNewsGroupVo tempVo = new HomeNewsGroupVo(configListArray.optJSONObject(i));
					tempList.add(tempVo);
				}
				setHomeNewsList(tempList);
			}
		}
	}

	/**
	 * Returns null, so no SoaringParam is built from this object.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleTypeName() {
		return moduleTypeName;
	}

	public void setModuleTypeName(String moduleTypeName) {
		this.moduleTypeName = moduleTypeName;
	}

	public String getModulePkey() {
		return modulePkey;
	}

	public void setModulePkey(String modulePkey) {
		this.modulePkey = modulePkey;
	}

	public String getModulePvalue() {
		return modulePvalue;
	}

	public void setModulePvalue(String modulePvalue) {
		this.modulePvalue = modulePvalue;
	}

	public Date getModuleCreateTime() {
		return moduleCreateTime;
	}

	public void setModuleCreateTime(Date moduleCreateTime) {
		this.moduleCreateTime = moduleCreateTime;
	}

	public String getModuleConfigList() {
		return moduleConfigList;
	}

	public void setModuleConfigList(String moduleConfigList) {
		this.moduleConfigList = moduleConfigList;
	}

	public List<HomeBannerGroupVo> getHomeBannerList() {
		return homeBannerList;
	}

	public void setHomeBannerList(List<HomeBannerGroupVo> homeBannerList) {
		this.homeBannerList = homeBannerList;
	}

	public List<HomeActivityGroupVo> getHomeActivityList() {
		return homeActivityList;
	}

	public void setHomeActivityList(List<HomeActivityGroupVo> homeActivityList) {
		this.homeActivityList = homeActivityList;
	}

	public List<HomeNewsGroupVo> getHomeNewsList() {
		return homeNewsList;
	}

	public void setHomeNewsList(List<HomeNewsGroupVo> homeNewsList) {
		this.homeNewsList = homeNewsList;
	}

}
