/*
 * Exercises the composer from each place that opens it: the home new-post button, the post
 * screen's comment and forward buttons, and a comment's reply menu. Each test captures the intent
 * the source screen started, builds the composer from it with `openComposer`, fills the input,
 * sends, and waits for the composer to finish. Results are read back from `server.state()` arrays
 * and from the home feed or post screen after they reload. The post screen is held as an
 * ActivityController, so tests can pause it while composing and resume it afterwards, which is
 * when it reloads its counts.
 */
package com.cyvidor.dietitians.view.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansUserAgent;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.self.AttentionListActivity;
import com.cyvidor.dietitians.view.self.CardSearchActivity;
import com.cyvidor.dietitians.view.widget.checkpicture.MultiImageSelectorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soaring.widget.progressbar.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The composer (PostOperationCommonActivity): new posts, comments, replies and forwards. */
public class PostOperationCommonActivityTest extends ServerTestCase {

	/**
	 * `home` is set only by tests that open the home screen, `detail` only by `openPost`, and
	 * `composer` by each `openComposer`. Helpers read whichever value was set last, so `feed` or
	 * `card` need `home` to be set first.
	 */
	private HomeActivity home;
	private ActivityController<PostDetailActivity> detail;
	private PostOperationCommonActivity composer;

	private ListView feed() {
		return (ListView) home.findViewById(R.id.home_pager_details_list);
	}

	private void awaitFeed(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// The adapter is checked for null first. The count must match exactly, so a wait
				// for 6 cards does not pass while the old 5 are still shown.
				return feed().getAdapter() != null && feed().getAdapter().getCount() == count;
			}
		});
	}

	private View card(int row) {
		// A fresh view for the card, built from the adapter's current data with no recycled view.
		return feed().getAdapter().getView(row, null, feed());
	}


	/** Opens the composer the screen has just started. */
	private PostOperationCommonActivity openComposer(Activity from) {
		// Takes the next intent that `from` started, so it must be called exactly once after each
		// click that starts the composer. The target class is asserted before the composer is
		// built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PostOperationCommonActivity.class.getName(), intent.getComponent().getClassName());
		composer = Robolectric.buildActivity(PostOperationCommonActivity.class, intent).setup().get();
		return composer;
	}

	/** Opens the composer from the home screen's new-post button, signed in as u1. */
	private void openNewPost() {
		signIn("u1");
		home = Robolectric.setupActivity(HomeActivity.class);
		// Waits for the five seeded cards, so the home screen's first load is over before the
		// button is clicked.
		awaitFeed(5);
		home.findViewById(R.id.home_post).performClick();
		openComposer(home);
	}

	private EditText input() {
		return (EditText) composer.findViewById(R.id.user_text);
	}

	/** Taps send and waits until the composer closes. */
	private void sendAndAwaitClose() {
		// Finishing is the only sign of a completed send. A send that keeps the composer open
		// leaves this wait polling.
		composer.findViewById(R.id.send_message).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return composer.isFinishing();
			}
		});
	}

	/** Opens the post's screen as a card opens it, waiting for its counts. */
	private PostDetailActivity openPost(String postId) {
		// Keeps the controller rather than just the activity, so tests can later pause and resume
		// the screen.
		detail = Robolectric.buildActivity(PostDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
						.putExtra(PostDetailActivity.HOME_PAGER_POST_ID, postId)).setup();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(detail.get().findViewById(android.R.id.content), R.id.post_text_page_time).length() > 0;
			}
		});
		return detail.get();
	}

	/** Comes back to the post's screen (it reloads on resume) and waits for the comment count. */
	private void backToPost(final String comments) {
		// Pausing and then resuming triggers the reload the screen does on resume. The wait
		// compares the comment count label with the expected string exactly.
		detail.pause().resume();
		await(new Condition() {
			@Override
			public boolean holds() {
				return comments.equals(text(detail.get().findViewById(android.R.id.content), R.id.comment_number));
			}
		});
	}

	/** The stored posts, comments ... whose key holds the value, in stored order. */
	private JSONArray stored(String array, String key, String value) throws JSONException {
		// `getJSONArray` throws if the array is absent. `optString` yields "" for a missing key,
		// so an entry without the key matches only an empty value.
		JSONArray all = server.state().getJSONArray(array);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	/** A picture file on the device, with the bytes of a seeded picture. */
	private String picture(String name, String seeded) throws IOException {
		// Writes into the app's cache directory and overwrites any file of that name. Later tests
		// rely on this to recreate a deleted picture at the same path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(server.file(seeded));
		out.close();
		return file.getAbsolutePath();
	}

	@Test
	public void writingANewPostWithEmojiMentionTopicPicturesAndScope() throws IOException, JSONException {
		openNewPost();
		// The count taken before composing is the index where the new post is expected, since
		// stored posts are appended.
		int posts = server.state().getJSONArray("posts").length();

		// Sending with an empty input only shows the empty-text toast.
		composer.findViewById(R.id.send_message).performClick();
		assertEquals(composer.getString(R.string.post_text_null), ShadowToast.getTextOfLatestToast());
		// `new char[141]` is 141 NUL characters, each replaced by one character, so the text is
		// 141 characters long. Sending it opens a choice popup instead of posting, and clear-all
		// empties the input while the posts count stays unchanged.
		input().setText(new String(new char[141]).replace('\0', '长'));
		composer.findViewById(R.id.send_message).performClick();
		View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, choice.findViewById(R.id.message_clear).getVisibility());
		choice.findViewById(R.id.message_clear_all).performClick();
		assertEquals("", input().getText().toString());
		assertEquals(posts, server.state().getJSONArray("posts").length());

		input().append("午餐推荐");
		// The input is focused before the face panel opens. The looper is idled after each step so
		// posted UI work runs before the next tap; the face at position 0 is inserted as a
		// bracketed code.
		input().requestFocus();
		composer.findViewById(R.id.post_operation_face).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView faces = (GridView) composer.findViewById(R.id.gridview_post_item);
		faces.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		composer.findViewById(R.id.post_operation_aite).performClick();
		Intent at = shadowOf(composer).getNextStartedActivity();
		assertEquals(AttentionListActivity.class.getName(), at.getComponent().getClassName());
		// Delivers a result to the composer as if the mention picker had returned one name. The
		// topic picker is handled the same way below.
		shadowOf(composer).receiveResult(at, AttentionListActivity.REQUEST_SELECT_AT,
				new Intent().putExtra(AttentionListActivity.RESULT_SELECT_AT, "张营养师"));
		composer.findViewById(R.id.post_operation_jinghao).performClick();
		Intent topic = shadowOf(composer).getNextStartedActivity();
		assertEquals(CardSearchActivity.class.getName(), topic.getComponent().getClassName());
		shadowOf(composer).receiveResult(topic, CardSearchActivity.REQUEST_SELECT_TOPIC,
				new Intent().putExtra(CardSearchActivity.RESULT_SELECT_TOPIC, "科学减脂"));
		// The assembled text is the typed words, then the face code, then the mention followed by
		// a space, then the topic wrapped in `#`.
		assertEquals("午餐推荐[001]@张营养师 #科学减脂#", input().getText().toString());

		composer.findViewById(R.id.post_operation_picture).performClick();
		Intent pick = shadowOf(composer).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture("a.png", "post/green.png"));
		paths.add(picture("b.png", "post/red.png"));
		shadowOf(composer).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
		// The scope popup's friends-circle choice updates the scope label. The post is later
		// stored with a SharingScope of 2.
		composer.findViewById(R.id.post_public).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.friends_circle_view).performClick();
		assertEquals(composer.getString(R.string.post_friends_circle), text(composer.findViewById(android.R.id.content), R.id.post_public_text));
		sendAndAwaitClose();
		assertEquals(composer.getString(R.string.send_post_succeed), ShadowToast.getTextOfLatestToast());

		JSONObject post = server.state().getJSONArray("posts").getJSONObject(posts);
		assertEquals("u1", post.getString("UserId"));
		assertEquals("午餐推荐[001]@张营养师 #科学减脂#", post.getString("Content"));
		assertEquals(2, post.getInt("SharingScope"));
		// Splitting on the image prefix gives one leading piece plus one piece per image, so 3
		// pieces means 2 images. The first URL is cut at its closing quote, and its last path
		// segment is fetched from the server. Its bytes must equal the first chosen picture, so
		// the upload keeps the chosen order.
		String[] pictures = post.getString("RichText").split("<img src=\"");
		assertEquals(3, pictures.length);
		String first = pictures[1].substring(0, pictures[1].indexOf('"'));
		assertArrayEquals(server.file("post/green.png"), server.file(first.substring(first.lastIndexOf('/') + 1)));

		// Pulling down reloads the feed. The new post becomes card 0, with its two pictures.
		pull((PullToRefreshBase<? extends ScrollView>) home.findViewById(R.id.home_scrollview), false);
		awaitFeed(6);
		assertEquals("午餐推荐[001]@张营养师 #科学减脂#", text(card(0), R.id.home_pager_details));
		assertEquals(2, ((GridView) card(0).findViewById(R.id.img_gridView)).getAdapter().getCount());
	}

	@Test
	public void aPictureThatFailsToUploadSaysSoAndSendingAgainPostsEachPictureOnce() throws IOException, JSONException {
		openNewPost();
		int posts = server.state().getJSONArray("posts").length();
		input().setText("早餐推荐");
		composer.findViewById(R.id.post_operation_picture).performClick();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture("a.png", "post/green.png"));
		// Kept as a File so it can be deleted after being chosen. That makes the second picture's
		// upload fail while the first one succeeds.
		File second = new File(picture("b.png", "post/red.png"));
		paths.add(second.getPath());
		shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
		second.delete();
		composer.findViewById(R.id.send_message).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				// The loading view hiding marks the end of the failed send, because the composer
				// stays open in this case.
				return !LoadingView.getInstance(composer).isShowing();
			}
		});
		assertEquals(composer.getString(R.string.send_post_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(posts, server.state().getJSONArray("posts").length());

		// Recreates the picture at the same path. The second send must then store exactly 2
		// images, so the picture that uploaded the first time is not posted twice.
		picture("b.png", "post/red.png");
		sendAndAwaitClose();
		assertEquals(3, server.state().getJSONArray("posts").getJSONObject(posts).getString("RichText").split("<img src=\"").length);
	}

	@Test
	public void commentingAlsoForwardingAndReplyingToAComment() throws JSONException {
		signIn("u1");
		PostDetailActivity post = openPost("p1");
		// The post screen's comment button starts the composer in comment mode.
		post.findViewById(R.id.home_pager_comment).performClick();
		openComposer(post);
		// Pausing the post screen here lets `backToPost` resume it and trigger its reload.
		detail.pause();
		input().setText("说得好");
		// With the same-time option on, one send stores both a third comment and a second forward
		// of p1 carrying the same text. Each is last in stored order.
		composer.findViewById(R.id.post_same_time_btn).performClick();
		sendAndAwaitClose();
		JSONArray comments = stored("comments", "PostId", "p1");
		assertEquals(3, comments.length());
		assertEquals("说得好", comments.getJSONObject(2).getString("Content"));
		JSONArray forwards = stored("posts", "OriginalPostId", "p1");
		assertEquals(2, forwards.length());
		assertEquals("说得好", forwards.getJSONObject(1).getString("Content"));

		// After the reload, the comment count is 3 and the forward count is 2.
		backToPost("3");
		assertEquals("2", text(post.findViewById(android.R.id.content), R.id.home_pager_transmit_number));
		post.findViewById(R.id.comment_layout).performClick();
		final ListView rows = (ListView) post.findViewById(R.id.post_detail_listview);
		await(new Condition() {
			@Override
			public boolean holds() {
				return rows.getAdapter().getCount() == 3;
			}
		});
		// Comments are listed newest first, so the new one is row 0.
		View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals("说得好", text(newest, R.id.comment_details));

		// Row 1 holds comment c2. Its menu's reply entry opens the composer, which still rejects
		// an empty send.
		View reply = rows.getAdapter().getView(1, null, rows);
		assertEquals("回复@李营养师：谢谢支持", text(reply, R.id.comment_details));
		reply.findViewById(R.id.comment_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.reply_view).performClick();
		openComposer(post);
		composer.findViewById(R.id.send_message).performClick();
		assertEquals(composer.getString(R.string.post_text_null), ShadowToast.getTextOfLatestToast());
		input().setText("不客气");
		sendAndAwaitClose();
		assertEquals(composer.getString(R.string.comment_post_succeed), ShadowToast.getTextOfLatestToast());
		JSONObject answer = stored("comments", "PostId", "p1").getJSONObject(3);
		// The stored content gains a reply prefix naming the replied comment's author, and
		// `RelevanceCommentId` links it to c2.
		assertEquals("回复@张营养师：不客气", answer.getString("Content"));
		assertEquals("c2", answer.getString("RelevanceCommentId"));
		backToPost("4");
	}

	@Test
	public void forwardingAPostAndAPostThatIsGone() throws JSONException {
		signIn("u1");
		// The home screen is opened first so that a later pull-down can show the new forward in
		// the feed.
		home = Robolectric.setupActivity(HomeActivity.class);
		awaitFeed(5);
		PostDetailActivity post = openPost("p9");
		post.findViewById(R.id.home_pager_transmit).performClick();
		openComposer(post);
		detail.pause();
		// In forward mode, the header shows the forward title.
		assertEquals(composer.getString(R.string.home_transmit), text(composer.findViewById(android.R.id.content), R.id.head_title));
		input().setText("转给大家");
		composer.findViewById(R.id.post_public).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.friends_circle_view).performClick();
		sendAndAwaitClose();
		assertEquals(composer.getString(R.string.transpond_post_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(2, stored("posts", "OriginalPostId", "p9").getJSONObject(0).getInt("SharingScope"));
		// Resuming the post screen reloads it, and the forward count should read 1.
		detail.resume();
		await(new Condition() {
			@Override
			public boolean holds() {
				return "1".equals(text(detail.get().findViewById(android.R.id.content), R.id.home_pager_transmit_number));
			}
		});

		// After the refresh, the new forward is card 0, and the original post's text is shown
		// under it.
		pull((PullToRefreshBase<? extends ScrollView>) home.findViewById(R.id.home_scrollview), false);
		awaitFeed(6);
		assertEquals("转给大家", text(card(0), R.id.home_pager_details));
		assertEquals("每天八杯水，你做到了吗？", text(card(0), R.id.old_text_post_text));

		post.findViewById(R.id.home_pager_transmit).performClick();
		openComposer(post);
		// Marks the original as deleted in the server state after the composer has opened. The
		// send then fails with the forward-failure toast and adds no post. The composer still
		// finishes, so `sendAndAwaitClose` returns.
		JSONObject original = stored("posts", "PostId", "p9").getJSONObject(0);
		original.put("Del", "1");
		int posts = server.state().getJSONArray("posts").length();
		sendAndAwaitClose();
		assertEquals(composer.getString(R.string.transpond_post_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(posts, server.state().getJSONArray("posts").length());
	}
}
