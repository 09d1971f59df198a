/*
 * Checks the favourites screen by type. Three favourites for u1 are added to the server's array:
 * two of type 1 (news n1 and n2) and one of type 2 (paper a1). The news tab lists two rows and
 * opens a news item, and the other tab lists the paper. Back on the news tab, both rows are chosen
 * and deleted, which leaves the paper as the only favourite on the server.
 */
package com.cyvidor.dietitians.view.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.cyvidor.dietitians.view.paper.PaperDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My favourites by type (news, papers), deleting some. */
public class SelfFavoritesListActivityTest extends ServerTestCase {

	@Test
	public void myFavouritesByTypeAndDeletingSome() throws Exception {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		JSONArray favourites = server.state().getJSONArray("newsPaperFavorites");
		// The fields of each entry are the favourite id, type, source id and date.
		String[][] mine = {{"f1", "1", "n1", "2016-05-02 10:00:00"}, {"f2", "1", "n2", "2016-05-14 10:00:00"},
				{"f3", "2", "a1", "2016-05-03 10:00:00"}};
		for (String[] each : mine) {
			favourites.put(new JSONObject().put("FavoritesId", each[0]).put("dietitianId", "u1").put("type", Integer.parseInt(each[1]))
					.put("sourceId", each[2]).put("favoriteDate", each[3]));
		}
		SelfFavoritesListActivity screen = Robolectric.setupActivity(SelfFavoritesListActivity.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.favorite_list)).getRefreshableView();
		awaitRows(list, 2);
		// Row 0 is expected to be n2, the newer of the two news favourites, and clicking it opens
		// n2.
		assertEquals("中国居民膳食指南2016版发布", text(row(list, 0), R.id.self_favorites_head));
		row(list, 0).findViewById(R.id.ll_content).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(InLineInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("n2", opened.getStringExtra("inline_info_id"));

		// Switches to type 2, where the one paper is listed and opens its detail by academic id.
		screen.findViewById(R.id.self_favorites_dynamic_state).performClick();
		awaitRows(list, 1);
		assertEquals("维生素D补充与骨骼健康", text(row(list, 0), R.id.favorites_science_title));
		row(list, 0).findViewById(R.id.ll_content).performClick();
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PaperDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("a1", opened.getStringExtra("academic_id"));

		screen.findViewById(R.id.self_favorites_message).performClick();
		awaitRows(list, 2);
		// Turns on choosing, after which each row's choose button marks that row; the delete
		// layout then removes the marked rows.
		screen.findViewById(R.id.self_send_message).performClick();
		row(list, 0).findViewById(R.id.self_favorites_choose_btn).performClick();
		row(list, 1).findViewById(R.id.self_favorites_choose_btn).performClick();
		screen.findViewById(R.id.self_favorites_delete_layout).performClick();
		awaitRows(list, 0);
		assertEquals(screen.getString(R.string.self_favorites_empty), ShadowToast.getTextOfLatestToast());
		// A length of 1 shows the array held only these three entries before. Reading the array
		// fetched at the start relies on the server removing from that same array.
		assertEquals(1, favourites.length());
		assertEquals("a1", favourites.getJSONObject(0).getString("sourceId"));
	}
}
