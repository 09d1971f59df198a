/*
 * Models one saved favourite entry from a JSON object: text fields such as title, contents and
 * links, a type, a size, a parsed favourite date and a favourite flag. jsonToObject fills most
 * fields with empty-string, zero or false defaults, and turns the date text into a Date through
 * DateKit. Several fields are never read from JSON and change only through their setters: the
 * last-modify and publish-time strings, the two counters and the selection flag. getSoaringParam
 * returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONObject;

public class SelfFavoritesVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * The setters for the capitalised fields FavoritesId, ReviewCount and FavoriteCount assign
	 * them without this, because the parameter names differ in case and cause no clash.
	 */
	private String FavoritesId;
	private String sourceId;
	private String newssourceId;
	private String newsImg;
	private String title;
	private String contents;
	private Date favoriteDate;
	private String lastModify;
	private String contentLink;
	private String publishTime;
	private int ReviewCount;
	private int FavoriteCount;
	private int type;
	private String subTitle;
	private String introduction;
	private String academicSource;
	private String organization;
	private int size;
	/**
	 * Parsing never touches this field; it starts false and changes only through setSelect.
	 */
	private boolean isSelect;
	private boolean isFavorite;
	public SelfFavoritesVo() {
		super();
	}

	public SelfFavoritesVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// On null input no field is assigned and the object keeps Java defaults.
		if (jsonOfVo != null) {
			setNewsImg(jsonOfVo.optString("newsImg", ""));
			setTitle(jsonOfVo.optString("title", ""));
			setType(jsonOfVo.optInt("type", 0));
			setSubTitle(jsonOfVo.optString("subTitle", ""));
			setContents(jsonOfVo.optString("contents", ""));
			setSourceId(jsonOfVo.optString("sourceId", ""));
			setNewssourceId(jsonOfVo.optString("newssourceId", ""));
			setContentLink(jsonOfVo.optString("contentLink", ""));
			setIntroduction(jsonOfVo.optString("introduction", ""));
			setAcademicSource(jsonOfVo.optString("academicSource", ""));
			// Unlike the other keys, this one is capitalised to match the field name.
			setFavoritesId(jsonOfVo.optString("FavoritesId", ""));
			setOrganization(jsonOfVo.optString("organization", ""));
			setSize(jsonOfVo.optInt("size", 0));
			// The text must match year-month-day followed by 24-hour time with seconds. A missing
			// key hands DateKit an empty string, and whatever DateKit returns for that is stored
			// as is.
			setFavoriteDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("favoriteDate", ""), "yyyy-MM-dd HH:mm:ss"));
			// Reads the boolean key "isFavorite"; a missing key leaves the flag false.
			setFavorite(jsonOfVo.optBoolean("isFavorite", false));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public Date getFavoriteDate() {
		return favoriteDate;
	}

	public void setFavoriteDate(Date favoriteDate) {
		this.favoriteDate = favoriteDate;
	}

	public String getNewsImg() {
		return newsImg;
	}

	public void setNewsImg(String newsImg) {
		this.newsImg = newsImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getFavoritesId() {
		return FavoritesId;
	}

	public void setFavoritesId(String favoritesId) {
		FavoritesId = favoritesId;
	}

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public String getNewssourceId() {
		return newssourceId;
	}

	public void setNewssourceId(String newssourceId) {
		this.newssourceId = newssourceId;
	}

	public String getContentLink() {
		return contentLink;
	}

	public void setContentLink(String contentLink) {
		this.contentLink = contentLink;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		ReviewCount = reviewCount;
	}

	public int getFavoriteCount() {
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		FavoriteCount = favoriteCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getAcademicSource() {
		return academicSource;
	}

	public void setAcademicSource(String academicSource) {
		this.academicSource = academicSource;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Named setFavorite rather than setIsFavorite, and it is the setter jsonToObject calls for
	 * this flag.
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

}
