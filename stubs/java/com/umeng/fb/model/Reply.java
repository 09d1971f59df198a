/*
 * Stand-in for com.umeng.fb.model.Reply (Umeng feedback SDK 4.x/5.x), which is not served by any
 * Maven repository.
 */
package com.umeng.fb.model;

/**
 * One message of a feedback conversation.
 */
public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	/** The text. */
	public final String content;
	/** Who wrote it: {@link #TYPE_USER_REPLY} or {@link #TYPE_DEV_REPLY}. */
	public final String type;

	Reply(String content, String type) {
		this.content = content;
		this.type = type;
	}
}
