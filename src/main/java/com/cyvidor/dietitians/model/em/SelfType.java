package com.cyvidor.dietitians.model.em;

/**
 * 我的关注(isPraise)
 * 
 *
 */
public class SelfType {

	/**
	 * isPraise 
	 * <pre>
	 * 0, "没点赞";
	 * 1, "已经点赞"
	 * <pre>
	 */
	public static final int OTHERS_NO_PRAISE = 0; 
	
	public static final int OTHERS_IS_PRAISE = 1; 
	
	//认证
	public static final int FANS_NOT_CERTIFICATE = 0;  //未认证
	
	public static final int FANS_IS_CERTIFICATE = 1; //认证
	
	//普通，营养师和经营商
	public static final int FANS_TYPE_NORMAL = 0;  //普通

	/**
	 * The user kinds 0 to 2 share values with VipType but mean different kinds, so don't mix them.
	 */
	public static final int FANS_TYPE_DIETITIAN = 1; //营养师
	
	public static final int FANS_TYPE_BUSINESS = 2; //经营商
	
	//关注与互关
	public static final int FANS_I_ATTENTION = 1; //关注了对方
	
	/**
	 * These relation codes equal AttentionType's 0 to 3; change both classes together.
	 */
	public static final int FANS_I_ATTENTIONED = 2; //被对方关注
	
	public static final int FANS_ATTENTION_EACH_OTHER = 3; //互相关注
	
	public static final int FANS_ATTENTION_NO = 0; //没关注对方也没被对方关注
	
	//营养调查是否填写
	public static final int SURVEY_NO = 0; //否
	
	public static final int SURVEY_IS = 1; //是
	
}
