/*
 * Describes one academic paper listing: title, subtitle, author, organization, source portal,
 * link, size, publish time and a favourite flag. The JSON constructor passes the object to BaseVo,
 * and jsonToObject maps server keys onto differently named fields, for example title to
 * academicTitle and subTitle to academicSubTitle. The no-argument constructor leaves every field
 * unset.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

/**
 * 中华营养网实体
 * 
 */
public class PaperIntroVo extends BaseVo {

	/**
	 * 序列化文件
	 */
	private static final long serialVersionUID = 1L;

	private String organization;// 机构名称
	private String introduction; // 介绍
	private String author;// 作者
	private String academicSubTitle;// 副标题
	private String academicTitle;// 标题
	private String contentLink;// 内容链接地址
	private String academicId;// 文献Id
	private boolean isFavorite;// 是否收藏
	private Date publishTime;// 发布日期
	private String academicSource;// 门户
	private int size;// 文件大小

	public PaperIntroVo() {

	}

	/**
	 * 描述：带参构造函数
	 */
	public PaperIntroVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {

			// Only the id key is capitalized (Id); all the other keys read here are lowercase.
			this.setAcademicId(jsonOfVo.optString("Id", ""));// 文献Id
			this.setAcademicTitle(jsonOfVo.optString("title", ""));// 文献标题
			this.setIntroduction(jsonOfVo.optString("introduction", ""));// 简介
			// optBoolean accepts the boolean true or the string "true" in any letter case.
			// Anything else, or a missing key, gives false.
			this.setFavorite(jsonOfVo.optBoolean("isFavorite", false));//是否收藏
			this.setContentLink(jsonOfVo.optString("contentLink", ""));//内容链接地址
			this.setOrganization(jsonOfVo.optString("organization", ""));//机构名称
			this.setAcademicSource(jsonOfVo.optString("academicSource", ""));//门户
			// A missing or non-numeric size yields 0.
			this.setSize(jsonOfVo.optInt("size", 0));//文件大小
			// Unlike the sibling classes, publishTime is assigned whatever the parse returns, with
			// no empty or null check first. An absent key therefore stores the result of parsing
			// "" instead of leaving the field untouched.
			this.setPublishTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("publishTime", ""), "yyyy-MM-dd HH:mm:ss"));//发布日期
			this.setAcademicSubTitle(jsonOfVo.optString("subTitle", ""));//副标题
			this.setAuthor(jsonOfVo.optString("author", ""));//作者
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Always returns null.
		return null;
	}

	public String getAcademicId() {
		return academicId;
	}

	public void setAcademicId(String academicId) {
		this.academicId = academicId;
	}

	public String getAcademicTitle() {
		return academicTitle;
	}

	public void setAcademicTitle(String academicTitle) {
		this.academicTitle = academicTitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getContentLink() {
		return contentLink;
	}

	public void setContentLink(String contentLink) {
		this.contentLink = contentLink;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getAcademicSource() {
		return academicSource;
	}

	public void setAcademicSource(String academicSource) {
		this.academicSource = academicSource;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public String getAcademicSubTitle() {
		return academicSubTitle;
	}

	public void setAcademicSubTitle(String academicSubTitle) {
		this.academicSubTitle = academicSubTitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
