/*
 * Checks the followed-users and fans screens against the test server's follow data. Each test
 * first logs in as 13800000001 and opens the screen for user u1. The followed list is driven
 * through its letter index, its search box and a row click; in picking mode a row click sets the
 * activity's result instead. The fans test clicks each row's follow button and then reads the
 * server's follows. List positions given to performItemClick and getItem run one ahead of the row
 * indexes given to row, as the paired assertions show.
 */
package com.cyvidor.dietitians.view.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.widget.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The followed users (AttentionListActivity) and the fans (FansListActivity) on the stand-in server's follows. */
public class FollowListsTest extends ServerTestCase {

	/**
	 * Each screen keeps its list inside a PullToRefreshListView, so rows and clicks go to the
	 * ListView it wraps.
	 */
	private static ListView list(android.app.Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * The picking flag travels as the string "true" or "false", not as a boolean extra.
	 */
	private static AttentionListActivity openFollowed(String userId, String picking) {
		Intent intent = new Intent().putExtra(AttentionListActivity.USER_ID, userId)
				.putExtra(AttentionListActivity.SEARCH_OR_ATTENTION, picking);
		return Robolectric.buildActivity(AttentionListActivity.class, intent).setup().get();
	}

	@Test
	public void theFollowedUsersShowUnderTheirLettersAndFilter() {
		logIn("13800000001");
		AttentionListActivity followed = openFollowed("u1", "false");
		ListView list = list(followed, R.id.concern_list_listview);
		awaitRows(list, 2);
		assertEquals("健康食品公司", text(row(list, 0), R.id.self_list_item_name));
		assertEquals("J", text(row(list, 0), R.id.self_list_item_sort_name));
		assertEquals("张营养师", text(row(list, 1), R.id.self_list_item_name));
		assertEquals("Z", text(row(list, 1), R.id.self_list_item_sort_name));

		SideBar letters = (SideBar) followed.findViewById(R.id.sidrbar);
		// The bar is laid out so that each letter gets a band 20 pixels high.
		letters.layout(0, 0, 20, SideBar.LETTERS.length * 20);
		// The touch lands at y = 25 * 20 + 10 = 510, the middle of band 25. The test expects that
		// band to be Z, shown in the dialog view and selected in the list.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 25 * 20 + 10, 0));
		assertEquals("Z", ((TextView) followed.findViewById(R.id.dialog)).getText().toString());
		assertEquals("张营养师", ((FansVo) list.getItemAtPosition(list.getSelectedItemPosition())).getUserName());

		((EditText) followed.findViewById(R.id.concern_search)).setText("zhang");
		// Typing the pinyin "zhang" is expected to leave only 张营养师.
		assertEquals(1, rows(list));
		assertEquals("张营养师", text(row(list, 0), R.id.self_list_item_name));

		// Position 1 is the first row after filtering; clicking it opens the other-user screen for
		// u4.
		list.performItemClick(null, 1, 1);
		Intent other = shadowOf(followed).getNextStartedActivity();
		assertEquals(OthersActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("u4", other.getStringExtra(OthersActivity.USER_ID));
	}

	@Test
	public void inPickingModeARowReturnsTheNameForAnAt() {
		logIn("13800000001");
		AttentionListActivity picker = openFollowed("u1", "true");
		ListView list = list(picker, R.id.concern_list_listview);
		awaitRows(list, 2);
		// Position 2 is row 1, 张营养师. The name comes back in the result intent, with
		// REQUEST_SELECT_AT as the result code.
		list.performItemClick(null, 2, 2);
		assertEquals(AttentionListActivity.REQUEST_SELECT_AT, shadowOf(picker).getResultCode());
		assertEquals("张营养师", shadowOf(picker).getResultIntent().getStringExtra(AttentionListActivity.RESULT_SELECT_AT));
	}

	@Test
	public void aFanIsFollowedBackAndUnfollowed() {
		logIn("13800000001");
		FansListActivity fans = Robolectric.buildActivity(FansListActivity.class,
				new Intent().putExtra(FansListActivity.USER_ID, "u1")).setup().get();
		final ListView list = list(fans, R.id.fans_list_listview);
		awaitRows(list, 2);
		assertEquals("陈营养师", text(row(list, 0), R.id.self_list_item_name));
		// Row 0 pairs with adapter item 1, so getItem takes the row index plus one.
		assertEquals(2, ((FansVo) list.getAdapter().getItem(1)).getEachOther());
		assertEquals("张营养师", text(row(list, 1), R.id.self_list_item_name));
		assertEquals(3, ((FansVo) list.getAdapter().getItem(2)).getEachOther());

		// Both buttons are clicked before waiting. The wait holds once the values have swapped: 2
		// to 3 for row 0, and 3 to 2 for row 1.
		row(list, 0).findViewById(R.id.self_list_item_eachother).performClick();
		row(list, 1).findViewById(R.id.self_list_item_eachother).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return ((FansVo) list.getAdapter().getItem(1)).getEachOther() == 3
						&& ((FansVo) list.getAdapter().getItem(2)).getEachOther() == 2;
			}
		});
		// After the clicks the server holds a follow from u1 to u7 and none from u1 to u4, the
		// user the first test opens for 张营养师.
		JSONArray follows = server.state().optJSONArray("follows");
		assertTrue(follows.toString().contains("{\"follower\":\"u1\",\"followee\":\"u7\""));
		assertFalse(follows.toString().contains("{\"follower\":\"u1\",\"followee\":\"u4\""));
	}
}
