/*
 * Caches the province and city lists in two tables. insertAll writes one Provence row per province
 * and one City row per city, and selectAll rebuilds each province with the cities whose provinceId
 * matches it. selectVersion reads the version stored on the first province row. deleteAll clears
 * both tables; insertAll only appends, so running it twice without deleteAll leaves every province
 * and city stored twice.
 */
package com.cyvidor.dietitians.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.cyvidor.dietitians.dao.BaseDao;
import com.cyvidor.dietitians.model.vo.CityVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;
import com.cyvidor.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class ProvenceDao extends BaseDao {

	public ProvenceDao(Context context) {
		super(context);
	}
	
	/**
	 * Column names for the Provence table; the City table's names are written inline in the SQL
	 * below.
	 */
	private static final String TB_NAME = "Provence";
	private static final String TB_PROVENCE_ID = "provinceId";
	private static final String TB_PROVENCE_NAME = "provinceName";
	private static final String TB_VERSION = "provinceVersion";
	
	/**
	 * 保存所有省市的数据库命令
	 */
	private static final String SQL_INSERT_DB = "insert into "
			+ TB_NAME 
			+ " ("
			+ TB_PROVENCE_ID + ","
			+ TB_PROVENCE_NAME + ","
			+ TB_VERSION+ ") values";
	
	// 单引号加倍, 以便文本可以放进SQL字符串字面量
	public static String escapeSql(Object value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Does nothing for a null or empty list. Otherwise the statements go out in one call, each
	 * province followed by its cities, with the version written as a bare number on every province
	 * row.
	 */
	public void insertAll(List<ProvinceCityVo> data){
		
		List<String> sqls = new ArrayList<String>();
		
		if(!JavaKit.isListEmpty(data)){
			
			for(int i = 0;i<data.size();i++){
				
				ProvinceCityVo provenceVo = data.get(i);
				
				String sql = SQL_INSERT_DB + " ('"
						+ escapeSql(provenceVo.getProvinceId())+"','"
						+ escapeSql(provenceVo.getProvinceName())+"',"
						+ provenceVo.getVersion() + ")";
				
				sqls.add(sql);
				
				//获得该省的所有城市
				if(!JavaKit.isListEmpty(provenceVo.getCityList())){
					for(int j = 0;j<provenceVo.getCityList().size();j++){
						// The cast expects each city list entry to be a CityVo. Each city row
						// keeps the provinceID the CityVo carries, not the id of the province
						// being written.
						CityVo cityVo = (CityVo) provenceVo.getCityList().get(j);
						String citySql = "insert into City (cityId,cityName,provinceId) values ('"
								+ escapeSql(cityVo.getCityId())+"','"
								+ escapeSql(cityVo.getCityName())+"','"
								+ escapeSql(cityVo.getProvinceID())+"')";
						sqls.add(citySql);
					}
				}
				
			}
			
			//执行sql
			baseInserMultiple(sqls);
		}
	}
	
	public List<ProvinceCityVo> selectAll(){
		
		String sql = "select * from "+TB_NAME;
		
		// Stays null when the table has no rows, so callers get null rather than an empty list.
		List<ProvinceCityVo> data = null;
		
		Cursor cursor = this.baseSelect(sql);
		
		if(cursor != null && cursor.getCount() > 0){
			
			data = new ArrayList<ProvinceCityVo>();
			
			//所有省份信息
			while(cursor != null && cursor.getCount() > 0&&cursor.moveToNext()){
				
				ProvinceCityVo provinceCityVo = new ProvinceCityVo();
				String provenceId = cursor.getString(cursor.getColumnIndex(TB_PROVENCE_ID));
				provinceCityVo.setProvinceId(provenceId);
				provinceCityVo.setProvinceName(cursor.getString(cursor.getColumnIndex(TB_PROVENCE_NAME)));
				provinceCityVo.setVersion(cursor.getInt(cursor
						.getColumnIndex(TB_VERSION)));
				
				// Runs one city query per province, matching on the provinceId just read.
				String citySql = "select * from City where provinceId='"+escapeSql(provenceId)+"'";
				
				Cursor cityCursor = this.baseSelect(citySql);
				
				if(cityCursor != null){
					
					List<CityVo> citys = new ArrayList<CityVo>();
					
					while(cityCursor != null && cityCursor.getCount() > 0&&cityCursor.moveToNext()){
						CityVo cityVo = new CityVo();
						cityVo.setCityId(cityCursor.getString(cityCursor.getColumnIndex("cityId")));
						cityVo.setCityName(cityCursor.getString(cityCursor.getColumnIndex("cityName")));
						cityVo.setProvinceID(cityCursor.getString(cityCursor.getColumnIndex("provinceId")));
						citys.add(cityVo);
					}
					
					// A province with no cities still gets an empty list, not null, whenever the
					// city cursor exists.
					provinceCityVo.setCityList(citys);
					cityCursor.close();
					
				}
				
				
				data.add(provinceCityVo);
				
			}
			
		}
		
		if(cursor != null){
			cursor.close();
		}
		
		return data;
	}
	
	/**
	 * 获得城市数据库版本
	 */
	public int selectVersion(){
		
		int version =0;
		
		// limit 0,1 reads one row from offset 0, so the first row's version stands for the whole
		// table; an empty table leaves the result at 0.
		String sql = "select "+TB_VERSION+" from "+TB_NAME+" limit 0,1";
		
		Cursor cursor = this.baseSelect(sql);
		
		if(cursor != null && cursor.getCount() > 0){
			
			if(cursor != null && cursor.getCount() > 0&&cursor.moveToNext()){
				version = cursor.getInt(cursor.getColumnIndex(TB_VERSION));
			}
			
		}
		
		if(cursor != null){
			cursor.close();
		}
		
		return version;
	}
	
	public void deleteAll(){
		// Cities are removed along with the provinces, matching what insertAll writes.
		String sql = "delete from "+TB_NAME;
		String sql2 = "delete from City";
		this.baseDelete(sql);
		this.baseDelete(sql2);
	}
	

}
