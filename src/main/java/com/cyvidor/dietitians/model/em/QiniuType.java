package com.cyvidor.dietitians.model.em;

/**
 * 七牛上传类型
 * 
 *
 */
public class QiniuType {
	
	// 首页图片
	public static final int PUT_IMAGE_HOME = 3;
	
	// 客户端头像
	public static final int PUT_IMAGE_CLIENT_HEAD = 4;
	
	// 经营商商机咨询
	public static final int PUT_IMAGE_BUSINESS_CONSULTING = 5;
	
	// 经营商广告
	public static final int PUT_IMAGE_AD = 6;
	
	// 经营商头像
	public static final int PUT_IMAGE_MANAGE_HEAD = 7;
	
	// 考试类型图片
	public static final int PUT_IMAGE_EXAM_TYPE = 8;
	
	// 个人背景
	public static final int PUT_IMAGE_PERSONAL_BACKGROUND = 9;

}
