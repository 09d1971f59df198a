/*
 * Checks the messages tab's conversation list in three steps: newest first with its new mark, the
 * mark clearing after the conversation is opened and the tab resumed, and a group added to the
 * server state coming to the top after a pull. The list field is set by the test before awaitFirst
 * or isNew run, since both read it.
 */
package com.cyvidor.dietitians.view.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The messages tab of the home screen: the conversations. */
public class MessageTabTest extends ServerTestCase {

	private ListView list;

	private boolean isNew(int position) {
		// A row counts as new only when its mark view is VISIBLE; INVISIBLE and GONE both count as
		// read.
		return row(list, position).findViewById(R.id.message_mark).getVisibility() == View.VISIBLE;
	}

	private void awaitFirst(final String name, final boolean isNew) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// Rows are counted first so that row 0 is never read from a list that is still
				// empty while loading.
				return rows(list) > 0 && text(row(list, 0), R.id.message_name).equals(name) && isNew(0) == isNew;
			}
		});
	}

	@Test
	public void theConversationsShowNewestFirstAndReload() throws Exception {
		signIn("u1");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.bottom_news_btn).performClick();
		list = (ListView) home.findViewById(R.id.home_message_list);
		awaitFirst("张营养师", true);
		assertEquals(2, rows(list));
		assertEquals("本周营养专题", text(row(list, 0), R.id.message_last_title));
		assertEquals("健康食品公司", text(row(list, 1), R.id.message_name));
		assertEquals("健康零食清单", text(row(list, 1), R.id.message_last_title));

		// reading a conversation clears its mark on return
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		ListView groups = ((PullToRefreshListView) Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get()
				.findViewById(R.id.message_detail_list)).getRefreshableView();
		// Waiting for the detail screen's two rows lets its load finish before the tab is asked to
		// reload.
		awaitRows(groups, 2);
		// Pausing and resuming the home activity makes the tab load its list again, which is when
		// the cleared mark should appear.
		controller.pause().resume();
		awaitFirst("张营养师", false);

		// a new group of another account comes on top on pull
		JSONObject group = new JSONObject().put("MessageGroupId", "mg9").put("UserId", "u5").put("CreateTime", "2016-07-01 08:00:00")
				.put("MessageList", new JSONArray().put(new JSONObject().put("Title", "七月新品").put("PicUrl", "")
						.put("WapUrl", server.baseUrl() + "/pages/msg-5").put("CreateTime", "2016-07-01 08:00:00")));
		// The group is appended to the array held in the shared server state, so the next request
		// sees it.
		server.state().getJSONArray("messageGroups").put(group);
		pull((PullToRefreshScrollView) home.findViewById(R.id.message_list_scrollview), false);
		awaitFirst("健康食品公司", true);
		assertEquals("七月新品", text(row(list, 0), R.id.message_last_title));
		// The row that was first is now second and stays read after the pull.
		assertFalse(isNew(1));
	}
}
