/*
 * Reads City rows by building select statements from the BaseDao fragments and copying cursor
 * columns into CityVo objects.
 */
package com.cyvidor.dietitians.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.cyvidor.dietitians.dao.BaseDao;
import com.cyvidor.dietitians.model.vo.CityVo;
import com.cyvidor.dietitians.model.vo.ExamVo;

import java.util.List;

/**
 * City table manipulate.
 *
 */
public class CityDao extends BaseDao {

	public static final String TABLE_NAME = "City";

	/**
	 * Resolves to "insert into City (cityId,cityName,provinceId) values"; a parenthesised list of
	 * values must be appended.
	 */
	public static final String SQL_INSERT = "insert into " + TABLE_NAME
			+ " (" + CityDao.TB_CITY_ID + C + CityDao.TB_CITY_NAME + C + CityDao.TB_CITY_PROVINCE_ID
			+ ") " + VALUES;

	public static final String TB_ID = "id";

	public static final String TB_CITY_ID = "cityId";

	public static final String TB_CITY_NAME = "cityName";

	public static final String TB_CITY_PROVINCE_ID = "provinceId";

	public CityDao(Context context) {
		super(context);
	}

	public void insertCity(List<ExamVo> data) {

	}

	/**
	 * For cityId 12 the statement is select * from City where cityId='12'. Only the first matching
	 * row is used, and null is returned when no row matches or the query fails.
	 */
	public CityVo selectOneCity(String cityId) {
		String sql = SELECT_ALL_FROM + U + TABLE_NAME + U + WHERE + U
				+ TB_CITY_ID + EQ + I + escapeSql(cityId) + I;
		Cursor cursor = baseSelect(sql);
		CityVo cityVo = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				cityVo = new CityVo();
				cityVo.setCityId(cursor.getString(cursor
						.getColumnIndex(TB_CITY_ID)));
				cityVo.setCityName(cursor.getString(cursor
						.getColumnIndex(TB_CITY_NAME)));
				cityVo.setProvinceID(cursor.getString(cursor
						.getColumnIndex(TB_CITY_PROVINCE_ID)));
				break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return cityVo;
	}

}
