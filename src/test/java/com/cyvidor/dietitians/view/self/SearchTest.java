/*
 * Checks the topic picker, the post-and-user search and the search inside one user's posts against
 * the test server, each test logged in as 13800000001. Words go in through search, which fires the
 * search action on the box. Results arrive later, so the tests wait on adapter counts or toasts.
 * The counts of the PullToRefreshListView lists include two entries besides the results, so one
 * topic found waits for 1 + 2. In those lists, positions and rowText indexes start the results at
 * 1.
 */
package com.cyvidor.dietitians.view.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The topic picker and the searches for posts and users on the stand-in server's data. */
public class SearchTest extends ServerTestCase {

	/** Types the word into the screen's search box and presses search. */
	private static void search(Activity screen, String word) {
		EditText box = (EditText) screen.findViewById(R.id.search_details);
		box.setText(word);
		// Calling onEditorAction with IME_ACTION_SEARCH runs the box's editor action listener, as
		// pressing the search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void awaitCount(final android.widget.AdapterView<?> list, final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// The adapter may be set only when results arrive, so a null adapter counts as not
				// yet ready.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private static void awaitToast(final String text) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The text of the view of the list's row, as its adapter draws it. */
	private static String rowText(ListView list, int row, int id) {
		// Builds the row from the adapter with no view to reuse, so rows that are not laid out can
		// be read too.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void aHotTopicOrOneFoundByAWordIsPicked() {
		logIn("13800000001");
		CardSearchActivity hot = Robolectric.setupActivity(CardSearchActivity.class);
		ListView hotList = ((PullToRefreshListView) hot.findViewById(R.id.hot_topic_list)).getRefreshableView();
		awaitRows(hotList, 10);
		assertEquals("#低盐饮食#", text(row(hotList, 0), R.id.search_hot_topic_name));
		assertEquals("#膳食纤维#", text(row(hotList, 1), R.id.search_hot_topic_name));
		// Position 2 is row 1, #膳食纤维#. The result holds the topic name without its # marks.
		hotList.performItemClick(null, 2, 2);
		assertEquals(CardSearchActivity.REQUEST_SELECT_TOPIC, shadowOf(hot).getResultCode());
		assertEquals("膳食纤维", shadowOf(hot).getResultIntent().getStringExtra(CardSearchActivity.RESULT_SELECT_TOPIC));

		// A fresh screen is needed, since the first one has already set its result.
		CardSearchActivity topics = Robolectric.setupActivity(CardSearchActivity.class);
		ListView list = ((PullToRefreshListView) topics.findViewById(R.id.hot_topic_list)).getRefreshableView();
		search(topics, "低盐");
		// One topic found, plus the list's two extra entries.
		awaitCount(list, 1 + 2);
		list.performItemClick(null, 1, 1);
		assertEquals(CardSearchActivity.REQUEST_SELECT_TOPIC, shadowOf(topics).getResultCode());
		assertEquals("低盐饮食", shadowOf(topics).getResultIntent().getStringExtra(CardSearchActivity.RESULT_SELECT_TOPIC));
	}

	@Test
	public void aWordFindsPostsAndUsersThenAllTheUsers() {
		logIn("13800000001");
		CardSearchResultActivity result = Robolectric.setupActivity(CardSearchResultActivity.class);
		search(result, "火锅");
		// When no post or user matches, a toast shows and the search layout stays visible.
		awaitToast("未找到符合条件的数据");
		assertEquals(View.VISIBLE, result.findViewById(R.id.search_layout).getVisibility());

		search(result, "营养师");
		ListView posts = (ListView) result.findViewById(R.id.search_list);
		awaitCount(posts, 2);
		assertEquals(View.VISIBLE, result.findViewById(R.id.card_scrollview).getVisibility());
		assertTrue(rowText(posts, 0, R.id.home_pager_details).startsWith("#低盐饮食# 新品低钠酱油上市"));
		assertTrue(rowText(posts, 1, R.id.home_pager_details).startsWith("#科学减脂# 跟@陈营养师 学减脂"));
		GridView users = (GridView) result.findViewById(R.id.search_gridView);
		// The users found also show in the grid, all four of them.
		assertEquals(4, users.getAdapter().getCount());

		// The button starts the user list screen, which is built below from that intent.
		result.findViewById(R.id.go_right_btn).performClick();
		Intent all = shadowOf(result).getNextStartedActivity();
		SearchInfoUserActivity everyone = Robolectric.buildActivity(SearchInfoUserActivity.class, all).setup().get();
		ListView list = ((PullToRefreshListView) everyone.findViewById(R.id.search_correlation_user_list)).getRefreshableView();
		// Four users plus the two extra entries; index 1 is the first user.
		awaitCount(list, 4 + 2);
		assertEquals("李营养师", rowText(list, 1, R.id.home_pager_recommend_title));
		assertEquals("张营养师", rowText(list, 2, R.id.home_pager_recommend_title));
		assertEquals("陈营养师", rowText(list, 3, R.id.home_pager_recommend_title));
		// Position 2 is 张营养师, whose profile is started with the nick name.
		list.performItemClick(null, 2, 2);
		Intent profile = shadowOf(everyone).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("张营养师", profile.getStringExtra("in_nick_name"));
	}

	@Test
	public void aWordInsideOneUsersPosts() {
		logIn("13800000001");
		// Searches only u4's posts: 水 matches one post and 蛋白质 none.
		SearchUserPostActivity posts = Robolectric.buildActivity(SearchUserPostActivity.class,
				new Intent().putExtra("user_id", "u4")).setup().get();
		search(posts, "水");
		ListView list = (ListView) posts.findViewById(R.id.search_list);
		awaitCount(list, 1);
		assertEquals("每天八杯水，你做到了吗？", rowText(list, 0, R.id.home_pager_details));

		search(posts, "蛋白质");
		awaitToast("未找到符合条件的数据");
	}
}
