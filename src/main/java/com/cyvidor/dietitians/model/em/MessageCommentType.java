package com.cyvidor.dietitians.model.em;

/**
 * 消息模块评论类型（1:收到的评论 2:发出的评论 3:全部）
 * 
 * 
 */
public class MessageCommentType {

	// 1:收到的评论
	public static final int MESSAGE_COMMENT_TYPE_RECEIVED = 1;

	// 2:发出的评论
	public static final int MESSAGE_COMMENT_TYPE_SEND = 2;

	// 3:全部
	public static final int MESSAGE_COMMENT_TYPE_ALL = 3;

}
