/*
 * Covers the news lists reached from a keyword search and from the home news screen, and the
 * article screen with its body, comments, composer, sharing and favourites. It also covers the
 * login redirect when no user is set, paging followed by a return to the list, and ending the
 * refresh when the server cannot be reached. The @Before sets user u1 on the application's user
 * agent for every test, and the logged-out check clears it. openArticle and comments are public
 * static so that other tests can open an article the same way.
 */
package com.cyvidor.dietitians.view.inlineinfo;

import static com.cyvidor.dietitians.view.paper.PaperDetailActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeNewsListActivity;
import com.cyvidor.dietitians.view.common.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Industry news, its lists (older versions nothing opens) and an article with its comments. */
public class InLineInfoDetailActivityTest extends ServerTestCase {

	/**
	 * The user id is set directly on the user agent instead of going through the login screen.
	 */
	@Before
	public void logIn() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
	}

	/** Opens the article as a news row does, and waits for its comments. */
	public static InLineInfoDetailActivity openArticle(String newsId, int comments) {
		// The id goes in the inline_info_id extra, as a news row sends it; waiting for the comment
		// count tells the test that loading has finished.
		InLineInfoDetailActivity article = Robolectric.buildActivity(InLineInfoDetailActivity.class,
				new Intent().putExtra("inline_info_id", newsId)).setup().get();
		awaitRows(comments(article), comments);
		return article;
	}

	public static ListView comments(Activity article) {
		return ((PullToRefreshListView) article.findViewById(R.id.inline_info_comment_list)).getRefreshableView();
	}

	private static void awaitToast(final String text) {
		await(new Condition() {

			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void assertRowOpensTheArticle(Activity screen, ListView list, String newsId) {
		// The first data row past any headers is tapped, and the started intent must carry the
		// expected news id.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(InLineInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(newsId, opened.getStringExtra("inline_info_id"));
	}

	@Test
	public void newsListAndAnArticleWithItsCommentsACommentAShareAndAFavourite() throws Exception {
		InLineInfoListActivity found = Robolectric.buildActivity(InLineInfoListActivity.class,
				new Intent().putExtra("search_keyword", "减盐")).setup().get();
		ListView list = ((PullToRefreshListView) found.findViewById(R.id.inline_info_list)).getRefreshableView();
		awaitRows(list, 1);
		assertRowOpensTheArticle(found, list, "n1");
		HomeNewsListActivity home = Robolectric.setupActivity(HomeNewsListActivity.class);
		list = ((PullToRefreshListView) home.findViewById(R.id.inline_info_list)).getRefreshableView();
		awaitRows(list, 2);
		assertRowOpensTheArticle(home, list, "n2");

		InLineInfoDetailActivity article = openArticle("n1", 1);
		// The body is loaded into the web view as HTML data, and the shadow records the last data
		// loaded that way.
		String html = shadowOf((WebView) article.findViewById(R.id.detail_web_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("每日食盐摄入量不超过5克"));
		Button count = (Button) article.findViewById(R.id.comment_num_btn);
		// The count button fills a format string with the number: 1 before posting and 2 after.
		assertEquals(article.getString(R.string.common_comment_number, 1), count.getText().toString());
		assertEquals("减盐要从家庭厨房做起。", text(row(comments(article), 0), R.id.comment_content));

		article.findViewById(R.id.comment_btn).performClick();
		View write = popup();
		// Sending with an empty text only shows a hint toast; nothing is posted.
		write.findViewById(R.id.comment_btn).performClick();
		assertEquals(article.getString(R.string.common_personal_amend_hint), ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.comment_content)).setText("新指南值得推广");
		write.findViewById(R.id.comment_btn).performClick();
		awaitRows(comments(article), 2);
		assertEquals(article.getString(R.string.common_comment_number, 2), count.getText().toString());
		// The new comment is put on top, so row 0 holds it.
		assertEquals("新指南值得推广", text(row(comments(article), 0), R.id.comment_content));

		article.findViewById(R.id.share_btn).performClick();
		popup().findViewById(R.id.share_weixin_btn).performClick();
		awaitToast("分享成功");
		article.findViewById(R.id.share_btn).performClick();
		popup().findViewById(R.id.share_favorite_btn).performClick();
		awaitToast(article.getString(R.string.share_dialog_favorites_succeed));
		// The first stored favourite is this article, with type 1.
		JSONObject favourite = server.state().getJSONArray("newsPaperFavorites").getJSONObject(0);
		assertEquals("n1", favourite.getString("sourceId"));
		assertEquals(1, favourite.getInt("type"));

		// logged out, the article asks for a login
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("");
		// With an empty user id, opening the article starts the login screen.
		InLineInfoDetailActivity loggedOut = Robolectric.buildActivity(InLineInfoDetailActivity.class,
				new Intent().putExtra("inline_info_id", "n1")).setup().get();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(loggedOut));
	}

	@Test
	public void comingBackToTheNewsAfterAPullUpListsEachArticleOnce() throws Exception {
		JSONArray news = server.state().getJSONArray("news");
		// Ten copies, n3 to n12, get dates from April 13 to 22 and join the two seeded items,
		// giving 12. The first page shows 10, and a pull loads the other 2.
		for (int i = 3; i <= 12; i++) {
			news.put(new JSONObject(news.getJSONObject(0).toString()).put("Id", "n" + i).put("publishTime", "2016-04-" + (10 + i) + " 08:00:00"));
		}
		ActivityController<HomeNewsListActivity> home = Robolectric.buildActivity(HomeNewsListActivity.class).setup();
		PullToRefreshListView list = (PullToRefreshListView) home.get().findViewById(R.id.inline_info_list);
		awaitRows(list.getRefreshableView(), 10);
		pull(list, true);
		awaitRows(list.getRefreshableView(), 12);
		home.pause().resume();
		settle();
		// After the resume the list must be back to the first 10 rows, not the reloaded page added
		// to the 12 already shown.
		assertEquals(10, rows(list.getRefreshableView()));
	}

	@Test
	public void theNewsStopRefreshingWithTheServerOutOfReach() throws IOException {
		serverOutOfReach();
		final PullToRefreshListView list = (PullToRefreshListView) Robolectric.setupActivity(HomeNewsListActivity.class)
				.findViewById(R.id.inline_info_list);
		await(new Condition() {

			@Override
			public boolean holds() {
				// The test passes once the list stops refreshing, even though no data ever
				// arrived.
				return !list.isRefreshing();
			}
		});
	}
}
