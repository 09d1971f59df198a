/*
 * Base for model objects that a subclass fills from a JSON object in jsonToObject and that supply
 * their own request parameters through getSoaringParam. It also carries an untyped tag and the
 * string flags "1" and "0" for booleans and sex.
 */
package com.cyvidor.dietitians.model;

import com.cyvidor.netframework.api.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 功能：基本实体Vo
 */
public abstract class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String COMMON_STRING_BOOL_TRUE_FLAG = "1";
	public static final String COMMON_STRING_BOOL_FALSE_FLAG = "0";
	public static final String SEX_STRING_WOMAN_FLAG = "0";
	public static final String SEX_STRING_MAN_FLAG = "1";

	/**
	 * json to object
	 */
	protected abstract void jsonToObject(JSONObject json);

	public BaseVo() {
	}

	public BaseVo(JSONObject json) {
		jsonToObject(json);
	}

	/**
	 * Object that callers attach to the item; nothing here reads it.
	 */
	private Object tag;

	public abstract SoaringParam getSoaringParam();

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

}
