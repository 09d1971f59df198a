/*
 * Tests the conversation screen and the pin and hide settings of a conversation, along with how
 * the messages tab shows them. It also tests the praise and comment notice screens with their
 * filters, paging, and links to the post or a reply. The screen and list fields hold the screen
 * under test: openConversation and open set both, and tap, choose and the one-argument awaitRows
 * read them. Each test signs in as u1 first and changes the server state or user id where a case
 * needs other data.
 */
package com.cyvidor.dietitians.view.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A conversation, its pin and shield, and the praise and comment notices. */
public class MessageScreensTest extends ServerTestCase {

	private Activity screen;
	private ListView list;

	/** Opens the conversation of that row of the messages tab (newest first), as the tab does. */
	private MessageDetailActivity openConversation(int row) {
		// The conversation is opened through the tab, so the intent carries whatever the tab puts
		// in it.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_news_btn).performClick();
		ListView conversations = (ListView) home.findViewById(R.id.home_message_list);
		// Both conversations are waited for before the tap, so the row index passed in is valid.
		awaitRows(conversations, 2);
		conversations.performItemClick(null, row, row);
		screen = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		list = ((PullToRefreshListView) screen.findViewById(R.id.message_detail_list)).getRefreshableView();
		return (MessageDetailActivity) screen;
	}

	private <T extends Activity> T open(Class<T> cls, int listId) {
		T activity = Robolectric.setupActivity(cls);
		screen = activity;
		list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		return activity;
	}

	private void awaitRows(int count) {
		awaitRows(list, count);
	}

	private static void awaitToast(final String text) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps the view and answers the screen it opens. */
	private Intent tap(View view) {
		view.performClick();
		// getNextStartedActivity returns the intent the click queued on the current screen, or
		// null when nothing was started.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the settings or filter button, then the choice of that id in the popup. */
	private void choose(int buttonId, int choiceId) {
		screen.findViewById(buttonId).performClick();
		// The latest popup is read after the click, so it is the one that button just opened.
		popup().getContentView().findViewById(choiceId).performClick();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aConversationShowsItsGroupsAndOlderOnPull() throws Exception {
		signIn("u1");
		openConversation(0);
		// the newest group is u4's
		assertEquals(server.userById("u4").getString("userName"), ((TextView) screen.findViewById(R.id.messae_user_name)).getText().toString());
		// The two groups are a multi-article one in row 0 and a single message in row 1.
		awaitRows(2);
		View multiple = row(list, 0);
		assertEquals("本周营养专题", text(multiple, R.id.multiple_message_content_title));
		// The cover image of the multi-article group opens a web page of its own.
		assertEquals(server.baseUrl() + "/pages/msg-6", tap(multiple.findViewById(R.id.multiple_message_content_image))
				.getStringExtra("web_url"));
		ListView articles = (ListView) multiple.findViewById(R.id.multiple_message_content_list);
		assertEquals(2, articles.getAdapter().getCount());
		// The second article of the embedded list opens the web screen with that article's title.
		articles.performItemClick(null, 1, 1);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebActvity.class.getName(), article.getComponent().getClassName());
		assertEquals("水果的正确吃法", article.getStringExtra("web_title"));
		View single = row(list, 1);
		assertEquals("一周食谱推荐", text(single, R.id.single_message_title));
		assertEquals(server.baseUrl() + "/pages/msg-3", tap(single.findViewById(R.id.linearLayout_single_message))
				.getStringExtra("web_url"));

		pull((PullToRefreshListView) screen.findViewById(R.id.message_detail_list), false);
		await(new Condition() {
			@Override
			public boolean holds() {
				// After the pull the list holds a single row: the older single message.
				return rows(list) == 1 && text(row(list, 0), R.id.single_message_title).equals("控盐小贴士");
			}
		});
	}

	@Test
	public void pinAndShieldAConversation() throws Exception {
		signIn("u1");
		openConversation(1);
		assertEquals("健康食品公司", ((TextView) screen.findViewById(R.id.messae_user_name)).getText().toString());
		// Pin and then hide through the settings popup; each step is confirmed by its toast before
		// the next.
		choose(R.id.go_set_btn, R.id.message_set_choice_up);
		awaitToast("置顶成功");
		choose(R.id.go_set_btn, R.id.message_set_choice_hide);
		awaitToast("隐藏成功");
		// Reopening the popup shows both choices switched to their cancel labels.
		screen.findViewById(R.id.go_set_btn).performClick();
		assertEquals("取消置顶", text(popup().getContentView(), R.id.message_set_choice_up));
		assertEquals("取消隐藏", text(popup().getContentView(), R.id.message_set_choice_hide));
		popup().dismiss();

		// the messages tab: the pinned conversation first, marked pinned and hidden
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_news_btn).performClick();
		list = (ListView) home.findViewById(R.id.home_message_list);
		await(new Condition() {
			@Override
			public boolean holds() {
				return rows(list) == 2;
			}
		});
		assertEquals("健康食品公司", text(row(list, 0), R.id.message_name));
		// The first row shows both the pinned and the hidden marks, and the second row is not
		// pinned.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_up).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_hide).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.message_up).getVisibility());

		// unpinned again; and once the member no longer follows the account, there is no conversation to pin
		choose(R.id.go_set_btn, R.id.message_set_choice_up);
		awaitToast("取消置顶成功");
		JSONArray follows = server.state().getJSONArray("follows");
		// The loop runs backwards so that removing entry i does not shift entries not yet checked;
		// every u1-follows-u5 entry goes.
		for (int i = follows.length() - 1; i >= 0; i--) {
			if ("u1".equals(follows.getJSONObject(i).getString("follower")) && "u5".equals(follows.getJSONObject(i).getString("followee"))) {
				follows.remove(i);
			}
		}
		choose(R.id.go_set_btn, R.id.message_set_choice_up);
		// With the follow gone, pinning now ends in the failure toast.
		awaitToast("置顶失败");
	}

	@Test
	public void praiseNoticesFilterPageAndOpen() throws Exception {
		signIn("u1");
		open(MessagePraiseActivity.class, R.id.message_praise_list);
		// There are four notices in all; the filters reduce them to three received and one sent.
		awaitRows(4);
		View first = row(list, 0);
		assertEquals("张营养师", text(first, R.id.message_praise_name));
		assertEquals("@李营养师", text(first, R.id.post_user));
		assertEquals("糖尿病人可以吃水果吗？", text(first, R.id.post_content));
		Intent post = tap(first.findViewById(R.id.relativeLayout_content));
		assertEquals(PostTextPageActivity.class.getName(), post.getComponent().getClassName());
		// The post screen and the answer screen both receive the post id p11 under their own extra
		// keys.
		assertEquals("p11", post.getStringExtra(PostTextPageActivity.HOME_PAGER_POST_ID));
		Intent answer = tap(first.findViewById(R.id.btn_callback));
		assertEquals(PostOperationCommonActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals("p11", answer.getStringExtra(PostOperationCommonActivity.POST_ID));

		choose(R.id.go_select_layout, R.id.praise_choice_received);
		awaitRows(3);
		assertEquals("收到的赞", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		choose(R.id.go_select_layout, R.id.praise_choice_send);
		awaitRows(1);
		// A sent praise has no reply button and names the other member.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_callback).getVisibility());
		assertEquals("@张营养师", text(row(list, 0), R.id.post_user));
		// Pulling for more on the one-row list gives the no-more-data toast and leaves the single
		// row.
		pull((PullToRefreshListView) screen.findViewById(R.id.message_praise_list), true);
		awaitToast("没有更多的数据了");
		assertEquals(1, rows(list));

		// a member without praises
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u6");
		open(MessagePraiseActivity.class, R.id.message_praise_list);
		awaitToast("数据不存在");
	}

	@Test
	public void commentNoticesFilterPageAndReply() throws Exception {
		signIn("u1");
		open(MessageCommentActivity.class, R.id.self_comment_list);
		awaitRows(4);
		View first = row(list, 0);
		assertEquals("张营养师", text(first, R.id.message_comment_name));
		assertEquals("搭配很均衡", text(first, R.id.message_comment_details));
		assertEquals("今天的门诊营养餐分享", text(first, R.id.post_content));
		assertEquals("p3", tap(first.findViewById(R.id.relativeLayout_content))
				.getStringExtra(PostTextPageActivity.HOME_PAGER_POST_ID));
		Intent reply = tap(first.findViewById(R.id.btn_callback));
		assertEquals(PostOperationCommonActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("p3", reply.getStringExtra(PostOperationCommonActivity.POST_ID));
		// A reply to a comment also passes the comment id c3, which the stored reply keeps as
		// RelevanceCommentId.
		assertEquals("c3", reply.getStringExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID));
		final PostOperationCommonActivity composer = Robolectric.buildActivity(PostOperationCommonActivity.class, reply)
				.setup().get();
		((EditText) composer.findViewById(R.id.user_text)).setText("谢谢");
		composer.findViewById(R.id.send_message).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				// The composer finishing shows that the send has been handled.
				return composer.isFinishing();
			}
		});
		JSONArray comments = server.state().getJSONArray("comments");
		// The new reply is the last entry of the stored comments.
		JSONObject sent = comments.getJSONObject(comments.length() - 1);
		assertEquals("u1", sent.getString("UserId"));
		assertEquals("p3", sent.getString("PostId"));
		assertEquals("c3", sent.getString("RelevanceCommentId"));

		choose(R.id.go_select_layout, R.id.comment_choice_received);
		awaitRows(2);
		// Two comments were received; the second is a reply addressed to this member.
		assertEquals("回复@李营养师：谢谢支持", text(row(list, 1), R.id.message_comment_details));
		choose(R.id.go_select_layout, R.id.comment_choice_send);
		await(new Condition() {
			@Override
			public boolean holds() {
				// The wait looks for the new reply on top, since the list can still show the
				// earlier rows for a moment.
				return text(row(list, 0), R.id.message_comment_details).equals("回复@张营养师：谢谢");
			}
		});
		// There are now three sent comments: the new reply, then two older ones.
		assertEquals(3, rows(list));
		assertEquals("支持低盐", text(row(list, 1), R.id.message_comment_details));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_callback).getVisibility());
		pull((PullToRefreshListView) screen.findViewById(R.id.self_comment_list), true);
		// Pulling for more on the sent list gives the no-more-data toast and leaves three rows.
		awaitToast("没有更多的数据了");
		assertEquals(3, rows(list));

		// a member without comments
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u6");
		open(MessageCommentActivity.class, R.id.self_comment_list);
		awaitToast("数据不存在");
	}
}
