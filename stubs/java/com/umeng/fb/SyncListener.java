/*
 * Stand-in for com.umeng.fb.SyncListener (Umeng feedback SDK 4.x/5.x), which is not served by any
 * Maven repository.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Hears the end of a conversation sync.
 */
public interface SyncListener {

	/**
	 * @param replies the developer replies that arrived with this sync
	 */
	void onReceiveDevReply(List<Reply> replies);

	/**
	 * @param replies the user replies that this sync sent
	 */
	void onSendUserReply(List<Reply> replies);
}
