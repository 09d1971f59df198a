/*
 * Drives the post screen and the text page under Robolectric against the test server's seeded
 * posts, checking both what they show and what their taps change. Each test signs in, opens a
 * screen with `open` or `buildActivity`, then polls with `await`, because loading finishes after
 * setup returns. The view helpers all read from the shared `detail` field, so `open` must run
 * before `text`, `tabList`, `row`, `menuOf` or `tap`. Server-side effects are checked by reading
 * arrays from `server.state()`. The seeding helpers append to those arrays before a screen is
 * opened, so that screen's first load already sees the extra rows.
 */
package com.cyvidor.dietitians.view.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansUserAgent;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.self.CheckPhotoActivity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post's screen (PostDetailActivity) on the stand-in server's posts. */
public class PostDetailActivityTest extends ServerTestCase {

	/**
	 * Screen under test, replaced by each `open` call. After a test opens a second post, the
	 * helpers reach only that second screen.
	 */
	private PostDetailActivity detail;

	/** Opens the post's screen as a card of the followed list opens it, and waits for its text. */
	private PostDetailActivity open(Intent intent) {
		// `setup()` runs create, start and resume, so loading has begun but may not have finished.
		// The wait takes a non-empty time label as the sign that the post's data has arrived.
		detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(R.id.post_text_page_time).length() > 0;
			}
		});
		return detail;
	}

	/**
	 * Carries only the post id extra, the same extra a feed card puts on its intent.
	 */
	private PostDetailActivity open(String postId) {
		return open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra(PostDetailActivity.HOME_PAGER_POST_ID, postId));
	}

	/**
	 * Trimmed so comparisons ignore surrounding whitespace. The id must name a TextView on
	 * `detail`, or the cast or the call fails.
	 */
	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString().trim();
	}

	/**
	 * One list shows whichever tab is selected: forwards, comments or praisers. Tests switch tabs
	 * by clicking a layout and then read rows from this same list.
	 */
	private ListView tabList() {
		return (ListView) detail.findViewById(R.id.post_detail_listview);
	}

	/** Waits until the tab's list shows that many rows. */
	private void awaitRows(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// The adapter is checked for null first because the list may have none before the
				// first tab load. The count must match exactly, so a wait for 10 rows does not
				// pass while 11 are shown.
				return tabList().getAdapter() != null && tabList().getAdapter().getCount() == count;
			}
		});
	}

	/** The row's view as the list draws it. */
	private View row(int position) {
		// Passing no recycled view makes the adapter build a fresh row from its current data on
		// every call. Tests click parts of this detached view directly.
		return tabList().getAdapter().getView(position, null, tabList());
	}

	private String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString().trim();
	}

	@Test
	public void aCardOfTheFollowedListOpensThePostWithItsOriginal() {
		signIn("u1");
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		final ListView posts = (ListView) home.findViewById(R.id.home_pager_details_list);
		await(new Condition() {
			@Override
			public boolean holds() {
				// Waits for all five followed posts, so the card at index 4 exists before it is
				// clicked.
				return posts.getAdapter() != null && posts.getAdapter().getCount() == 5;
			}
		});
		posts.getAdapter().getView(4, null, posts).performClick();
		// Opens whatever activity the card click started, so the check covers the intent the card
		// really builds.
		open(shadowOf(home).getNextStartedActivity());

		assertEquals("张营养师", text(R.id.post_text_page_title));
		assertEquals("低盐从每一餐做起", text(R.id.post_text_page_detail));
		assertEquals("#低盐饮食# 新品低钠酱油上市，感谢@李营养师 的建议", text(R.id.old_text_post_text));
		assertEquals("@健康食品公司", text(R.id.aite_people_name));

		// Reopening replaces `detail`. This post has no original, so its original-text view is
		// hidden.
		open("p1");
		assertEquals("早餐要吃好，全谷物配鸡蛋和牛奶", text(R.id.post_text_page_detail));
		assertEquals(View.GONE, detail.findViewById(R.id.old_text_post_text).getVisibility());
		assertEquals(2, ((GridView) detail.findViewById(R.id.picture_gridview)).getAdapter().getCount());
		assertEquals("2", text(R.id.home_pager_comment_number));
		assertEquals("1", text(R.id.home_pager_transmit_number));
		assertEquals("2", text(R.id.home_pager_praise_number));
		assertEquals("2", text(R.id.comment_number));

		// The text page is built by hand with the same post-id extra. It must show the same body
		// and original text as the detail screen did for that post.
		Activity page = Robolectric.buildActivity(PostTextPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostTextPageActivity.class)
						.putExtra(PostDetailActivity.HOME_PAGER_POST_ID, "p5")).setup().get();
		final TextView pageText = (TextView) page.findViewById(R.id.post_text_page_detail);
		await(new Condition() {
			@Override
			public boolean holds() {
				return pageText.getText().length() > 0;
			}
		});
		assertEquals("低盐从每一餐做起", pageText.getText().toString().trim());
		assertEquals("#低盐饮食# 新品低钠酱油上市，感谢@李营养师 的建议",
				((TextView) page.findViewById(R.id.old_text_post_text)).getText().toString().trim());
	}

	/** Adds n comments of u4 on the post, older than the seeded ones. */
	private void addComments(String postId, int n) throws JSONException {
		// Appends to the server's live comments array, so the screen has to be opened afterwards
		// to see these comments.
		JSONArray comments = server.state().getJSONArray("comments");
		for (int i = 1; i <= n; i++) {
			// Minutes run as 60 - i: for n = 10, i = 1 gives minute 59 and i = 10 gives minute 50.
			// Higher-numbered comments are therefore older and come last in a newest-first list.
			// `%02d` keeps the minute two digits wide, which holds only while n stays at 60 or
			// below.
			comments.put(new JSONObject().put("CommentId", "x" + i).put("PostId", postId).put("UserId", "u4")
					.put("Content", "第" + i + "条").put("RichText", "<div><p>第" + i + "条</p></div>")
					.put("RelevanceCommentId", "").put("CreateTime", String.format("2016-05-01 10:%02d:00", 60 - i)));
		}
	}

	/** Adds n forwards of p1 by u4, older than the seeded one (p4). */
	private void addForwards(int n) throws JSONException {
		JSONArray posts = server.state().getJSONArray("posts");
		for (int i = 1; i <= n; i++) {
			// Copies the entry at index 3 through a string round trip, so each forward is a
			// separate object. The copy then gets a new id, author, text and time, with minutes
			// falling from 59 as in `addComments`.
			posts.put(new JSONObject(posts.getJSONObject(3).toString()).put("PostId", "f" + i).put("UserId", "u4")
					.put("RichText", "<div><p>第" + i + "次转发</p></div>").put("CreateTime", String.format("2016-06-03 10:%02d:00", 60 - i)));
		}
	}

	@Test
	public void theTabsListForwardsCommentsAndPraisersPageByPage() throws JSONException {
		signIn("u1");
		addComments("p1", 10);
		addForwards(10);
		open("p1");
		// The 10 added forwards plus the seeded one make 11, yet only 10 rows show. The first page
		// is therefore 10 long.
		awaitRows(10);
		assertEquals("转发帖子", rowText(0, R.id.details_post));
		PullToRefreshBase<? extends ScrollView> pull = (PullToRefreshBase<? extends ScrollView>) detail.findViewById(R.id.post_detail_scrollview);
		// Pulling up appends the next page (11 rows, ending with the oldest added forward).
		// Pulling down reloads only the first 10.
		pull(pull, true);
		awaitRows(11);
		assertEquals("第10次转发", rowText(10, R.id.details_post));
		pull(pull, false);
		awaitRows(10);

		// Comments tab: 2 seeded plus 10 added make 12. The first page shows 10, and pulling up
		// adds the last 2, ending with the oldest added comment at row 11.
		detail.findViewById(R.id.comment_layout).performClick();
		awaitRows(10);
		assertEquals("回复@李营养师：谢谢支持", rowText(0, R.id.comment_details));
		pull(pull, true);
		awaitRows(12);
		assertEquals("第10条", rowText(11, R.id.comment_details));
		pull(pull, false);
		awaitRows(10);

		// Praisers tab: the post's two praisers fill the list in a single page.
		detail.findViewById(R.id.praise_layout).performClick();
		awaitRows(2);
		assertEquals("健康食品公司", rowText(0, R.id.user_name));
		assertEquals("李营养师", rowText(1, R.id.user_name));
	}

	/** Taps the row's part that opens the row menu (a comment or a forward) and returns the menu. */
	private View menuOf(int position, int part) {
		// The returned menu is the application's most recent popup, taken to be the one this click
		// opened.
		row(position).findViewById(part).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private boolean praised(String userId, String commentId) {
		// `optJSONArray` gives null when the key is absent, so this expects the state to hold
		// `commentPraises`. A record matches only when both the user id and the comment id are
		// equal.
		JSONArray praises = server.state().optJSONArray("commentPraises");
		for (int i = 0; i < praises.length(); i++) {
			if (userId.equals(praises.optJSONObject(i).optString("UserId"))
					&& commentId.equals(praises.optJSONObject(i).optString("CommentId"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void praisingACommentAndTakingItBack() throws JSONException {
		signIn("u1");
		open("p1");
		detail.findViewById(R.id.comment_layout).performClick();
		awaitRows(2);
		assertEquals("很实用，收藏了", rowText(1, R.id.comment_details));
		// Row 1 is comment c1, which starts with one praise.
		assertEquals("1", rowText(1, R.id.parise_number));

		// The first tap adds u1's praise: the count becomes 2, the number turns white and a u1/c1
		// record appears. The second tap removes the record, and the number goes back to 1 and to
		// gray.
		row(1).findViewById(R.id.praise_number_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return rowText(1, R.id.parise_number).equals("2");
			}
		});
		TextView number = (TextView) row(1).findViewById(R.id.parise_number);
		assertEquals(detail.getResources().getColor(R.color.white), number.getCurrentTextColor());
		assertTrue(praised("u1", "c1"));

		row(1).findViewById(R.id.praise_number_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return rowText(1, R.id.parise_number).equals("1");
			}
		});
		number = (TextView) row(1).findViewById(R.id.parise_number);
		assertEquals(detail.getResources().getColor(R.color.gray_word), number.getCurrentTextColor());
		assertFalse(praised("u1", "c1"));

		// the comment's menu praises it too, and the post's praises stay as they are
		menuOf(1, R.id.comment_layout).findViewById(R.id.praise_view).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return praised("u1", "c1");
			}
		});
		assertEquals("2", rowText(1, R.id.parise_number));
		assertEquals("2", text(R.id.home_pager_praise_number));
	}

	@Test
	public void deletingOwnComment() throws JSONException {
		signIn("u1");
		open("p1");
		detail.findViewById(R.id.comment_layout).performClick();
		awaitRows(2);
		View menu = menuOf(1, R.id.comment_layout);
		// The delete entry shows because u1 wrote the comment in row 1.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.delete_view).getVisibility());
		menu.findViewById(R.id.delete_view).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return detail.getString(R.string.del_comment_succeed).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Pulling down reloads the comments, which leaves one row and a comment count of 1.
		pull((PullToRefreshBase<? extends ScrollView>) detail.findViewById(R.id.post_detail_scrollview), false);
		awaitRows(1);
		assertEquals("回复@李营养师：谢谢支持", rowText(0, R.id.comment_details));
		assertEquals("1", text(R.id.comment_number));

		// someone else's comment has no delete
		assertEquals(View.GONE, menuOf(0, R.id.comment_layout).findViewById(R.id.delete_view).getVisibility());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void deletingOwnForwardFromTheTextPage() throws JSONException {
		signIn("u1");
		// The text page is opened directly for p1. Its forwards sit in a pull-to-refresh list
		// whose inner ListView is read with `getRefreshableView`.
		Activity page = Robolectric.buildActivity(PostTextPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostTextPageActivity.class)
						.putExtra(PostDetailActivity.HOME_PAGER_POST_ID, "p1")).setup().get();
		ListView forwards = ((PullToRefreshBase<ListView>) page.findViewById(R.id.listview_home_pager_transmit)).getRefreshableView();
		awaitRows(forwards, 1);
		row(forwards, 0).findViewById(R.id.transmit_layout).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.delete_view).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				// Deletion shows up as a `Del` flag of "1" on the stored forward at index 3, not
				// as removal. The page then finishes.
				return "1".equals(server.state().optJSONArray("posts").optJSONObject(3).optString("Del"));
			}
		});
		assertTrue(page.isFinishing());
	}

	@Test
	public void copyingTheTextOfAForwardAndOfAComment() {
		signIn("u1");
		open("p1");
		awaitRows(1);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// On the default forwards tab, the single forward's menu copies that forward's text. After
		// switching to comments, row 1's menu copies that comment's text.
		menuOf(0, R.id.transmit_layout).findViewById(R.id.copy_view).performClick();
		assertEquals("转发帖子", clipboard.getText().toString());

		detail.findViewById(R.id.comment_layout).performClick();
		awaitRows(2);
		menuOf(1, R.id.comment_layout).findViewById(R.id.copy_view).performClick();
		assertEquals("很实用，收藏了", clipboard.getText().toString());
	}

	@Test
	public void tappingAPictureShowsThePicturesFromIt() {
		signIn("u1");
		open("p3");
		GridView pictures = (GridView) detail.findViewById(R.id.picture_gridview);
		// This post has three pictures. Clicking the one at position 1 starts the photo screen.
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 1);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(CheckPhotoActivity.class.getName(), intent.getComponent().getClassName());

		// Built from the captured intent. It must hold all three pictures, start on item 1 and
		// show the post's text.
		Activity photos = Robolectric.buildActivity(CheckPhotoActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.check_photo_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("今天的门诊营养餐分享", ((TextView) photos.findViewById(R.id.check_photo_detail)).getText().toString());
	}

	/** Taps the link of the text that starts with the given words, and returns what it opens. */
	private Intent tap(TextView view, String words) {
		// The span is looked up at the first character of the first occurrence of `words`. Those
		// words must be present and must begin a clickable span, because only `spans[0]` is used.
		Spanned text = (Spanned) view.getText();
		int start = text.toString().indexOf(words);
		ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
		// Calls the span's `onClick` directly instead of simulating a touch. It then reads the
		// next activity started by `detail`, so the view must belong to that screen.
		spans[0].onClick(view);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void namesTopicsAndLinksInTheTextOpenTheirScreens() throws JSONException {
		signIn("u1");
		// One added comment on p13 gives the comments tab exactly one row.
		addComments("p13", 1);
		open("p13");
		detail.findViewById(R.id.comment_layout).performClick();
		awaitRows(1);
		// the comment's row is drawn after the post's text, so its taps are heard by the row's listener
		row(0);
		TextView text = (TextView) detail.findViewById(R.id.post_text_page_detail);
		assertEquals("#科学减脂# 跟@陈营养师 学减脂，详见网页链接", text.getText().toString().trim());

		Intent user = tap(text, "@陈营养师");
		assertEquals(OthersActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("陈营养师", user.getStringExtra("userName"));

		Intent topic = tap(text, "#科学减脂#");
		assertEquals(HotTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("科学减脂", topic.getStringExtra("hot_topic_name"));

		Intent link = tap(text, "网页链接");
		assertEquals(CommonWebActvity.class.getName(), link.getComponent().getClassName());
		// The link opens the web screen with a URL built on the test server's base address.
		assertEquals(server.baseUrl() + "/pages/fat-loss", link.getStringExtra("web_url"));
	}

	@Test
	public void sharingThePostToWeChatMomentsAndSina() {
		signIn("u1");
		open("p1");
		// Each pass opens the share menu from `favorite_btn`, checks that its favorite section is
		// hidden, taps one target and expects the menu closed and a success toast.
		int[] targets = { R.id.share_weixin_btn, R.id.share_weixin_friends_btn, R.id.share_sina_btn };
		for (int target : targets) {
			// Resetting the toasts each pass ensures the last assertion sees this target's toast,
			// not the one left by the previous pass.
			ShadowToast.reset();
			detail.findViewById(R.id.favorite_btn).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertEquals(View.GONE, popup.getContentView().findViewById(R.id.share_favorite_layout).getVisibility());
			popup.getContentView().findViewById(target).performClick();
			assertFalse(popup.isShowing());
			// Runs the main looper's queued tasks so the share result can post its toast before it
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
	}
}
