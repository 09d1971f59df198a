/*
 * Stand-in for com.umeng.fb.FeedbackAgent (Umeng feedback SDK 4.x/5.x), which is not served by any
 * Maven repository. Feedback is an outside service: this stand-in keeps the conversation in memory
 * for as long as the process lives.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Entry point of the feedback service. Every agent of the process shares one default
 * conversation.
 */
public class FeedbackAgent {

	private static final Conversation defaultConversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	/**
	 * @return the conversation of this app's user
	 */
	public Conversation getDefaultConversation() {
		return defaultConversation;
	}

	/**
	 * Umeng would push developer replies to the device; there is no developer here to reply.
	 */
	public void openFeedbackPush() {
	}

	/**
	 * Syncs the default conversation, with nobody to tell the outcome.
	 */
	public void sync() {
		defaultConversation.sync(null);
	}
}
