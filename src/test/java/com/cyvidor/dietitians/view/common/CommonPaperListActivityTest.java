/*
 * Drives one end-to-end flow against the test server's shared JSON state, where each step relies
 * on what the step before left there. A favourite for paper a1 is added for user u1, and the paper
 * reader is opened, tapped twice and closed. The home screen's find tab then leads to the paper
 * list. The list is checked for a first page of ten rows, a pull that grows it to twelve, and a
 * row click that opens the reader with the academic_id extra. Last comes the favourites page,
 * whose row must show a non-zero read share and whose delete button empties the server's favourite
 * array.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.model.vo.FilterItemVo;
import com.cyvidor.dietitians.view.paper.PaperDetailActivity;
import com.cyvidor.dietitians.view.paper.PaperDetailActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The papers screen of the find tab, all papers and my favourite papers. */
public class CommonPaperListActivityTest extends ServerTestCase {

	/** The pull-to-refresh list of that id in the page of the activity's view pager. */
	static PullToRefreshListView pullList(Activity activity, int pageIndex, int id) {
		// Both pages use the same list id, so the lookup is made inside the chosen pager child; a
		// lookup on the whole activity would find the first page's list. The test uses index 0 for
		// all papers and 1 for the favourites.
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) activity.findViewById(R.id.paper_list_viewpager);
		return (PullToRefreshListView) pages.getChildAt(pageIndex).findViewById(id);
	}

	@Test
	public void allPapersPageAndOpenAndMyFavouritesShowTheReadShareAndGoBySwiping() throws Exception {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		JSONObject favourite = new JSONObject().put("FavoritesId", "f1").put("dietitianId", "u1").put("type", 2)
				.put("sourceId", "a1").put("favoriteDate", "2016-05-01 10:00:00");
		server.state().getJSONArray("newsPaperFavorites").put(favourite);
		PaperDetailActivity reader = PaperDetailActivityTest.open(PaperDetailActivity.class, "a1");
		// These two reader taps are what the favourite row's read percentage is checked against
		// further down.
		PaperDetailActivityTest.tap(reader, 1);
		PaperDetailActivityTest.tap(reader, 1);
		reader.finish();

		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_find_btn).performClick();
		ListView find = (ListView) home.findViewById(R.id.find_special_list);
		for (int i = 0; i < find.getAdapter().getCount(); i++) {
			// Item id 3 picks the papers entry of the find tab's filter list. The click only
			// records the started intent.
			if (((FilterItemVo) find.getAdapter().getItem(i)).getItemId() == 3) {
				find.performItemClick(find.getAdapter().getView(i, null, find), i, i);
			}
		}
		Intent paperRow = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonPaperListActivity.class.getName(), paperRow.getComponent().getClassName());
		// Robolectric does not launch a started activity, so the captured intent is built into the
		// list activity, which keeps its extras.
		CommonPaperListActivity papers = Robolectric.buildActivity(CommonPaperListActivity.class, paperRow).setup().get();
		ListView all = pullList(papers, 0, R.id.paper_list).getRefreshableView();
		awaitRows(all, 10);
		assertEquals("维生素D补充与骨骼健康", text(row(all, 0), R.id.paper_item_name));
		assertEquals("中华营养杂志", text(row(all, 0), R.id.academic_writer_name));
		pull(pullList(papers, 0, R.id.paper_list), true);
		// After the pull the list grows from ten to twelve rows, so the next page holds two more
		// papers.
		awaitRows(all, 12);

		// The position passed counts the list's header views, so the first data row sits at
		// getHeaderViewsCount() and not at 0.
		all.performItemClick(row(all, 0), all.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(papers).getNextStartedActivity();
		assertEquals(PaperDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("a1", opened.getStringExtra("academic_id"));

		papers.findViewById(R.id.paper_favorites_btn).performClick();
		ListView mine = pullList(papers, 1, R.id.paper_list).getRefreshableView();
		awaitRows(mine, 1);
		assertEquals("维生素D补充与骨骼健康", text(row(mine, 0), R.id.favorites_science_title));
		// the pages turned in the reader
		String read = text(row(mine, 0), R.id.favorites_science_read);
		// The label must be the read prefix followed by a one-decimal percentage. It must not be
		// zero, which needs the reader taps above to have been recorded.
		assertTrue(read, read.matches("已读\\d+\\.\\d%") && !read.equals("已读0.0%"));

		row(mine, 0).findViewById(R.id.favorites_delete_message).performClick();
		awaitRows(mine, 0);
		// Deleting must reach the server as well, not only remove the row from the screen.
		assertEquals(0, server.state().getJSONArray("newsPaperFavorites").length());
	}
}
