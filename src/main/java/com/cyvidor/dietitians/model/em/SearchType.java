package com.cyvidor.dietitians.model.em;

/**
 * 搜索类型枚举（话题：gambit；帖子：post；红人：user）
 * 
 * 
 */
public class SearchType {

	// 话题
	public static final String GAMBIT = "gambit";

	// 帖子
	public static final String POST = "post";

	// 红人
	public static final String USER = "user";
	
	// 红人帖子
	public static final String USER_POST = "userpost";

}
