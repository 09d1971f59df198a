package com.cyvidor.dietitians.view.academicpaper;

import static com.cyvidor.dietitians.view.paper.PaperDetailActivityTest.addBookmark;
import static com.cyvidor.dietitians.view.paper.PaperDetailActivityTest.open;
import static com.cyvidor.dietitians.view.paper.PaperDetailActivityTest.savedBegin;
import static com.cyvidor.dietitians.view.paper.PaperDetailActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older reader (v1.0 paths): the same jobs as PaperDetailActivity on its own requests. */
public class PaperViewActivityTest extends ServerTestCase {

	@Test
	public void theOlderReaderReadsResumesAndKeepsBookmarks() throws Exception {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		PaperViewActivity reader = open(PaperViewActivity.class, "a2");
		tap(reader, 1);
		tap(reader, 1);
		final int page2 = savedBegin("paper-a2.txt");
		assertTrue(page2 > 0);
		reader.finish();

		reader = open(PaperViewActivity.class, "a2");
		addBookmark(reader);
		JSONArray marks = server.state().getJSONArray("academicBookmarks");
		assertEquals(page2, marks.getJSONObject(0).getInt("indexs"));
		assertEquals("a2", server.state().getJSONArray("newsPaperFavorites").getJSONObject(0).getString("sourceId"));

		reader.findViewById(R.id.bottom_btn_book_mark_layout).performClick();
		final ListView list = ((PullToRefreshListView) reader.getWindow().getDecorView()
				.findViewById(R.id.self_bookmark_list)).getRefreshableView();
		// the rows loaded after the add are shown already: wait for the list asked for again
		settle();
		row(list, 0).findViewById(R.id.bookmark_item_delete_btn).performClick();
		await(new Condition() {

			@Override
			public boolean holds() {
				return RuntimeEnvironment.getApplication().getString(R.string.book_mark_delete_succeed)
						.equals(ShadowToast.getTextOfLatestToast()) && row(list, 0) == null;
			}
		});
		assertEquals(0, server.state().getJSONArray("academicBookmarks").length());
	}
}
