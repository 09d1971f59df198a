/*
 * Collects the fields for a bookmark on an academic item and writes them into a new SoaringParam:
 * academicId, indexs, contents and bookmarkId, plus the paging values. Every key is written on
 * each call, so an unset indexs goes out as 0.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 学术趋势收藏参数传递
 * 
 *
 */
public class BookMarkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String academicId;

	private long indexs;

	private String contents;

	private String bookmarkId;
	
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("academicId", getAcademicId());
			soaringParam.put("indexs", getIndexs());
			soaringParam.put("contents", getContents());
			soaringParam.put("bookmarkId", getBookmarkId());
			// The paging values come from BaseParam getters, not from fields of this class, so
			// they must be set on the object before getSoaringParam is called.
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getAcademicId() {
		return academicId;
	}

	public void setAcademicId(String academicId) {
		this.academicId = academicId;
	}

	public long getIndexs() {
		return indexs;
	}

	public void setIndexs(long indexs) {
		this.indexs = indexs;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getBookmarkId() {
		return bookmarkId;
	}

	public void setBookmarkId(String bookmarkId) {
		this.bookmarkId = bookmarkId;
	}

}
