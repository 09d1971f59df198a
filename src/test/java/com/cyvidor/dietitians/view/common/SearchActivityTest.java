/*
 * Drives SearchActivity, whose keyword extra picks the list that is searched. For papers,
 * submitting a word starts PaperListActivity, which is built from that intent so its title and
 * rows can be checked. For news, only the started intent and its keyword extra are checked. The
 * paper test also reopens the search screen to check that the word was kept in the history list
 * and that tapping it searches again.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoListActivity;
import com.cyvidor.dietitians.view.paper.PaperListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Searching papers from the papers screen's search button, with the search history, and news from the news screen's. */
public class SearchActivityTest extends ServerTestCase {

	/**
	 * The keyword extra selects the paper search; each call builds a fresh screen, so its history
	 * list shows whatever earlier searches in the same test saved.
	 */
	private static SearchActivity openSearch() {
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("keyword", "search_key_academic_trends")).setup().get();
	}

	/** Opens what the search screen started, and returns its paper list. */
	private static ListView results(SearchActivity search) {
		// Takes the intent the search started; the paper list's title must equal its
		// search_keyword extra, whether the search came from typing or from the history.
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(PaperListActivity.class.getName(), next.getComponent().getClassName());
		PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, next).setup().get();
		assertEquals(next.getStringExtra("search_keyword"), ((TextView) papers.findViewById(R.id.paper_title)).getText().toString());
		// PullToRefreshListView wraps the real ListView, which getRefreshableView returns for the
		// row helpers.
		return ((PullToRefreshListView) papers.findViewById(R.id.paper_list)).getRefreshableView();
	}

	@Test
	public void aWordListsItsPapersAndIsKeptInTheHistory() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		SearchActivity search = openSearch();
		EditText word = (EditText) search.findViewById(R.id.common_search_input);
		word.setText("维生素");
		// onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = results(search);
		awaitRows(found, 2);
		assertEquals("维生素D补充与骨骼健康", text(row(found, 0), R.id.paper_item_name));

		search = openSearch();
		ListView history = (ListView) search.findViewById(R.id.common_search_history_list);
		// Exactly one entry: the word searched above.
		assertEquals(1, history.getAdapter().getCount());
		// Clicking the history row must run the same search again and give the same two papers.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		awaitRows(results(search), 2);

		// a word no paper holds
		search = openSearch();
		word = (EditText) search.findViewById(R.id.common_search_input);
		word.setText("转基因");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		found = results(search);
		// With no rows to wait for, settle lets pending work finish before the count is checked as
		// zero.
		settle();
		assertEquals(0, rows(found));
	}

	@Test
	public void aWordFromTheNewsOpensTheNewsFound() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("keyword", "search_key_inline_info")).setup().get();
		EditText word = (EditText) search.findViewById(R.id.common_search_input);
		word.setText("减盐");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(InLineInfoListActivity.class.getName(), next.getComponent().getClassName());
		// The news search passes the typed word on unchanged under SEARCH_KEYWORD.
		assertEquals("减盐", next.getStringExtra(InLineInfoListActivity.SEARCH_KEYWORD));
	}
}
