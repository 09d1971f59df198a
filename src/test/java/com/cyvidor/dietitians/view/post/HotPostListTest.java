/*
 * Robolectric tests of the hot posts screen. After sign-in, the list loads, the enclosing
 * PullToRefreshScrollView is pulled to page it, and buttons on individual cards are clicked.
 * Clicks that open screens are checked through the intents Robolectric records, while praise and
 * follow clicks are checked both on the card and in server.state(). Each wait uses the inherited
 * await with a Condition, since loads finish asynchronously.
 */
package com.cyvidor.dietitians.view.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Hot posts. */
public class HotPostListTest extends ServerTestCase {

	@Test
	public void pullingUpBringsTheNextPageAndTheCardsAct() throws Exception {
		signIn("u1");
		HotPostListActivity screen = Robolectric.setupActivity(HotPostListActivity.class);
		ListView posts = (ListView) screen.findViewById(R.id.hot_post_list);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.hot_post_list_scrollview);
		awaitRows(posts, 10);
		// the most praised, commented and forwarded first
		assertTrue(text(row(posts, 0), R.id.home_pager_details).startsWith("早餐要吃好"));
		assertTrue(text(row(posts, 1), R.id.home_pager_details).startsWith("今天的门诊营养餐分享"));
		// From the counts that follow, pull with true appends the next page (10 to 12) and pull
		// with false reloads only the first page (back to 10).
		pull(pull, true);
		awaitRows(posts, 12);
		assertEquals("转发帖子", text(row(posts, 10), R.id.home_pager_details));
		assertTrue(text(row(posts, 11), R.id.home_pager_details).startsWith("#科学减脂#"));
		pull(pull, false);
		awaitRows(posts, 10);

		// The comment button starts PostOperationCommonActivity with action "1" and the post id,
		// while the forward button uses action "2" and passes the id as the original post.
		row(posts, 0).findViewById(R.id.home_pager_comment).performClick();
		Intent comment = shadowOf(screen).getNextStartedActivity();
		assertEquals(PostOperationCommonActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("1", comment.getStringExtra(PostOperationCommonActivity.DO_SOMETHING_POST));
		assertEquals("p1", comment.getStringExtra(PostOperationCommonActivity.POST_ID));
		row(posts, 2).findViewById(R.id.home_pager_transmit).performClick();
		Intent forward = shadowOf(screen).getNextStartedActivity();
		assertEquals("2", forward.getStringExtra(PostOperationCommonActivity.DO_SOMETHING_POST));
		assertEquals("p2", forward.getStringExtra(PostOperationCommonActivity.ORIGINA_POST_ID));
		// a praise reaches the server and the card counts it
		row(posts, 2).findViewById(R.id.home_pager_thumb_up).performClick();
		// A final copy so the anonymous Condition can capture the list.
		final ListView list = posts;
		await(new Condition() {
			@Override
			public boolean holds() {
				// The card's praise count must reach 2, and the newest entry in postPraises must
				// be for p2.
				return text(row(list, 2), R.id.attention_thumb_up_number).equals("2");
			}
		});
		JSONArray praises = server.state().getJSONArray("postPraises");
		assertEquals("p2", praises.getJSONObject(praises.length() - 1).getString("PostId"));
		// Tapping the author's avatar starts OthersActivity with the author's id under "uId".
		row(posts, 2).findViewById(R.id.attention_user_head).performClick();
		Intent others = shadowOf(screen).getNextStartedActivity();
		assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
		assertEquals("u5", others.getStringExtra("uId"));
	}

	@Test
	public void aTapOnTheMenuOfAnUnfollowedAuthorsCardFollowsThem() {
		signIn("u1");
		HotPostListActivity screen = Robolectric.setupActivity(HotPostListActivity.class);
		ListView posts = (ListView) screen.findViewById(R.id.hot_post_list);
		awaitRows(posts, 10);
		// Row 11 comes from the second page, and its author is not followed by u1.
		pull((PullToRefreshScrollView) screen.findViewById(R.id.hot_post_list_scrollview), true);
		awaitRows(posts, 12);
		assertTrue(text(row(posts, 11), R.id.home_pager_details).startsWith("#科学减脂#"));
		row(posts, 11).findViewById(R.id.go_down_layout).performClick();
		final ListView list = posts;
		await(new Condition() {
			@Override
			public boolean holds() {
				// Once the follow completes, the follow icon is hidden and the menu button shows,
				// and the server's follows must hold an entry with u1 as follower and u6 as
				// followee.
				return row(list, 11).findViewById(R.id.home_pager_attention_img).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, row(posts, 11).findViewById(R.id.attention_go_down_btn).getVisibility());
		assertTrue(server.state().optJSONArray("follows").toString().contains("{\"follower\":\"u1\",\"followee\":\"u6\""));
	}
}
