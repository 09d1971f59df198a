/*
 * Bundles several favourite deletions into one request. Each FavoritesDeleteParam builds its own
 * SoaringParam, and these are gathered into a JSONArray put under "favoritesList" on top of the
 * base class's parameters.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收藏夹-批量删除收藏 Request参数定义
 * 
 * 
 */
public class FavoritesDeleteListParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 批量删除收藏列表
	 */
	private List<FavoritesDeleteParam> favoritesList;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = super.getSoaringParam();
		try {
			JSONArray stepArray = new JSONArray();
			// A null list still yields an empty array under "favoritesList", so the key is present
			// either way.
			if (getFavoritesList() != null) {
				for (int i = 0; i < getFavoritesList().size(); i++) {
					// Each element becomes one array entry holding its own nested parameter
					// object.
					stepArray.put(getFavoritesList().get(i).getSoaringParam());
				}
			}
			soaringParam.put("favoritesList", stepArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public List<FavoritesDeleteParam> getFavoritesList() {
		return favoritesList;
	}

	public void setFavoritesList(List<FavoritesDeleteParam> favoritesList) {
		this.favoritesList = favoritesList;
	}
}
