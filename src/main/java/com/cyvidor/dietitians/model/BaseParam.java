/*
 * Holds paging and sorting values for list requests. The values are read from JSON through the
 * BaseVo hook and turned into request parameters for the network layer. Only the two sort fields
 * go into those parameters.
 */
package com.cyvidor.dietitians.model;

import com.cyvidor.netframework.api.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页参数实体
 */
public class BaseParam extends BaseVo implements Serializable {

	private static final long serialVersionUID = 4721525578725930655L;

	/**
	 * 当前页码
	 */
	private int pageIndex = 1;

	/**
	 * 每页条数
	 */
	private int pageSize = 10;
   
	/**
	 * 排序类型
	 */
	private int sortType = 0;
	
	private int sortMode = 0;
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Any missing key sets its field to 0, so a parsed object gets page index 0 and page size
		// 0 rather than the field defaults of 1 and 10.
		setPageIndex(jsonOfVo.optInt("pageIndex", 0));
		setPageSize(jsonOfVo.optInt("pageSize", 0));
		setSortMode(jsonOfVo.optInt("sortMode", 0));
		setSortType(jsonOfVo.optInt("sortType", 0));
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam p = new SoaringParam();
		try {
			// If put throws JSONException, the error is printed and the partly filled parameters
			// are still returned.
			p.put("sortMode", getSortMode());
			p.put("sortType", getSortType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}
	
	
}
