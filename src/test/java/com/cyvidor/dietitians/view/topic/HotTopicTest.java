/*
 * Checks the hot-topic list and a topic's posts against the test server, signed in as u1. The list
 * pages from 10 topics to 12 and back. Its first topic opens by id, and the #topic# span in a post
 * opens the same topic by name. A topic with no posts ends with an empty list once its loading
 * dialog closes.
 */
package com.cyvidor.dietitians.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Hot topics and a topic's posts. */
public class HotTopicTest extends ServerTestCase {

	/**
	 * Starts the topic detail screen for the intent and returns its post list.
	 */
	private static ListView open(Intent intent) {
		return (ListView) Robolectric.buildActivity(HotTopicDetailActivity.class, intent).setup().get()
				.findViewById(R.id.hot_topic_post_list);
	}

	@Test
	public void topicsPageAndOpenTheirPostsByIdOrByName() throws Exception {
		signIn("u1");
		HotTopicListActivity topics = Robolectric.setupActivity(HotTopicListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) topics.findViewById(R.id.hot_topic_list);
		ListView list = pull.getRefreshableView();
		awaitRows(list, 10);
		assertEquals("#低盐饮食#", text(row(list, 0), R.id.topic_name));
		assertEquals("#膳食纤维#", text(row(list, 1), R.id.topic_name));
		// A pull with true is expected to grow the list from 10 topics to 12, and the pull with
		// false to bring it back to the first 10.
		pull(pull, true);
		awaitRows(list, 12);
		assertEquals("#外卖怎么选#", text(row(list, 11), R.id.topic_name));
		pull(pull, false);
		awaitRows(list, 10);

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent byId = shadowOf(topics).getNextStartedActivity();
		assertEquals("g1", byId.getStringExtra(HotTopicDetailActivity.HOT_TOPIC_ID));
		ListView posts = open(byId);
		awaitRows(posts, 1);
		TextView postText = (TextView) row(posts, 0).findViewById(R.id.home_pager_details);
		assertTrue(postText.getText().toString().startsWith("#低盐饮食# 新品低钠酱油上市"));
		// Opening the topic is expected to leave its ReadNum at 321 on the server.
		assertEquals(321, server.state().getJSONArray("topics").getJSONObject(0).getInt("ReadNum"));

		// the #topic# of a post opens the topic by its name
		Spanned spanned = (Spanned) postText.getText();
		// Clicks only the span whose covered text is #低盐饮食#. The intent it starts carries the name
		// without the # marks.
		for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
			if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("#低盐饮食#")) {
				span.onClick(postText);
			}
		}
		Intent byName = shadowOf((Activity) posts.getContext()).getNextStartedActivity();
		assertEquals("低盐饮食", byName.getStringExtra(HotTopicDetailActivity.HOT_TOPIC_NAME));
		awaitRows(open(byName), 1);

		// a topic without posts shows none
		posts = open(new Intent().putExtra(HotTopicDetailActivity.HOT_TOPIC_ID, "g12"));
		// With no rows to wait for, the test waits for the latest dialog to close before counting.
		await(new Condition() {
			@Override
			public boolean holds() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(0, rows(posts));
	}
}
