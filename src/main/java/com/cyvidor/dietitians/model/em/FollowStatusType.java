package com.cyvidor.dietitians.model.em;

/**
 * 关注类型
 * 
 */
public class FollowStatusType {

	// 关注
	public static final int FOLLOW_STATUS_TYPE_FOLLOW = 1;

	// 取消关注
	public static final int FOLLOW_STATUS_TYPE_UNFOLLOW = 2;

}
