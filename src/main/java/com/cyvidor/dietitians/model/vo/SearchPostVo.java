/*
 * Splits a post search response into two lists. The "User" array becomes SearchPostUserVo items
 * and the "Post" array becomes CardVo items, each kept in array order. Both lists are built fresh
 * on each parse and replace any earlier ones.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPostVo extends BaseVo {

	private List<SearchPostUserVo> searchPostUserList;
	private List<CardVo> cardList;
	
	public SearchPostVo() {
		super();
	}
	
	public SearchPostVo(JSONObject json) {
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			JSONArray userItemArray = jsonOfVo.optJSONArray("User");
			// Created even when the array is absent, so a parsed object has an empty user list,
			// never a null one.
			List<SearchPostUserVo> postUserItemList = new ArrayList<SearchPostUserVo>();
			if(userItemArray != null){
				for (int i = 0; i < userItemArray.length(); i++) {
					SearchPostUserVo searchPostUserVo = new SearchPostUserVo(userItemArray.optJSONObject(i));
					postUserItemList.add(searchPostUserVo);
				}
			}
			setSearchPostUserList(postUserItemList);
			
			
			JSONArray postItemArray = jsonOfVo.optJSONArray("Post");
			List<CardVo> cardItemList = new ArrayList<CardVo>();
			if(postItemArray != null){
				for (int i = 0; i < postItemArray.length(); i++) {
					// An element of "Post" that is not an object reaches CardVo as null.
					CardVo cardVo = new CardVo(postItemArray.optJSONObject(i));
					cardItemList.add(cardVo);
				}
			}
			setCardList(cardItemList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public List<SearchPostUserVo> getSearchPostUserList() {
		return searchPostUserList;
	}

	public void setSearchPostUserList(List<SearchPostUserVo> searchPostUserList) {
		this.searchPostUserList = searchPostUserList;
	}

	public List<CardVo> getCardList() {
		return cardList;
	}

	public void setCardList(List<CardVo> cardList) {
		this.cardList = cardList;
	}



}
