package com.cyvidor.dietitians.model.em;

/**
 * 点赞/收藏状态
 * 
 */
public class PostType {

	// 点赞/收藏 未开始
	public static final int AGREE_NO = 0;

	// 点赞
	public static final int AGREE_ADD = 1;

	// 取消点赞
	public static final int AGREE_DELETE = 2;

	// 点赞/收藏 已点
	public static final int AGREE_IS = 1;

	// 收藏
	public static final int COLLECTION_ADD = 1;

	// 取消收藏
	public static final int COLLECTION_DELETE = 2;

	// 收藏 未开始
	public static final int COLLECTION_NO = 0;

	// 收藏 已点
	public static final int COLLECTION_IS = 1;

	// 置顶
	public static final int STICK_ADD = 1;

	// 取消置顶
	public static final int STICK_DELETE = 2;

	// 置顶 未开始
	public static final int STICK_NO = 0;

	// 置顶 已点
	public static final int STICK_IS = 1;

	// 已关注
	public static final int FOLLOW_IS = 1;

	// 未关注
	public static final int FOLLOW_NO = 0;

	// 是否原创
	public static final int ORIGINAL_IS = 1;

	/**
	 * This is 2, not 0 like the other "no" states here, so 0 matches neither originality value.
	 */
	public static final int ORIGINAL_NO = 2;

	// 推送设置 公开
	public static final int SHARING_ALL = 1;

	// 推送设置 好友可见
	public static final int SHARING_ONLY_FRIENDS = 2;

	// 推送设置 仅自己可见
	public static final int SHARING_ONLY_ME = 3;

	// 分页大小
	public static final int PAGE_SIZE = 10;

}
