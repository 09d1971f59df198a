package com.cyvidor.dietitians.model.em;

/**
 * VIP用户类型枚举
 * 
 * 
 */
public class VipType {
	
	// 普通
	public static final int VIP_TYPE_PERSON = 0;
	
	// 教授专家
	public static final int VIP_TYPE_EXPERT = 1;
	
	// 大型企业
	public static final int VIP_TYPE_ENTERPRISE = 2;
}
