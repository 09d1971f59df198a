/*
 * Holds int codes for follow and praise actions and for the follow relation between two users. The
 * action and praise names share the values 1 and 2, so only the constant's name tells which
 * meaning a number has.
 */
package com.cyvidor.dietitians.model.em;

/**
 * 关注状态
 * 
 *
 */
public class AttentionType {

	public static final int POST_TYPE_ADD_ATTENTION = 1; //关注的状态
	
	public static final int POST_TYPE_DELETE_ATTENTION = 2; //取消关注的状态
	
	public static final int POST_TYPE_ADD_PRAISE = 1; //别人赞的状态
	
	public static final int POST_TYPE_DELETE_PRAISE = 2; //别人取消赞的状态
	
	/**
	 * <pre>
	 * 0,"互相没关注对方";
	 * 1,"已关注了对方"; 
	 * 2,"已被对方关注"使用到(own为 0);
	 * 3,"互相关注对方"使用到(own为任何数)一般自己查看自己的行为。
	 * 5, "没消息" 查看信息型
	 * </pre> 
	 */
	
	public static final int EACH_OTHER_NO_ATTENTION = 0;
	
	public static final int I_HAD_ATTENTION = 1;
	
	public static final int I_HAD_ATTENTIONED = 2;

	public static final int EACH_OTHER_ATTENTION = 3;
	
	public static final int NO_MESSAGE = 5;
}
