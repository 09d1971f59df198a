package com.cyvidor.dietitians.view.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Science funds (D4): no menu item opens the screen, so it is started by its intent. */
public class FundListTest extends ServerTestCase {

	@Test
	public void theFundsShowAndARowOpensItsPage() throws Exception {
		logIn("13800000001");
		FundListActivity screen = Robolectric.setupActivity(FundListActivity.class);
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.fund_list)).getRefreshableView();
		await(new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3;
			}
		});
		TextView name = (TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.fund_name);
		assertEquals("青年营养师成长计划", name.getText().toString());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebActvity.class.getName(), web.getComponent().getClassName());
		assertEquals("青年营养师成长计划", web.getStringExtra("web_title"));
		assertEquals(server.baseUrl() + "/pages/fund-s2", web.getStringExtra("web_url"));

		// no funds: the list stays empty and the loading view goes
		server.state().put("scienceFunds", new JSONArray());
		final FundListActivity empty = Robolectric.setupActivity(FundListActivity.class);
		await(new Condition() {
			@Override
			public boolean holds() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(0, ((HeaderViewListAdapter) ((PullToRefreshListView) empty.findViewById(R.id.fund_list))
				.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
	}
}
