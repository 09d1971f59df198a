package com.cyvidor.dietitians.model.em;

/**
 * 用户收藏类型枚举（1:行业内容 2：学术趋势）
 * 
 * 
 */
public class FavoriteType {

	// 行业内容
	public static final int FAVORITE_TYPE_INLINE_INFO = 1;

	// 学术趋势
	public static final int FAVORITE_TYPE_ACADEMIC_TRENDS = 2;

}
