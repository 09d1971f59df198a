/*
 * Stand-in for com.umeng.fb.model.Conversation (Umeng feedback SDK 4.x/5.x), which is not served
 * by any Maven repository. Feedback is an outside service: this stand-in keeps the conversation in
 * memory, and a sync "sends" the new user replies and brings no developer reply.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback conversation: the replies in the order they were written. User replies wait until
 * the next sync sends them.
 */
public class Conversation {

	private final List<Reply> replyList = new ArrayList<Reply>();
	private final List<Reply> unsentReplies = new ArrayList<Reply>();

	/**
	 * Adds a user reply, to be sent by the next sync.
	 */
	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_USER_REPLY);
		replyList.add(reply);
		unsentReplies.add(reply);
	}

	/**
	 * @return the replies in the order they were written
	 */
	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replyList);
	}

	/**
	 * Sends the waiting user replies. The listener, if any, hears on the main thread, after this
	 * call has returned, which replies were sent and that no developer reply arrived.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent;
		synchronized (this) {
			sent = new ArrayList<Reply>(unsentReplies);
			unsentReplies.clear();
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}
}
