package com.cyvidor.dietitians.model.em;

/**
 * VIP用户类型枚举
 * 
 * 
 */
public class VipTypeString {
	
	// 普通
	public static final String VIP_TYPE_PERSON_STRING = "0";
	
	// 教授专家
	public static final String VIP_TYPE_EXPERT_STRING = "1";
	
	// 大型企业
	public static final String VIP_TYPE_ENTERPRISE_STRING = "2";
}
