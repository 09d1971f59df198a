/*
 * Tests the login screens against the test server. Successful logins are judged by the next screen
 * each member is sent to, and by the member id kept in preferences and in the user agent. Failing
 * inputs are judged by the toast each shows and by no screen being started. When the server cannot
 * be reached, the loading view must go away and no screen may start.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.kit.box.PreferenceKit;
import com.soaring.widget.progressbar.LoadingView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestCase {

	@Test
	public void beforeLoginLeadsToLogin() {
		BeforeLoginActivity before = Robolectric.setupActivity(BeforeLoginActivity.class);
		before.findViewById(R.id.before_login_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(before));
	}

	@Test
	public void loginStoresTheMemberAndOpensWhatTheMemberNeeds() {
		// Three members with the same password are each sent to a different screen: home, password
		// change or nickname.
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(logIn("13800000001", "123456")));
		assertEquals("u1", PreferenceKit.getSharedPreference(RuntimeEnvironment.getApplication(), "member_id", ""));
		assertEquals("u1", ((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().getUserId());

		assertEquals(ActivstionAmendPasswordActivity.class.getName(), awaitNextStarted(logIn("13800000002", "123456")));
		assertEquals(CommonNickNameActvity.class.getName(), awaitNextStarted(logIn("13800000003", "123456")));
	}

	@Test
	public void loginErrorsShowTheScreensMessageAndStay() {
		// Each case is phone, password and expected message. The cases are an empty phone, a
		// too-short phone, an empty password, an unknown phone and a wrong password.
		String[][] cases = {
				{"", "123456", RuntimeEnvironment.getApplication().getString(R.string.login_name)},
				{"1380000", "123456", RuntimeEnvironment.getApplication().getString(R.string.find_password_correct_mobile)},
				{"13800000001", "", RuntimeEnvironment.getApplication().getString(R.string.login_password)},
				{"13911112222", "123456", RuntimeEnvironment.getApplication().getString(R.string.common_user_nonentity)},
				{"13800000001", "654321", RuntimeEnvironment.getApplication().getString(R.string.login_user_password_error)}};
		for (String[] each : cases) {
			// Resetting first makes the wait below see this case's toast and not the one left by
			// the previous case.
			ShadowToast.reset();
			LoginActivity login = logIn(each[0], each[1]);
			await(new Condition() {

				@Override
				public boolean holds() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertEquals(each[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		// After all the failed logins, the user agent has stored no user id.
		assertEquals("", ((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().getUserId());
	}

	@Test
	public void loginWithTheServerOutOfReachStopsLoadingAndStays() throws IOException {
		serverOutOfReach();
		final LoginActivity login = logIn("13800000001", "123456");
		await(new Condition() {

			@Override
			public boolean holds() {
				return !LoadingView.getInstance(login).isShowing();
			}
		});
		// Loading ends without any screen being started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
