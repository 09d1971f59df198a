/*
 * Adds an item to favourites. It starts from the base class's SoaringParam and adds type, a
 * formatted favoriteDate, sourceId and dietitianId. favoriteType is a String here and is written
 * under the key "type", not its field name.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;

/**
 * 收藏夹-添加收藏 Request参数定义
 * 
 * 
 */
public class FavoriteParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * favoriteType
	 */
	private String favoriteType;

	/**
	 * favoriteDate
	 */
	private Date favoriteDate;

	/**
	 * sourceId
	 */
	private String sourceId;

	/**
	 * dietitianId
	 */
	private String dietitianId;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			soaringParam.put("type", getFavoriteType());
			// In standard Java pattern letters, this gives year-month-day and then 24-hour
			// hour:minute:second, so 3:05:09 in the afternoon appears as 15:05:09 in the time
			// part.
			soaringParam.put("favoriteDate",
					DateKit.dateConvertStringByPattern(getFavoriteDate(),
							"yyyy-MM-dd HH:mm:ss"));
			soaringParam.put("sourceId", getSourceId());
			// dietitianId is written last, so a failure in the date step skips both sourceId and
			// dietitianId.
			soaringParam.put("dietitianId", getDietitianId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public String getFavoriteType() {
		return favoriteType;
	}

	public void setFavoriteType(String favoriteType) {
		this.favoriteType = favoriteType;
	}

	public Date getFavoriteDate() {
		return favoriteDate;
	}

	public void setFavoriteDate(Date favoriteDate) {
		this.favoriteDate = favoriteDate;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}
}
