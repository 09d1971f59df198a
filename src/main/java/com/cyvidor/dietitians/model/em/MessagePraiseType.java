package com.cyvidor.dietitians.model.em;

/**
 * 消息模块点赞类型（1:收到的赞 2:点出的赞 3:全部）
 * 
 * 
 */
public class MessagePraiseType {

	// 点出的赞
	public static final int MESSAGE_PRAISE_TYPE_SEND = 2;

	// 收到的赞
	public static final int MESSAGE_PRAISE_TYPE_RECEIVED = 1;

	// 全部
	public static final int MESSAGE_PRAISE_TYPE_ALL = 3;

}
