/*
 * Bookmark record parsed from a response: id, page index, creation time and content text.
 * jsonToObject maps the server's keys onto the fields and parses the time text with a fixed
 * pattern. pageNum is never read from JSON and changes only through its setter.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * Name : BookMarkVo Description : 书签数据bean
 * 
 */
public class BookMarkVo extends BaseVo {
	private static final long serialVersionUID = 1L;

	/** 书签Id */
	private String bookmarkId;
	/** 页码 */
	private long indexs;
	/** 添加时间 */
	private Date createTime;
	/** 内容 */
	private String contents;
	/** 当前页 */
	private int pageNum;

	public BookMarkVo() {
	}

	public BookMarkVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			// The server key Id fills bookmarkId; an absent index defaults to 0 and absent strings
			// to empty.
			setBookmarkId(jsonOfVo.optString("Id", ""));
			setIndexs(jsonOfVo.optLong("indexs", 0));
			// The text is parsed as yyyy-MM-dd HH:mm:ss; what comes back for an empty or
			// differently shaped string is decided by DateKit.
			setCreateTime(DateKit.stringConvertDateByPattern(
					jsonOfVo.optString("createTime", ""),
					"yyyy-MM-dd HH:mm:ss"));
			setContents(jsonOfVo.optString("contents", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Response-only, so it returns null instead of request parameters.
		return null;
	}

	public String getBookmarkId() {
		return bookmarkId;
	}

	public void setBookmarkId(String bookmarkId) {
		this.bookmarkId = bookmarkId;
	}

	public long getIndexs() {
		return indexs;
	}

	public void setIndexs(long indexs) {
		this.indexs = indexs;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

}
