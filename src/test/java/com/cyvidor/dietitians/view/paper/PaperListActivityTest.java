/*
 * Robolectric test of the paper search results. Clicking the star on a row favourites the paper on
 * the server and downloads its text under DietitianSettings.FILE_PATH, and a second click must not
 * add a second favourite. The test waits on toasts, the file's length and the row's redrawn state,
 * then checks the favourites tab of the common paper list.
 */
package com.cyvidor.dietitians.view.paper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.view.common.CommonPaperListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favouriting a paper from a row of the search results, which also downloads its text. */
public class PaperListActivityTest extends ServerTestCase {

	/**
	 * Polls until the latest toast equals the given string resource.
	 */
	private static void awaitToast(final int text) {
		await(new Condition() {

			@Override
			public boolean holds() {
				return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aRowsStarFavouritesAndDownloadsThePaperOnce() throws Exception {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		final File text = new File(DietitianSettings.FILE_PATH + "paper-a2.txt");
		// Deleting the file first means the length check below only passes once this run's
		// download has written to it.
		text.delete();
		PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class,
				new Intent().putExtra("search_keyword", "减盐")).setup().get();
		ListView found = ((PullToRefreshListView) papers.findViewById(R.id.paper_list)).getRefreshableView();
		awaitRows(found, 1);
		View star = row(found, 0).findViewById(R.id.academic_download_btn);
		star.performClick();
		awaitToast(R.string.share_dialog_favorites_succeed);
		await(new Condition() {

			@Override
			public boolean holds() {
				return text.length() > 0;
			}
		});
		assertEquals("a2", server.state().getJSONArray("newsPaperFavorites").getJSONObject(0).getString("sourceId"));
		final ListView rows = found;
		// After the favourite, the redrawn row's star has a background and no click listener; the
		// row is fetched again on every poll, because the view on screen changes.
		await(new Condition() {

			@Override
			public boolean holds() {
				View shown = row(rows, 0).findViewById(R.id.academic_download_btn);
				return shown.getBackground() != null && !shown.hasOnClickListeners();
			}
		});

		// star still refers to the view from before the redraw, which keeps its listener, so a
		// second click reaches the app and must give the "already exists" toast without adding a
		// favourite.
		star.performClick();
		awaitToast(R.string.self_favorites_exist);
		assertEquals(1, server.state().getJSONArray("newsPaperFavorites").length());

		CommonPaperListActivity list = Robolectric.setupActivity(CommonPaperListActivity.class);
		list.findViewById(R.id.paper_favorites_btn).performClick();
		// The favourites tab is page 1 of the view pager, and its list must show the one
		// favourite.
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) list.findViewById(R.id.paper_list_viewpager);
		awaitRows(((PullToRefreshListView) pages.getChildAt(1).findViewById(R.id.paper_list)).getRefreshableView(), 1);
	}
}
