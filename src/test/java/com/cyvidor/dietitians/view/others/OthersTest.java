/*
 * Robolectric tests that open OthersActivity for a user id, wait on background loads through the
 * inherited await and Condition polling, and then read labels and list rows to check what the
 * screen shows and what clicks change in server.state(). The helpers cover the common waits: the
 * name appearing, an adapter reaching a count, and a label reaching a text. Each test logs in
 * first. The first test also adds extra posts and loads cities before it opens the screen, because
 * the card list and the info tab read that data.
 */
package com.cyvidor.dietitians.view.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.view.common.StartActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Another user's page (OthersActivity) with its tabs, followings and praisers on the stand-in server's data. */
public class OthersTest extends ServerTestCase {

	/** Lets the start screen store the server's cities in the local table. */
	private static void loadCities() {
		// Starts StartActivity and waits for the screen it launches, then polls the local city
		// table until code "3301" is found, so screens opened afterwards can look that city up.
		awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		await(new Condition() {
			@Override
			public boolean holds() {
				return new CityDao(RuntimeEnvironment.getApplication()).selectOneCity("3301") != null;
			}
		});
	}

	/**
	 * Builds the activity with the user id extra and returns only once the name label has text,
	 * which marks that the profile has been loaded.
	 */
	private static OthersActivity openOthers(String userId) {
		final OthersActivity others = Robolectric.buildActivity(OthersActivity.class,
				new Intent().putExtra(OthersActivity.USER_ID, userId)).setup().get();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(others, R.id.others_name).length() > 0;
			}
		});
		return others;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter can be null before the first page arrives, so the null check keeps the poll from
	 * throwing; the count must match exactly, so a list past the target keeps the poll false.
	 */
	private static void awaitCount(final ListView list, final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private static void awaitText(final Activity screen, final int id, final String shown) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(screen, id).equals(shown);
			}
		});
	}

	/**
	 * Gets a fresh row from the adapter's getView with no convertView, so the text comes from the
	 * adapter's data for that position; it is trimmed so surrounding whitespace does not affect
	 * comparisons.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString().trim();
	}

	@Test
	public void theirPostsArePagedAndTheirDetailsShow() throws JSONException {
		// Each clone copies the post at index 8 and keeps its other fields, taking ids older1 to
		// older8, its own content and dates 2016-05-01 to 2016-05-08, so the user has more posts
		// than fit in the first page of 10.
		JSONArray posts = server.state().getJSONArray("posts");
		for (int i = 1; i <= 8; i++) {
			posts.put(new JSONObject(posts.getJSONObject(8).toString()).put("PostId", "older" + i)
					.put("Content", "旧帖" + i).put("RichText", "<div><p>旧帖" + i + "</p></div>").put("CreateTime", "2016-05-0" + i + " 08:00:00"));
		}
		logIn("13800000001");
		// Cities are loaded before the screen opens so the info tab, checked below for a city
		// name, finds them in the local table.
		loadCities();
		OthersActivity others = openOthers("u4");
		assertEquals("张营养师", text(others, R.id.others_name));
		assertEquals("关注 2", text(others, R.id.others_attention));
		assertEquals("粉丝 2", text(others, R.id.others_fans));
		assertEquals("取消关注", text(others, R.id.others_type_person_attention));

		ListView cards = (ListView) others.findViewById(R.id.self_card_listview);
		awaitCount(cards, 10);
		assertEquals("每天八杯水，你做到了吗？", rowText(cards, 0, R.id.home_pager_details));
		assertEquals("只给朋友看：我的减脂食谱", rowText(cards, 1, R.id.home_pager_details));
		ScrollView scroll = (ScrollView) others.findViewById(R.id.others_scrollview);
		// Scrolls so the bottom of the content meets the bottom of the viewport (content height
		// minus viewport height), then sends an ACTION_UP as a finished drag would, which brings
		// in the next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		// 10 first-page cards plus 2 more gives 12, and the last row, index 11, shows the first
		// clone.
		awaitCount(cards, 12);
		assertEquals("旧帖1", rowText(cards, 11, R.id.home_pager_details));

		others.findViewById(R.id.others_photo).performClick();
		ListView album = (ListView) others.findViewById(R.id.self_photo_listview);
		// The photo tab's list shows two rows, with the first row's time in year-month-day form.
		awaitCount(album, 2);
		assertEquals("2016年06月06日", rowText(album, 0, R.id.self_photo_item_time));

		others.findViewById(R.id.others_zhuye).performClick();
		// The info tab fills in asynchronously, so the test waits on the city text and then reads
		// the other fields directly.
		awaitText(others, R.id.others_info_where, "杭州");
		assertEquals("注册营养师，擅长体重管理", text(others, R.id.others_info_introduce));
		assertEquals("杭州市营养学会", text(others, R.id.others_info_work));

		others.findViewById(R.id.others_attention).performClick();
		// The following count starts another activity instead of showing the list here, so the
		// test takes the recorded intent, checks the user id it carries, and builds the list
		// activity from it.
		Intent followings = shadowOf(others).getNextStartedActivity();
		assertEquals("u4", followings.getStringExtra(OthersAttentionListActivity.USER_ID));
		OthersAttentionListActivity list = Robolectric.buildActivity(OthersAttentionListActivity.class, followings).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.others_attention_listview)).getRefreshableView();
		// The adapter count is two more than the two followings, and they sit at rows 1 and 2, so
		// one extra row comes before them.
		awaitCount(rows, 2 + 2);
		assertEquals("健康食品公司", rowText(rows, 1, R.id.self_list_item_name));
		assertEquals("李营养师", rowText(rows, 2, R.id.self_list_item_name));
	}

	@Test
	public void aCompanyIsPraisedAndItsPraisersShow() {
		logIn("13800000001");
		OthersActivity company = openOthers("u5");
		// u5 starts already praised with a count of 2; each click on the button flips its label
		// and moves the count by one, and the server's userPraises must shrink to one entry after
		// the first click.
		assertEquals("取消赞", text(company, R.id.others_type_company_praise));
		awaitText(company, R.id.others_praise, "获赞 2");

		company.findViewById(R.id.others_type_company_praise).performClick();
		awaitText(company, R.id.others_type_company_praise, "赞");
		assertEquals("获赞 1", text(company, R.id.others_praise));
		assertEquals(1, server.state().optJSONArray("userPraises").length());
		company.findViewById(R.id.others_type_company_praise).performClick();
		awaitText(company, R.id.others_type_company_praise, "取消赞");
		assertEquals("获赞 2", text(company, R.id.others_praise));

		company.findViewById(R.id.others_info_praise_layout).performClick();
		// The praise list is built from the intent recorded when the praise layout is clicked.
		OthersPraiseListActivity praisers = Robolectric.buildActivity(OthersPraiseListActivity.class,
				shadowOf(company).getNextStartedActivity()).setup().get();
		ListView rows = ((PullToRefreshListView) praisers.findViewById(R.id.others_praise_list)).getRefreshableView();
		// The same two-extra-rows offset as the following list: two praisers at rows 1 and 2.
		awaitCount(rows, 2 + 2);
		assertEquals("李营养师", rowText(rows, 1, R.id.self_list_item_name));
		assertEquals("张营养师", rowText(rows, 2, R.id.self_list_item_name));
	}

	@Test
	public void followingAndUnfollowingChangesTheFanCount() {
		logIn("13800000001");
		OthersActivity others = openOthers("u7");
		// u7 starts unfollowed with no fans, so one click must give one fan and a second click
		// must return to zero.
		assertEquals("加关注", text(others, R.id.others_type_person_attention));
		assertEquals("粉丝 0", text(others, R.id.others_fans));
		others.findViewById(R.id.others_type_person_attention).performClick();
		awaitText(others, R.id.others_type_person_attention, "取消关注");
		assertEquals("粉丝 1", text(others, R.id.others_fans));
		// A second OthersActivity for u7 loads the profile again, showing that the new fan count
		// comes back from the server and not only from the label on the first screen.
		assertEquals("粉丝 1", text(openOthers("u7"), R.id.others_fans));
		others.findViewById(R.id.others_type_person_attention).performClick();
		awaitText(others, R.id.others_type_person_attention, "加关注");
		assertEquals("粉丝 0", text(others, R.id.others_fans));
	}
}
