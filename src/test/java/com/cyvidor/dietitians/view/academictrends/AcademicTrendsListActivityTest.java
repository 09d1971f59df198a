package com.cyvidor.dietitians.view.academictrends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.academicpaper.PaperViewActivity;
import com.cyvidor.dietitians.view.common.HomeAcademicListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The academic trends lists (older versions nothing opens), started by their intents. */
public class AcademicTrendsListActivityTest extends ServerTestCase {

	private static void assertRowOpensTheOlderReader(Activity screen, ListView list, String paperId) {
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PaperViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(paperId, opened.getStringExtra("academic_id"));
	}

	@Test
	public void theTrendsOfAKeywordAndAllTrendsListAndOpen() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		AcademicTrendsListActivity trends = Robolectric.buildActivity(AcademicTrendsListActivity.class,
				new Intent().putExtra("search_keyword", "血压")).setup().get();
		PullToRefreshListView pullList = (PullToRefreshListView) trends.findViewById(R.id.academic_trends_list);
		ListView found = pullList.getRefreshableView();
		awaitRows(found, 2);
		assertEquals("社区减盐干预对血压的影响", text(row(found, 0), R.id.paper_item_name));
		assertRowOpensTheOlderReader(trends, found, "a2");

		HomeAcademicListActivity home = Robolectric.setupActivity(HomeAcademicListActivity.class);
		pullList = (PullToRefreshListView) home.findViewById(R.id.academic_trends_list);
		ListView all = pullList.getRefreshableView();
		awaitRows(all, 10);
		pull(pullList, true);
		awaitRows(all, 12);
		assertRowOpensTheOlderReader(home, all, "a1");

		// a keyword no paper holds
		trends = Robolectric.buildActivity(AcademicTrendsListActivity.class,
				new Intent().putExtra("search_keyword", "转基因")).setup().get();
		settle();
		assertEquals(0, rows(((PullToRefreshListView) trends.findViewById(R.id.academic_trends_list)).getRefreshableView()));
	}
}
