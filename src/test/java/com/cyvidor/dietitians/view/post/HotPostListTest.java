package com.cyvidor.dietitians.view.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Hot posts (D3). */
public class HotPostListTest extends ServerTestCase {

	private ListView posts;

	private void awaitRows(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return posts.getAdapter() != null && posts.getAdapter().getCount() == count;
			}
		});
	}

	private View row(int row) {
		return posts.getAdapter().getView(row, null, posts);
	}

	private String text(int row) {
		return ((TextView) row(row).findViewById(R.id.home_pager_details)).getText().toString().trim();
	}

	@Test
	public void pullingUpBringsTheNextPageAndTheCardsAct() throws Exception {
		logIn("13800000001");
		HotPostListActivity screen = Robolectric.setupActivity(HotPostListActivity.class);
		posts = (ListView) screen.findViewById(R.id.hot_post_list);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) screen.findViewById(R.id.hot_post_list_scrollview);
		awaitRows(10);
		// the most praised, commented and forwarded first
		assertTrue(text(0).startsWith("早餐要吃好"));
		assertTrue(text(1).startsWith("今天的门诊营养餐分享"));
		pull(pull, true);
		awaitRows(11);
		assertEquals("转发帖子", text(10));
		pull(pull, false);
		awaitRows(10);

		row(0).findViewById(R.id.home_pager_comment).performClick();
		Intent comment = shadowOf(screen).getNextStartedActivity();
		assertEquals(PostOperationCommonActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("1", comment.getStringExtra(PostOperationCommonActivity.DO_SOMETHING_POST));
		assertEquals("p1", comment.getStringExtra(PostOperationCommonActivity.POST_ID));
		row(2).findViewById(R.id.home_pager_transmit).performClick();
		Intent forward = shadowOf(screen).getNextStartedActivity();
		assertEquals("2", forward.getStringExtra(PostOperationCommonActivity.DO_SOMETHING_POST));
		assertEquals("p2", forward.getStringExtra(PostOperationCommonActivity.ORIGINA_POST_ID));
		row(2).findViewById(R.id.attention_user_head).performClick();
		Intent others = shadowOf(screen).getNextStartedActivity();
		assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
		assertEquals("u5", others.getStringExtra("uId"));
	}
}
