/*
 * Opens the science fund list directly, waits for its three rows, and checks that tapping the
 * first row starts the web screen with that fund's title and page url. It then empties the fund
 * list in the server state and checks that a new screen closes its loading dialog and shows no
 * rows.
 */
package com.cyvidor.dietitians.view.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Science funds: no menu item opens the screen, so it is started by its intent. */
public class FundListTest extends ServerTestCase {

	private static ListView funds(FundListActivity screen) {
		// The rows live in the ListView inside the pull-to-refresh wrapper, so counts and clicks
		// go through getRefreshableView.
		return ((PullToRefreshListView) screen.findViewById(R.id.fund_list)).getRefreshableView();
	}

	@Test
	public void theFundsShowAndARowOpensItsPage() throws Exception {
		signIn("u1");
		FundListActivity screen = Robolectric.setupActivity(FundListActivity.class);
		ListView list = funds(screen);
		awaitRows(list, 3);
		assertEquals("青年营养师成长计划", text(row(list, 0), R.id.fund_name));
		// The position is offset by the header count so that the first data row is tapped,
		// whatever headers the list has.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebActvity.class.getName(), web.getComponent().getClassName());
		assertEquals("青年营养师成长计划", web.getStringExtra("web_title"));
		// The fund's page is stored relative to the server, so the expected url is built from its
		// base url.
		assertEquals(server.baseUrl() + "/pages/fund-s2", web.getStringExtra("web_url"));

		// no funds: the list stays empty and the loading view goes
		server.state().put("scienceFunds", new JSONArray());
		FundListActivity empty = Robolectric.setupActivity(FundListActivity.class);
		await(new Condition() {
			@Override
			public boolean holds() {
				// The closing of the newest dialog, the empty screen's loading view, shows that
				// its empty answer has been handled.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(0, rows(funds(empty)));
	}
}
