package com.cyvidor.dietitians.model.em;

/**
 * 我的发现模块的分类类型
 * 
 *
 */
public class FindItemType {
	
	// 话题
	public static final int FIND_ITEM_TYPE_TOPIC = 0;
	
	// 帖子
	public static final int FIND_ITEM_TYPE_POST = 1;
	
	// 原型考试
	public static final int FIND_ITEM_TYPE_EXAM = 2;
	
	// 模拟试卷
	public static final int FIND_ITEM_TYPE_PAPER = 3;
	
	// 基金
	public static final int FIND_ITEM_TYPE_FUND = 4;
	
}
