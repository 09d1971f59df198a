package com.cyvidor.dietitians.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Hot topics and a topic's posts (D2). */
public class HotTopicTest extends ServerTestCase {

	/** The list's own rows (without the pull-to-refresh header and footer). */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void awaitRows(final ListView list, final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter() != null && rows(list).getCount() == count;
			}
		});
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString().trim();
	}

	private static HotTopicDetailActivity open(Intent intent) {
		return Robolectric.buildActivity(HotTopicDetailActivity.class, intent).setup().get();
	}

	@Test
	public void topicsPageAndOpenTheirPostsByIdOrByName() throws Exception {
		logIn("13800000001");
		HotTopicListActivity topics = Robolectric.setupActivity(HotTopicListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) topics.findViewById(R.id.hot_topic_list);
		ListView list = pull.getRefreshableView();
		awaitRows(list, 10);
		assertEquals("#低盐饮食#", text(list, 0, R.id.topic_name));
		assertEquals("#膳食纤维#", text(list, 1, R.id.topic_name));
		pull(pull, true);
		awaitRows(list, 12);
		assertEquals("#外卖怎么选#", text(list, 11, R.id.topic_name));
		pull(pull, false);
		awaitRows(list, 10);

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent byId = shadowOf(topics).getNextStartedActivity();
		assertEquals("g1", byId.getStringExtra(HotTopicDetailActivity.HOT_TOPIC_ID));
		HotTopicDetailActivity detail = open(byId);
		ListView posts = (ListView) detail.findViewById(R.id.hot_topic_post_list);
		awaitRows(posts, 1);
		assertTrue(text(posts, 0, R.id.home_pager_details).startsWith("#低盐饮食# 新品低钠酱油上市"));
		assertEquals(321, server.state().getJSONArray("topics").getJSONObject(0).getInt("ReadNum"));

		// the #topic# of a post opens the topic by its name
		TextView postText = (TextView) rows(posts).getView(0, null, posts).findViewById(R.id.home_pager_details);
		Spanned spanned = (Spanned) postText.getText();
		for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
			if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("#低盐饮食#")) {
				span.onClick(postText);
			}
		}
		Intent byName = shadowOf(detail).getNextStartedActivity();
		assertEquals("低盐饮食", byName.getStringExtra(HotTopicDetailActivity.HOT_TOPIC_NAME));
		posts = (ListView) open(byName).findViewById(R.id.hot_topic_post_list);
		awaitRows(posts, 1);

		// a topic without posts shows none
		Activity empty = open(new Intent().putExtra(HotTopicDetailActivity.HOT_TOPIC_ID, "g2"));
		awaitLoaded(empty);
		assertEquals(0, rows((ListView) empty.findViewById(R.id.hot_topic_post_list)).getCount());
	}

	private static void awaitLoaded(Activity activity) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}
}
