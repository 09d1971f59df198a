/*
 * Exercises the me tab of the home screen. It covers the header and own posts paged ten at a time,
 * the photo album grouped by day, praising, deleting and pinning own posts, removing a favourite,
 * and uploading a picked avatar and background. openMeTab logs in, builds a fresh HomeActivity
 * into the shared home field and waits for the name, so every helper that reads home or its list
 * runs after it. Tests change server.state() before openMeTab when they need other data, and read
 * it back afterwards to check what the app's requests stored.
 */
package com.cyvidor.dietitians.view.fragment.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.self.CheckPhotoActivity;
import com.cyvidor.dietitians.view.widget.checkpicture.MultiImageSelectorActivity;

import com.handmark.pulltorefresh.library.PullToRefreshStickyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The me tab (SelfHomeFragment in HomeActivity) on the stand-in server's data. */
public class SelfHomeTest extends ServerTestCase {

	private HomeActivity home;

	/** Logs the user in and opens the me tab of the home screen. */
	private void openMeTab(String mobile) {
		// logIn answers the class of the screen started after login; getting the home screen means
		// the login went through.
		assertEquals(HomeActivity.class.getName(), logIn(mobile));
		home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_self_btn).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				// A non-empty name shows that the profile answer has arrived and the tab is
				// filled.
				return text(R.id.home_self_name).length() > 0;
			}
		});
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return (ListView) home.findViewById(R.id.home_self_listview);
	}

	/** The row of the tab's list, as its adapter draws it. */
	private View row(int position) {
		// Each call asks the adapter for a new view instead of reading the list's children, so
		// rows outside the visible area can be checked. Since the view reflects the adapter's
		// current data, it is read again after every change.
		return list().getAdapter().getView(position, null, list());
	}

	private String postText(int position) {
		return ((TextView) row(position).findViewById(R.id.home_pager_details)).getText().toString().trim();
	}

	/** The praise count of the first row, an original post. */
	private String praises() {
		return ((TextView) row(0).findViewById(R.id.attention_thumb_up_number)).getText().toString().trim();
	}

	private void awaitRows(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// Only the adapter's item count is compared, so layout does not affect the wait.
				return list().getAdapter().getCount() == count;
			}
		});
	}

	private View popup(int id) {
		// The latest popup the application has shown is returned, so this is called right after
		// the click that opens the wanted popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void theHeaderAndTheOwnPostsShowPageByPage() throws JSONException {
		JSONArray posts = server.state().getJSONArray("posts");
		// Eight copies of the post at index 10 are appended with new ids, texts and May dates. The
		// first page then holds 10 rows: the three seeded own posts in rows 0 to 2, then older8
		// down to older2 in rows 3 to 9. older1 has the earliest date and only arrives with the
		// next page.
		for (int i = 1; i <= 8; i++) {
			// Each copy is made from a string round trip of the post, so editing the copy leaves
			// the seeded object untouched.
			posts.put(new JSONObject(posts.getJSONObject(10).toString()).put("PostId", "older" + i)
					.put("RichText", "<div><p>旧帖" + i + "</p></div>").put("CreateTime", "2016-05-0" + i + " 08:00:00"));
		}
		openMeTab("13800000001");
		assertEquals("李营养师", text(R.id.home_self_name));
		assertEquals("注册营养师，专注慢病营养管理", text(R.id.home_self_info));
		assertEquals("关注 2", text(R.id.home_self_concern));
		assertEquals("粉丝 2", text(R.id.home_self_fans));
		awaitRows(10);
		assertEquals("糖尿病人可以吃水果吗？", postText(0));
		assertEquals("转发帖子", postText(1));
		assertEquals("今天的门诊营养餐分享", postText(2));
		assertEquals("旧帖2", postText(9));
		// Pulling with true here fetches the next page, taking the row count from 10 to 11.
		pull((PullToRefreshStickyScrollView) home.findViewById(R.id.home_self_scrollview), true);
		awaitRows(11);
		assertEquals("旧帖1", postText(10));
	}

	@Test
	public void theAlbumShowsThePicturesOfThePostsByDay() {
		openMeTab("13800000001");
		home.findViewById(R.id.home_self_photo).performClick();
		// The album is one row per day; the seeded posts give a single day with three pictures.
		awaitRows(1);
		View day = row(0);
		assertEquals("2016年06月03日", ((TextView) day.findViewById(R.id.self_photo_item_time)).getText().toString());
		GridView pictures = (GridView) day.findViewById(R.id.self_photo_item_gridview);
		assertEquals(3, pictures.getAdapter().getCount());
		// Tapping the second picture opens the viewer with all three pictures of that day, not
		// only the tapped one.
		pictures.performItemClick(null, 1, 1);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(CheckPhotoActivity.class.getName(), opened.getComponent().getClassName());
		CheckPhotoActivity photo = Robolectric.buildActivity(CheckPhotoActivity.class, opened).setup().get();
		assertEquals(3, ((ViewPager) photo.findViewById(R.id.check_photo_viewpager)).getAdapter().getCount());
	}

	@Test
	public void anOwnPostIsPraisedAndDeleted() {
		openMeTab("13800000001");
		awaitRows(3);
		assertEquals("1", praises());
		row(0).findViewById(R.id.home_pager_thumb_up).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return praises().equals("2");
			}
		});
		// Splitting on the quoted id gives one more piece than there are occurrences, so 3 pieces
		// means p11 now appears twice in the stored praises.
		assertEquals(3, server.state().optJSONArray("postPraises").toString().split("\"p11\"").length);

		// The row's menu button opens a popup; its delete item is clicked next.
		row(0).findViewById(R.id.go_down_layout).performClick();
		popup(R.id.delete_post).performClick();
		awaitRows(2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("转发帖子", postText(0));
		// Deleting sets Del to 1 on the stored post rather than removing it; index 10 is the post
		// that was row 0.
		assertEquals("1", server.state().optJSONArray("posts").optJSONObject(10).optString("Del"));
	}

	@Test
	public void aFavouriteIsPraisedInItsOwnRow() {
		openMeTab("13800000001");
		home.findViewById(R.id.home_self_collection).performClick();
		awaitRows(1);
		final String before = praises();
		row(0).findViewById(R.id.home_pager_thumb_up).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return !praises().equals(before);
			}
		});
	}

	@Test
	public void aFavouriteIsRemovedFromTheList() throws JSONException {
		// also one whose post its author has deleted since
		server.state().getJSONArray("posts").getJSONObject(1).put("Del", "1");
		openMeTab("13800000001");
		home.findViewById(R.id.home_self_collection).performClick();
		awaitRows(1);
		// Even with the post at index 1 marked deleted, the favourites list shows exactly one row,
		// and the test checks its opening text.
		assertTrue(postText(0).startsWith("#低盐饮食# 新品低钠酱油上市"));
		row(0).findViewById(R.id.go_down_layout).performClick();
		// For a favourite, the popup's favourite item offers removal instead of adding.
		assertEquals("取消收藏", ((TextView) popup(R.id.favorite_view)).getText().toString());
		popup(R.id.favorite_view).performClick();
		awaitRows(0);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The entry for p2 has to be gone from the stored collections, not just from the list on
		// screen.
		assertFalse(server.state().optJSONArray("collections").toString().contains("\"p2\""));
	}

	@Test
	public void pinningAnOwnPostMovesItToTheTopAndBack() {
		openMeTab("13800000001");
		awaitRows(3);
		// Row 2 is the oldest own post, so pinning it shows as a move to row 0.
		row(2).findViewById(R.id.go_down_layout).performClick();
		assertEquals("置顶", ((TextView) popup(R.id.others_popup_top)).getText().toString());
		popup(R.id.others_self_top_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return postText(0).equals("今天的门诊营养餐分享");
			}
		});
		assertEquals("置顶", ((TextView) row(0).findViewById(R.id.attention_is_top)).getText().toString());
		// Pinning stores Stick 1 on the post at index 2.
		assertEquals(1, server.state().optJSONArray("posts").optJSONObject(2).optInt("Stick"));

		row(0).findViewById(R.id.go_down_layout).performClick();
		assertEquals("取消置顶", ((TextView) popup(R.id.others_popup_top)).getText().toString());
		// The same popup item now unpins, which sends the post back to row 2 and the first post
		// back to row 0.
		popup(R.id.others_self_top_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return postText(0).equals("糖尿病人可以吃水果吗？");
			}
		});
		assertEquals("今天的门诊营养餐分享", postText(2));
	}

	/** The device's pictures: the one file at path. */
	public static class Pictures extends ContentProvider {
		/**
		 * The field is static because Robolectric builds the provider itself; the test sets it
		 * before the picker queries.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// MatrixCursor.addRow throws unless the projection has exactly two columns, since each
			// row carries the path and the value 1.
			MatrixCursor images = new MatrixCursor(projection);
			images.addRow(new Object[] {path, 1});
			return images;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Picks the picture in the picker the view opens and hands the pick back to the home screen. */
	private void pick(int view) {
		home.findViewById(view).performClick();
		// The picker is started for a result; the same intent is used both to build the picker and
		// to hand the result back.
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.multi_image_grid);
		grid.performItemClick(null, 1, 1);
		picker.findViewById(R.id.multi_image_done).performClick();
		// receiveResult delivers the picker's result intent to home as if the picker had finished
		// with RESULT_OK.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** Whether the image view shows the picture the image loader got from the address. */
	private static boolean shows(ImageView view, String url) {
		Drawable drawable = view.getDrawable();
		// This holds only when the shown bitmap is one of those the image loader's memory cache
		// keeps for that url, so a placeholder or another picture fails the check.
		return drawable instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) drawable).getBitmap());
	}

	@Test
	public void aPickedAvatarAndBackgroundAreUploadedStoredAndShown() throws IOException {
		// The picture is written to the app's cache dir so the picker can read it through its
		// absolute path.
		final File red = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
		FileOutputStream out = new FileOutputStream(red);
		out.write(server.file("post/red.png"));
		out.close();
		Pictures.path = red.getAbsolutePath();
		// Registering the provider under MediaStore's authority routes the picker's media queries
		// to Pictures.
		Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		openMeTab("13800000006");

		pick(R.id.home_self_head);
		await(new Condition() {
			@Override
			public boolean holds() {
				String icon = server.userById("u6").optString("headIcon");
				String files = server.baseUrl() + "/qiniu/files/";
				// The stored icon has to be a url under the server's files prefix, and the bytes
				// of the file named by the rest of the url have to equal the picked picture.
				return icon.startsWith(files) && Arrays.equals(server.file("post/red.png"), server.file(icon.substring(files.length())));
			}
		});
		pick(R.id.home_self_background);
		await(new Condition() {
			@Override
			public boolean holds() {
				// The background is the same picture, so its stored url is expected to equal the
				// avatar's.
				return server.userById("u6").optString("background").equals(server.userById("u6").optString("headIcon"));
			}
		});

		// Reopening builds a new home screen, which loads the stored urls from the server and
		// displays them.
		openMeTab("13800000006");
		final String url = server.userById("u6").optString("headIcon");
		await(new Condition() {
			@Override
			public boolean holds() {
				return shows((ImageView) home.findViewById(R.id.home_self_head), url)
						&& shows((ImageView) home.findViewById(R.id.home_self_background), url);
			}
		});
	}
}
