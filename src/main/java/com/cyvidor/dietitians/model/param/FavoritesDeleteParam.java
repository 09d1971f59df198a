/*
 * Describes one favourite to delete and serves as an element of FavoritesDeleteListParam. It
 * extends the base class's SoaringParam with sourceId, favoriteId, type and title.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 收藏夹-批量删除收藏 Request参数定义
 * 
 * 
 */
public class FavoritesDeleteParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * sourceId
	 */
	private String sourceId;

	/**
	 * favoriteId
	 */
	private String favoriteId;

	/**
	 * type
	 */
	private int type;

	/**
	 * title
	 */
	private String title;

	/**
	 * dietitianId
	 */
	private String dietitianId;

	@Override
	public SoaringParam getSoaringParam() {
		// Because each element starts from super, each list entry also repeats whatever BaseParam
		// adds, once per entry.
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			soaringParam.put("sourceId", getSourceId());
			soaringParam.put("favoriteId", getFavoriteId());
			// type is an int, so an unset value goes out as 0.
			soaringParam.put("type", getType());
			// title is written last, so if an earlier put throws, the entry ends up with fewer
			// keys but is still returned.
			soaringParam.put("title", getTitle());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
