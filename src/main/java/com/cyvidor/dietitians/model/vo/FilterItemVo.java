/*
 * Holds one filter choice that is built in code through setters. jsonToObject reads nothing and
 * there is no JSON constructor, so every field keeps its default until it is set. getSoaringParam
 * returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.dietitians.model.em.FilterItemType;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class FilterItemVo extends BaseVo {
	private int itemId;
	/**
	 * Category of the item as a FilterItemType constant. It is null until setItemType is called.
	 */
	private FilterItemType itemType;
	private String itemName;
	/**
	 * Icon reference held as an int. It is 0 until setIconResourceId is called.
	 */
	private int iconResourceId;
	private boolean revisability;

	private static final long serialVersionUID = 1L;

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public FilterItemType getItemType() {
		return itemType;
	}

	public void setItemType(FilterItemType itemType) {
		this.itemType = itemType;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public boolean isRevisability() {
		return revisability;
	}

	public void setRevisability(boolean revisability) {
		this.revisability = revisability;
	}

}
