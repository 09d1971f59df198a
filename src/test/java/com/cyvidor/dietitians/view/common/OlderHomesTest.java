/*
 * Drives two activities against the test server from ServerTestCase. Each test logs a member in,
 * builds the screen with Robolectric and waits for the profile name to load before reading any
 * other field. Taps never launch anything; the activity's shadow queues each started intent, and
 * getNextStartedActivity takes them off one at a time in order. The camera test writes a picture
 * to the CameraKit file and cuts the server off before it hands back the camera result, so only
 * the upload fails.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.cyvidor.dietitians.view.self.PersonalInfoActivity;
import com.cyvidor.dietitians.view.self.SelfCommentListActivity;
import com.cyvidor.dietitians.view.self.SelfFavoritesListActivity;
import com.cyvidor.kit.box.CameraKit;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older personal home (HomePersonalInfoActivity) and the demo home (DomeAvtivity), which nothing opens. */
public class OlderHomesTest extends ServerTestCase {

	/**
	 * Reads a TextView's current text; the cast throws if the id names a view of some other kind.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Blocks through ServerTestCase.await until the view shows exactly the given text, so later
	 * assertions see the fetched data rather than the layout's first text.
	 */
	private static void awaitText(final Activity screen, final int id, final String shown) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(screen, id).equals(shown);
			}
		});
	}

	/**
	 * Clicks a row and returns the class name of the next queued intent; an earlier click's intent
	 * must already have been taken, or this returns that one instead.
	 */
	private static String nextStarted(Activity screen, int row) {
		screen.findViewById(row).performClick();
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theOlderPersonalHomeShowsTheMemberAndOpensItsRows() {
		logInWithCities("13800000001");
		// setupActivity runs create, start and resume, which starts the member fetch that the name
		// wait below depends on.
		HomePersonalInfoActivity home = Robolectric.setupActivity(HomePersonalInfoActivity.class);
		awaitText(home, R.id.personal_name, "李营养师");
		assertEquals("广州市第一人民医院", text(home, R.id.personal_work_unit));
		assertEquals("这个人很懒，什么都没有留下", text(home, R.id.profession_introduce_content));
		home.findViewById(R.id.personal_info_edit_layout).performClick();
		// Taking the edit row's intent here to build PersonalInfoActivity empties the queue, so
		// each nextStarted call below sees only its own row's intent.
		Activity details = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// the member's own details, with the rows that edit them
		assertEquals(View.VISIBLE, details.findViewById(R.id.personal_mobile_linearLayout).getVisibility());
		assertEquals(SelfFavoritesListActivity.class.getName(), nextStarted(home, R.id.self_favorite_layout));
		assertEquals(SelfCommentListActivity.class.getName(), nextStarted(home, R.id.self_comment_layout));
		assertEquals(SetUpActivity.class.getName(), nextStarted(home, R.id.personal_setup_btn));
	}

	@Test
	public void aCameraPhotoThatFailsToUploadSaysSo() throws IOException {
		logInWithCities("13800000001");
		final HomePersonalInfoActivity home = Robolectric.setupActivity(HomePersonalInfoActivity.class);
		awaitText(home, R.id.personal_name, "李营养师");
		// Tapping the avatar opens a choice popup, reached through the application shadow's latest
		// popup window rather than through the activity.
		home.findViewById(R.id.personal_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_choice_photograph).performClick();
		// Fills the file at CameraKit.fileName with a test image before the camera result is
		// delivered.
		FileOutputStream photo = new FileOutputStream(CameraKit.fileName);
		photo.write(server.file("post/red.png"));
		photo.close();
		// The server is cut off only after the profile has loaded, so the fetch succeeds and only
		// the later upload fails.
		serverOutOfReach();
		// Delivers RESULT_OK for the intent the photograph choice started, as if a photo had been
		// taken; the empty Intent carries no data.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		// The toast is compared with the info_amend_wrong resource, so the check follows the
		// string file rather than a literal.
		await(new Condition() {
			@Override
			public boolean holds() {
				return home.getString(R.string.info_amend_wrong).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theDemoHomeShowsTheMemberItsPostsAndFavourites() {
		logIn("13800000001");
		DomeAvtivity demo = Robolectric.setupActivity(DomeAvtivity.class);
		awaitText(demo, R.id.home_self_name, "李营养师");
		assertEquals("关注 2", text(demo, R.id.home_self_concern));
		assertEquals("粉丝 2", text(demo, R.id.home_self_fans));
		final ListView cards = (ListView) demo.findViewById(R.id.self_card_listview);
		// The card list fills asynchronously; the member has three posts on the server, so the
		// count is awaited before any row is clicked.
		await(new Condition() {
			@Override
			public boolean holds() {
				return cards.getAdapter().getCount() == 3;
			}
		});
		// performItemClick with a null view at position 0 fires the list's item listener, which
		// must start PostTextPageActivity.
		cards.performItemClick(null, 0, 0);
		assertEquals(PostTextPageActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

		// The favourites tab fills a separate ListView, awaited on its own.
		demo.findViewById(R.id.home_self_collection).performClick();
		final ListView favourites = (ListView) demo.findViewById(R.id.self_collection_listview);
		await(new Condition() {
			@Override
			public boolean holds() {
				return favourites.getAdapter().getCount() == 1;
			}
		});
		// getView builds the first row outside any layout only to reach its expand button; that
		// button opens a popup whose favourite button removes the favourite.
		favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.go_down_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.favorite_view).performClick();
		// The list dropping from one to zero shows that the removal went through.
		await(new Condition() {
			@Override
			public boolean holds() {
				return favourites.getAdapter().getCount() == 0;
			}
		});
	}
}
