/*
 * Robolectric tests for the paper reader. The paper id goes in the intent, the paper's text is
 * downloaded under DietitianSettings.FILE_PATH, and taps on the left or right side of the page
 * turn pages. The start offset of the current page is saved in shared preferences under the file
 * path plus "begin", and the tests read it to follow the position. Bookmarks are added through a
 * confirm dialog, checked in server.state(), listed, jumped to and deleted, and reading settings
 * chosen in popups are checked again after reopening. The helpers take any Activity class, so they
 * are not tied to PaperDetailActivity.
 */
package com.cyvidor.dietitians.view.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.PreferenceKit;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaperDetailActivityTest extends ServerTestCase {

	/**
	 * Runs before each test: it sets user u1 and deletes any saved copy of paper a1, so each test
	 * downloads the file again.
	 */
	@Before
	public void logIn() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		new File(DietitianSettings.FILE_PATH + "paper-a1.txt").delete();
	}

	/** Opens the reader on the paper as a list row does, and waits until its text is laid out. */
	public static <T extends Activity> T open(Class<T> reader, String paperId) {
		// The close of the loading dialog is the signal that the text is ready; this relies on the
		// activity having shown a dialog during setup, because otherwise getLatestDialog has
		// nothing to return.
		final T activity = Robolectric.buildActivity(reader,
				new Intent().putExtra("academic_id", paperId)).setup().get();
		await(new Condition() {

			@Override
			public boolean holds() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return activity;
	}

	/** A press and release on the page at x (0 left, 1 right), in the middle of its height. */
	public static void tap(Activity reader, float x) {
		View page = ((ViewGroup) reader.findViewById(R.id.book_content_layout)).getChildAt(0);
		// Maps x from 0..1 onto 0..width-1 so that x = 1 lands on the last pixel and not past the
		// edge; for example, a 480-pixel-wide display gives px = 479.
		float px = x * (reader.getWindowManager().getDefaultDisplay().getWidth() - 1);
		float py = reader.getWindowManager().getDefaultDisplay().getHeight() / 2f;
		// Both events share one downTime, which pairs them as a single gesture, and the up follows
		// 10 ms after the down.
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, px, py, 0));
	}

	/**
	 * Returns -1 when no offset has been saved for the file.
	 */
	public static int savedBegin(String file) {
		return PreferenceKit.getSharedPreferenceAsInt(RuntimeEnvironment.getApplication(),
				DietitianSettings.FILE_PATH + file + "begin", -1);
	}

	@Test
	public void thePaperIsDownloadedReadPageByPageAndResumed() {
		PaperDetailActivity reader = open(PaperDetailActivity.class, "a1");
		assertTrue(new File(DietitianSettings.FILE_PATH + "paper-a1.txt").exists());

		tap(reader, 0);
		// A left tap on the first page only shows the first-page tip; it takes a second right tap
		// before the saved offset moves past 0.
		assertEquals(reader.getString(R.string.paper_first_page_tips), ShadowToast.getTextOfLatestToast());
		tap(reader, 1);
		assertEquals(0, savedBegin("paper-a1.txt"));
		tap(reader, 1);
		int second = savedBegin("paper-a1.txt");
		assertTrue(second > 0);
		// Reading progress is stored under the paper's title followed by "read_progress".
		assertTrue(PreferenceKit.getSharedPreferenceAsFloat(reader, "维生素D补充与骨骼健康read_progress", 0f) > 0f);
		reader.finish();

		// Clearing toasts means the count below only sees the reopened reader. The reader resumes
		// on the second page, so a left tap shows no tip and moves back to offset 0.
		ShadowToast.reset();
		reader = open(PaperDetailActivity.class, "a1");
		tap(reader, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, savedBegin("paper-a1.txt"));

		// a paper whose text file cannot be had
		reader = Robolectric.buildActivity(PaperDetailActivity.class, new Intent().putExtra("academic_id", "a3")).setup().get();
		// Paper a3 has no text file, so instead of waiting for the loading dialog to close as
		// open() does, the test waits for the error dialog to appear.
		await(new Condition() {

			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof DietitiansDialog;
			}
		});
		assertEquals(reader.getString(R.string.book_paper_error_tip_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dietitians_dialog_message)).getText().toString());
	}

	@Test
	public void aBookmarkIsAddedListedJumpedToAndDeleted() throws Exception {
		PaperDetailActivity reader = open(PaperDetailActivity.class, "a1");
		tap(reader, 1);
		tap(reader, 1);
		// This is the offset of the second page, and the bookmark must record it in "indexs".
		final int page2 = savedBegin("paper-a1.txt");
		TextView label = (TextView) reader.findViewById(R.id.book_mark_text);
		addBookmark(reader);
		JSONObject mark = server.state().getJSONArray("academicBookmarks").getJSONObject(0);
		assertEquals(page2, mark.getInt("indexs"));
		// The bookmark's contents must be the start of the text at that offset; carriage returns
		// are removed from the server's file first, so the offset is measured on text with plain
		// "\n" line endings.
		assertTrue(new String(server.file("paper-a1.txt"), "UTF-8").replace("\r", "").substring(page2)
				.startsWith(mark.getString("contents")));
		// Adding a bookmark also posts a favourite for the paper.
		assertEquals("a1", favourites(server.state()).getJSONObject(0).getString("sourceId"));

		reader.findViewById(R.id.bottom_btn_book_mark_layout).performClick();
		final ListView marks = ((com.handmark.pulltorefresh.library.PullToRefreshListView) reader.getWindow()
				.getDecorView().findViewById(R.id.self_bookmark_list)).getRefreshableView();
		// the rows loaded after the add are shown already: wait for the list asked for again
		settle();
		assertEquals(mark.getString("contents"),
				((TextView) row(marks, 0).findViewById(R.id.self_bookmark_content)).getText().toString());

		// Turning away from the marked page sets the label back to "add"; clicking the row jumps
		// back, so the label reads "delete" again.
		tap(reader, 1);
		assertEquals(reader.getString(R.string.book_mark_add_text), label.getText().toString());
		row(marks, 0).findViewById(R.id.bookmark_content).performClick();
		assertEquals(reader.getString(R.string.book_mark_delete_text), label.getText().toString());

		// On a marked page the same button deletes the bookmark; the toast is awaited because the
		// delete completes asynchronously.
		reader.findViewById(R.id.book_mark_layout).performClick();
		await(new Condition() {

			@Override
			public boolean holds() {
				return RuntimeEnvironment.getApplication().getString(R.string.book_mark_delete_succeed)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, server.state().getJSONArray("academicBookmarks").length());
		assertEquals(reader.getString(R.string.book_mark_add_text), label.getText().toString());
	}

	@Test
	public void readingSettingsChangeThePageAndAreKept() {
		PaperDetailActivity reader = open(PaperDetailActivity.class, "a1");
		// After four right taps the bookmark list labels the new bookmark as page 4.
		for (int i = 0; i < 4; i++) {
			tap(reader, 1);
		}
		addBookmark(reader);
		reader.findViewById(R.id.bottom_btn_book_mark_layout).performClick();
		assertEquals(reader.getString(R.string.book_mark_page_num, 4), bookmarkPage(reader));

		reader.findViewById(R.id.bottom_btn_light_layout).performClick();
		((android.widget.SeekBar) popup().findViewById(R.id.light_seekbar)).setProgress(8);
		assertEquals(0.8f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		reader.findViewById(R.id.bottom_btn_light_layout).performClick();

		// a bigger font and wider lines put the bookmarked text on a later page
		reader.findViewById(R.id.bottom_btn_font_layout).performClick();
		View font = popup();
		// The page label is read again before each change, so each assertion compares the result
		// with the step just before it.
		String page = bookmarkPage(reader);
		font.findViewById(R.id.font_big_layout).performClick();
		assertNotEquals(page, bookmarkPage(reader));
		page = bookmarkPage(reader);
		font.findViewById(R.id.font_format_layout3).performClick();
		assertNotEquals(page, bookmarkPage(reader));
		page = bookmarkPage(reader);
		font.findViewById(R.id.font_type_bold_face).performClick();
		// Bold face, theme 2 and night mode are set without a page check here; page holds the
		// label after the line spacing change and is compared after reopening.
		font.findViewById(R.id.font_theme_layout2).performClick();
		reader.findViewById(R.id.bottom_btn_mode_layout).performClick();
		assertEquals(R.drawable.bottom_btn_mode_night, modeButton(reader));
		reader.finish();

		// The reopened reader must show the same bookmark page, brightness 0.8 and the night icon,
		// with font type 3 and theme 2 stored in preferences, so each setting survives the
		// activity.
		reader = open(PaperDetailActivity.class, "a1");
		reader.findViewById(R.id.bottom_btn_book_mark_layout).performClick();
		assertEquals(page, bookmarkPage(reader));
		assertEquals(0.8f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(R.drawable.bottom_btn_mode_night, modeButton(reader));
		assertEquals(3, PreferenceKit.getSharedPreferenceAsInt(reader, "book_font_type", 0));
		assertEquals(2, PreferenceKit.getSharedPreferenceAsInt(reader, "book_theme_bg_key", 0));
	}

	/** Taps the bookmark button, confirms the favourite, and waits for the delete label and the favourite posted beside it. */
	public static void addBookmark(Activity reader) {
		final TextView label = (TextView) reader.findViewById(R.id.book_mark_text);
		reader.findViewById(R.id.book_mark_layout).performClick();
		// The confirm dialog must be the latest one shown, and its positive button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.dietitians_dialog_positive_btn).performClick();
		await(new Condition() {

			@Override
			public boolean holds() {
				return label.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.book_mark_delete_text));
			}
		});
	}

	/** The page number the bookmark list shows for the first bookmark, once the list is there. */
	static String bookmarkPage(Activity reader) {
		// Looked up from the window's decor view, so views attached outside the activity's content
		// layout are found too.
		final ListView marks = ((com.handmark.pulltorefresh.library.PullToRefreshListView) reader.getWindow()
				.getDecorView().findViewById(R.id.self_bookmark_list)).getRefreshableView();
		await(new Condition() {

			@Override
			public boolean holds() {
				return row(marks, 0) != null;
			}
		});
		return ((TextView) row(marks, 0).findViewById(R.id.self_bookmark_pagination)).getText().toString();
	}

	static int modeButton(Activity reader) {
		// Reads which drawable resource the mode button's background was created from, which tells
		// the day icon from the night icon.
		return shadowOf(reader.findViewById(R.id.bottom_btn_mode).getBackground()).getCreatedFromResId();
	}

	static JSONArray favourites(JSONObject state) throws Exception {
		return state.getJSONArray("newsPaperFavorites");
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		// Robolectric's application shadow records the last PopupWindow created.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
