/*
 * Tests the main activity with user u1 set before each test. The bottom bar must map each tab
 * button to its pager page. A first back press must only warn with a toast, and a second must
 * finish the activity and exit the process.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends ServerTestCase {

	private HomeActivity home;

	@Before
	public void logInAndOpenHome() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@Test
	public void theBottomBarSwitchesTheFourTabs() {
		ViewPager pages = (ViewPager) home.findViewById(R.id.home_viewpager);
		int[] tabs = {R.id.bottom_news_btn, R.id.bottom_find_btn, R.id.bottom_self_btn, R.id.bottom_main_btn};
		// Expected pages in tab order: news 1, find 2, self 3, main 0. The main tab is clicked
		// last, so the pager has moved off page 0 before it is asked to return there.
		int[] shown = {1, 2, 3, 0};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(shown[i], pages.getCurrentItem());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		home.onBackPressed();
		assertEquals(home.getString(R.string.common_dialog_confirm_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// The second back press exits the process, which would end the test JVM. This security
		// manager turns the exit into an exception carrying its status. Its checkPermission is
		// left empty so every other check passes.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			home.onBackPressed();
			fail("the app did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The earlier manager is restored in every case, so later tests run under it again.
			System.setSecurityManager(before);
		}
		// The activity is already finishing when the exit is caught, so finishing happens before
		// the exit.
		assertTrue(home.isFinishing());
	}
}
