package com.cyvidor.dietitians.view.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The messages tab of the home screen: the conversations (E1). */
public class MessageTabTest extends ServerTestCase {

	private ListView list;

	private String text(int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private boolean isNew(int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.message_mark).getVisibility() == View.VISIBLE;
	}

	private void awaitFirst(final String name, final boolean isNew) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter().getCount() > 0 && text(0, R.id.message_name).equals(name) && isNew(0) == isNew;
			}
		});
	}

	@Test
	public void theConversationsShowNewestFirstAndReload() throws Exception {
		logIn("13800000001");
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_news_btn).performClick();
		list = (ListView) home.findViewById(R.id.home_message_list);
		awaitFirst("张营养师", true);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("本周营养专题", text(0, R.id.message_last_title));
		assertEquals("健康食品公司", text(1, R.id.message_name));
		assertEquals("健康零食清单", text(1, R.id.message_last_title));

		// reading a conversation clears its mark; a new group of another account comes on top; on pull
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		final ListView groups = (ListView) Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get()
				.findViewById(android.R.id.list);
		await(new Condition() {
			@Override
			public boolean holds() {
				return groups.getAdapter().getCount() > 2;
			}
		});
		JSONObject group = new JSONObject().put("MessageGroupId", "mg9").put("UserId", "u5").put("CreateTime", "2016-07-01 08:00:00")
				.put("MessageList", new JSONArray().put(new JSONObject().put("Title", "七月新品").put("PicUrl", "")
						.put("WapUrl", server.baseUrl() + "/pages/msg-5").put("CreateTime", "2016-07-01 08:00:00")));
		server.state().getJSONArray("messageGroups").put(group);
		pull((PullToRefreshBase<?>) home.findViewById(R.id.message_list_scrollview), false);
		awaitFirst("健康食品公司", true);
		assertEquals("七月新品", text(0, R.id.message_last_title));
		assertEquals("张营养师", text(1, R.id.message_name));
		assertFalse(isNew(1));
	}
}
