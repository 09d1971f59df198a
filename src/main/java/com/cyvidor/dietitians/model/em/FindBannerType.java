package com.cyvidor.dietitians.model.em;

/**
 * 发现页中banner类型
 * 
 *
 */
public class FindBannerType {

	//wap页
	public static final int FIND_BANNER_TYPE_WAP = 1;
	
	//话题
	public static final int FIND_BANNER_TYPE_TOPIC = 2;
}
