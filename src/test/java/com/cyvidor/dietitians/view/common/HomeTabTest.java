/*
 * Exercises the home tab of the main activity against the test server's JSON state, which each
 * test both reads and changes directly. Each test first sets the user and survey flag through
 * openHome. It then uses the post-list helpers to read rows, open a row's more-arrow popup and
 * wait for effects on the server or a toast. Screens started from the tab are launched by openNext
 * from their recorded intent. Some checks reopen home to show a change outlasts a reload, and one
 * points the server property elsewhere to show that the posts come from what was cached.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.DietitiansUserAgent;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.server.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab (HomePagerFragment in HomeActivity) and the screens it opens, on the stand-in server's social data. */
public class HomeTabTest extends ServerTestCase {

	/**
	 * The activity under test; openHome and the survey test replace it, and every list helper
	 * reads from the current one.
	 */
	private HomeActivity home;

	/** Opens the home screen as login leaves it for that user. */
	private HomeActivity openHome(String userId, boolean surveyed) {
		DietitiansUserAgent agent = (DietitiansUserAgent) ((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent();
		agent.setUserId(userId);
		agent.setIsLogin(true);
		// These flags take the place of a real login. With surveyed false, home shows recommended
		// users and the survey start button, as the survey tests use.
		agent.setIsSurvey(surveyed);
		home = Robolectric.setupActivity(HomeActivity.class);
		settle();
		return home;
	}

	/** Starts the activity the given one started (waiting for it), with its intent. */
	private static <T extends Activity> T openNext(final Activity from, Class<T> type) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// Peeking leaves the intent in place, so getNextStartedActivity below still
				// returns it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the captured intent keeps its extras, since Robolectric does not start the
		// activity itself.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private ListView posts() {
		return (ListView) home.findViewById(R.id.home_pager_details_list);
	}

	/** The text a post row shows. */
	private String postText(int row) {
		return text(row(posts(), row), R.id.home_pager_details);
	}

	/** Whether a row of the followed posts shows that text. */
	private boolean shows(String text) {
		// Checks every row now in the adapter; an empty list gives false.
		for (int i = 0; i < rows(posts()); i++) {
			if (text.equals(postText(i))) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the followed posts are shown again without that text. */
	private void awaitGone(final String text) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// Requiring at least one row keeps the wait from passing while the list is still
				// empty during a reload.
				return rows(posts()) > 0 && !shows(text);
			}
		});
	}

	/** Pulls the list down (newer) or up (older), as the pull-to-refresh view reports it. */
	private static void pull(Activity activity, int scrollViewId, boolean up) throws Exception {
		PullToRefreshBase<?> view = (PullToRefreshBase<?>) activity.findViewById(scrollViewId);
		// The listener field is private to the library, so reflection reads it and the test calls
		// the refresh callbacks directly, without a pull gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** Clicks the "more" arrow of a post row and answers the menu's view of that id. */
	private View menuItem(int row, int id) {
		row(posts(), row).findViewById(R.id.go_down_layout).performClick();
		// The popup is taken as the application's most recently shown one, so the arrow click must
		// come first.
		return popup().getContentView().findViewById(id);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void awaitToast(final String text) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private boolean has(String array, String key1, String value1, String key2, String value2) {
		// Returns true when any object in that array holds both values. The array must exist in
		// the server state, because optJSONArray gives null for a missing key and the length call
		// then fails.
		JSONArray items = server.state().optJSONArray(array);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (value1.equals(item.optString(key1)) && value2.equals(item.optString(key2))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theFollowedPostsShowFromTheCacheThenPageByPage() throws Exception {
		openHome("u1", true);
		// The first page of followed posts holds five rows.
		awaitRows(posts(), 5);
		assertEquals("糖尿病人可以吃水果吗？", postText(0));
		assertEquals("低盐从每一餐做起", postText(4));

		// Pulling up loads an older page: five rows become nine. Row 5 also shows row 8's text in
		// its quoted-post field.
		pull(home, R.id.home_scrollview, true);
		awaitRows(posts(), 9);
		assertEquals("早餐要吃好，全谷物配鸡蛋和牛奶", postText(8));
		View forward = row(posts(), 5);
		assertEquals("早餐要吃好，全谷物配鸡蛋和牛奶", text(forward, R.id.old_text_post_text));

		// The post is copied through its JSON text, so the stored post 8 stays as it was while the
		// copy gets a new id, content and the newest time.
		JSONObject post = new JSONObject(server.state().getJSONArray("posts").getJSONObject(8).toString());
		post.put("PostId", "p99").put("Content", "新鲜出炉的午餐").put("RichText", "<div><p>新鲜出炉的午餐</p><p>少油少盐</p></div>")
				.put("CreateTime", "2030-01-01 12:00:00");
		server.state().getJSONArray("posts").put(post);
		pull(home, R.id.home_scrollview, false);
		awaitRows(posts(), 10);
		// The rich text's two paragraphs show as one string separated by whitespace.
		assertTrue(postText(0).matches("新鲜出炉的午餐\\s+少油少盐"));

		// With the server property pointed away from the test server, the reopened home must still
		// show all ten posts in the same order from the earlier loads.
		System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:1");
		try {
			openHome("u1", true);
			assertEquals(10, posts().getAdapter().getCount());
			assertTrue(postText(0).matches("新鲜出炉的午餐\\s+少油少盐"));
			assertEquals("早餐要吃好，全谷物配鸡蛋和牛奶", postText(9));
		} finally {
			// Restored in finally, so the later steps and tests reach the server again.
			System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());
		}
	}

	@Test
	public void theHomeAdShowsAndCloses() {
		openHome("u1", true);
		final View banner = home.findViewById(R.id.find_banner_layout);
		await(new Condition() {
			@Override
			public boolean holds() {
				return banner.getVisibility() == View.VISIBLE;
			}
		});
		// Two indicator dots, one per ad page.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.find_banner_indicator)).getChildCount());
		home.findViewById(R.id.home_viewpager_miss).performClick();
		// Closing hides the banner at once, so no wait is needed.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void beforeTheSurveyRecommendedUsersShowAndAreFollowedFromTheirRows() {
		openHome("u6", false);
		ListView users = (ListView) home.findViewById(R.id.home_listview);
		awaitRows(users, 4);
		assertEquals("张营养师", text(row(users, 0), R.id.home_pager_recommend_title));
		assertEquals("健康食品公司", text(row(users, 3), R.id.home_pager_recommend_title));

		// The same button follows and then unfollows. The server's follows array is checked each
		// way, and the icon is awaited because it changes after the request.
		row(users, 0).findViewById(R.id.attention_image).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return has("follows", "follower", "u6", "followee", "u4");
			}
		});
		awaitIcon(users, 0, R.drawable.common_already_attention);

		row(users, 0).findViewById(R.id.attention_image).performClick();
		awaitIcon(users, 0, R.drawable.common_can_attention);
		assertFalse(has("follows", "follower", "u6", "followee", "u4"));
	}

	private static void awaitIcon(final ListView users, final int row, final int drawable) {
		await(new Condition() {
			@Override
			public boolean holds() {
				View icon = row(users, row).findViewById(R.id.attention_image);
				// Compares the resource id that Robolectric records when a drawable is created
				// from a resource.
				return shadowOf(icon.getBackground()).getCreatedFromResId() == drawable;
			}
		});
	}

	@Test
	public void theSurveyKeepsTheCategoriesAndFollowsThePickedAccounts() throws Exception {
		openHome("u6", false);
		home.findViewById(R.id.home_begin_btn).performClick();
		ChooseClassesActivity classes = openNext(home, ChooseClassesActivity.class);
		ListView categories = (ListView) classes.findViewById(R.id.home_listview);
		awaitRows(categories, 4);
		assertEquals("运动营养", text(row(categories, 1), R.id.title));
		classes.findViewById(R.id.go_on_btn).performClick();
		// Continuing with no category chosen shows this toast and starts nothing.
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(classes).getNextStartedActivity());

		// Picking rows 0 and 1 stores category ids 1 and 2 on u6 and sets isManageClassify to 1,
		// as asserted after continuing.
		categories.performItemClick(row(categories, 0), 0, 0);
		categories.performItemClick(row(categories, 1), 1, 1);
		classes.findViewById(R.id.go_on_btn).performClick();
		ChooseRecommendActivity recommend = openNext(classes, ChooseRecommendActivity.class);
		JSONObject user = server.userById("u6");
		assertEquals(1, user.getInt("isManageClassify"));
		assertEquals("[\"1\",\"2\"]", user.getJSONArray("manageClassifyIds").toString());

		ListView accounts = (ListView) recommend.findViewById(R.id.recommend_listview);
		awaitRows(accounts, 2);
		assertEquals("发现了2个账号", text(recommend.getWindow().getDecorView(), R.id.recommend_how_much));
		assertEquals("陈营养师", text(row(accounts, 1), R.id.recommend_title));
		// Choosing both accounts and continuing follows u4 and u7 and returns to a new home, which
		// then shows their posts.
		row(accounts, 0).findViewById(R.id.recommend_item_choose_btn).performClick();
		row(accounts, 1).findViewById(R.id.recommend_item_choose_btn).performClick();
		recommend.findViewById(R.id.go_on_btn).performClick();
		home = openNext(recommend, HomeActivity.class);
		assertTrue(has("follows", "follower", "u6", "followee", "u4"));
		assertTrue(has("follows", "follower", "u6", "followee", "u7"));
		awaitRows(posts(), 5);
		assertEquals("好文推荐", postText(0));
		assertEquals("早餐要吃好，全谷物配鸡蛋和牛奶", postText(4));
	}

	@Test
	public void theHotCustomMadeGroupsListTheirUsers() {
		openHome("u1", true);
		home.findViewById(R.id.add).performClick();
		HotCustomMadeActivity groups = openNext(home, HotCustomMadeActivity.class);
		ListView list = (ListView) groups.findViewById(R.id.hot_custom_made_listview);
		awaitRows(list, 4);
		assertEquals("基础营养", text(row(list, 0), R.id.hot_custom_made_title));
		assertTrue(text(row(list, 0), R.id.hot_custom_made_detail).startsWith("2"));

		row(list, 1).findViewById(R.id.go_basic_nutrition).performClick();
		BasicNutritionActivity users = openNext(groups, BasicNutritionActivity.class);
		ListView userList = (ListView) users.findViewById(R.id.basic_nutrition_listview);
		awaitRows(userList, 1);
		assertEquals("陈营养师", text(row(userList, 0), R.id.home_pager_recommend_title));

		((ToggleButton) groups.findViewById(R.id.hot_custom_made_btn)).performClick();
		awaitRows(list, 3);
		assertEquals("健康食品公司", text(row(list, 2), R.id.home_pager_recommend_title));
	}

	@Test
	public void theCardMenuUnfollowsTheAuthor() {
		openHome("u1", true);
		awaitRows(posts(), 5);
		assertEquals("每天八杯水，你做到了吗？", postText(2));
		// Unfollowing removes only u1's follow of u4. The reverse follow stays, and that author's
		// post leaves the list.
		menuItem(2, R.id.unfollow_view).performClick();
		awaitToast("取消关注成功");
		assertFalse(has("follows", "follower", "u1", "followee", "u4"));
		assertTrue(has("follows", "follower", "u4", "followee", "u1"));
		awaitGone("每天八杯水，你做到了吗？");
	}

	@Test
	public void aPraiseChangesTheCountAndStaysAfterAReload() {
		openHome("u1", true);
		awaitRows(posts(), 5);
		// With no praises the count field shows the word instead of a zero.
		assertEquals("赞", text(row(posts(), 2), R.id.attention_thumb_up_number));
		row(posts(), 2).findViewById(R.id.home_pager_thumb_up).performClick();
		awaitText(2, R.id.attention_thumb_up_number, "1");
		// Row 2 is post p9.
		assertTrue(has("postPraises", "UserId", "u1", "PostId", "p9"));

		// After reopening home the praise is still counted; a second click removes it both on
		// screen and on the server.
		openHome("u1", true);
		assertEquals("1", text(row(posts(), 2), R.id.attention_thumb_up_number));
		row(posts(), 2).findViewById(R.id.home_pager_thumb_up).performClick();
		awaitText(2, R.id.attention_thumb_up_number, "赞");
		assertFalse(has("postPraises", "UserId", "u1", "PostId", "p9"));
	}

	private void awaitText(final int row, final int id, final String value) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return value.equals(text(row(posts(), row), id));
			}
		});
	}

	/** Waits until the card of that row is (1) or is not (0) a favourite. */
	private void awaitFavourite(final int row, final int favourite) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return ((CardVo) posts().getAdapter().getItem(row)).getIsCollection() == favourite;
			}
		});
	}

	@Test
	public void theCardMenuFavouritesAndUnfavourites() {
		openHome("u1", true);
		awaitRows(posts(), 5);
		TextView favourite = (TextView) menuItem(2, R.id.favorite_view);
		assertEquals("收藏", favourite.getText().toString());
		favourite.performClick();
		awaitToast("收藏成功");
		assertTrue(has("collections", "UserId", "u1", "PostId", "p9"));

		// Waiting for the card's flag before reopening the menu makes the label check see the new
		// state and not the old one.
		awaitFavourite(2, 1);
		favourite = (TextView) menuItem(2, R.id.favorite_view);
		assertEquals("取消收藏", favourite.getText().toString());
		favourite.performClick();
		awaitToast("取消收藏成功");
		assertFalse(has("collections", "UserId", "u1", "PostId", "p9"));
		awaitFavourite(2, 0);
		assertEquals("收藏", ((TextView) menuItem(2, R.id.favorite_view)).getText().toString());
	}

	@Test
	public void aPostIsReportedOnce() {
		openHome("u1", true);
		awaitRows(posts(), 5);
		menuItem(2, R.id.report_view).performClick();
		// A reason chosen in the second popup sends the report. A second report of the same post
		// is refused even with another reason, and the reports array keeps one entry.
		popup().getContentView().findViewById(R.id.false_view).performClick();
		awaitToast("举报成功");
		assertTrue(has("reports", "UserId", "u1", "ID", "p9"));

		menuItem(2, R.id.report_view).performClick();
		popup().getContentView().findViewById(R.id.spam_view).performClick();
		awaitToast("您已经举报过了");
		assertEquals(1, server.state().optJSONArray("reports").length());
	}

	@Test
	public void theOwnPostIsDeletedFromItsMenu() throws Exception {
		openHome("u1", true);
		awaitRows(posts(), 5);
		View delete = menuItem(0, R.id.delete_post);
		// Row 0 is u1's own post, so its menu shows delete and hides the layout of actions for
		// other users' posts.
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals(View.GONE, popup().getContentView()
				.findViewById(R.id.other_post_layout).getVisibility());
		delete.performClick();
		awaitToast("删除帖子成功");
		// Deleting marks the stored post with Del "1" while it stays in the array at index 10.
		assertEquals("1", server.state().getJSONArray("posts").optJSONObject(10).optString("Del"));
		awaitGone("糖尿病人可以吃水果吗？");
		// Reopening home checks that the deleted post stays out after a fresh load.
		openHome("u1", true);
		assertFalse(shows("糖尿病人可以吃水果吗？"));
	}

	@Test
	public void anotherMemberLoggingInSeesTheirOwnFollowedPosts() {
		openHome("u1", true);
		awaitRows(posts(), 5);
		// logIn as another member returns the screen it leads to. A fresh home then shows that
		// member's followed posts instead of u1's.
		assertEquals(HomeActivity.class.getName(), logIn("13800000007"));
		home = Robolectric.setupActivity(HomeActivity.class);
		awaitRows(posts(), 5);
		assertEquals("好文推荐", postText(0));
	}
}
