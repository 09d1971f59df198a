package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.PreferenceKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: activation, nickname, register, forgotten and changed password, log out. */
public class AccountTest extends ServerTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void forgetSmsListeners() {
		// a screen a test leaves open keeps its SMS listener; no other test must hear it
		SMSSDK.unregisterAllEventHandler();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast it brings. */
	private static String toastAfterClick(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		await(new Condition() {

			@Override
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private static void awaitFinished(final Activity activity) {
		await(new Condition() {

			@Override
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	private static <T extends Activity> T open(Class<T> screen, Intent started) {
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String wrong(String code) {
		return "0000".equals(code) ? "1111" : "0000";
	}

	private String userId() {
		return ((DietitiansApplication) app).getUserAgent().getUserId();
	}

	@Test
	public void firstLoginActivatesWithANewPassword() {
		assertEquals(ActivstionAmendPasswordActivity.class.getName(), awaitNextStarted(logIn("13800000002", "123456")));
		ActivstionAmendPasswordActivity activation = Robolectric.setupActivity(ActivstionAmendPasswordActivity.class);
		String before = server.userById("u2").optString("password");
		assertEquals(app.getString(R.string.reset_password_new_password), toastAfterClick(activation, R.id.reset_password_btn));
		type(activation, R.id.new_password, "654321");
		type(activation, R.id.new_password_again, "654320");
		assertEquals(app.getString(R.string.reset_password_inconformity), toastAfterClick(activation, R.id.reset_password_btn));
		assertEquals(before, server.userById("u2").optString("password"));

		type(activation, R.id.new_password_again, "654321");
		activation.findViewById(R.id.reset_password_btn).performClick();
		awaitFinished(activation);
		assertTrue(server.userById("u2").optBoolean("activation"));
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(logIn("13800000002", "654321")));
	}

	@Test
	public void firstLoginSetsAFreeNicknameOrBacksOut() {
		final LoginActivity login = logIn("13800000003", "123456");
		await(new Condition() {

			@Override
			public boolean holds() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		CommonNickNameActvity nickname = open(CommonNickNameActvity.class, shadowOf(login).getNextStartedActivity());
		type(nickname, R.id.nickname_edit, "李营养师");
		assertEquals(app.getString(R.string.info_amend_nickname_exist), toastAfterClick(nickname, R.id.nickname_commit_layout));
		assertFalse(nickname.isFinishing());

		type(nickname, R.id.nickname_edit, "新来的营养师");
		assertEquals(app.getString(R.string.info_amend_succeed), toastAfterClick(nickname, R.id.nickname_commit_layout));
		assertTrue(nickname.isFinishing());
		assertEquals("新来的营养师", server.userById("u3").optString("userName"));
		assertEquals(2, server.userById("u3").optInt("sex"));
		assertEquals(CommonNickNameActvity.REQUEST_SETUP_NICKNAME, shadowOf(nickname).getResultCode());
		shadowOf(login).receiveResult(new Intent(login, CommonNickNameActvity.class), shadowOf(nickname).getResultCode(),
				shadowOf(nickname).getResultIntent());
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(login));
		assertEquals("新来的营养师", PreferenceKit.getSharedPreference(app, "member_name", ""));

		CommonNickNameActvity backOut = Robolectric.setupActivity(CommonNickNameActvity.class);
		backOut.findViewById(R.id.goback_btn).performClick();
		assertTrue(backOut.isFinishing());
		assertEquals("", userId());
		assertEquals("", PreferenceKit.getSharedPreference(app, "member_id", "u3"));
	}

	@Test
	public void registerWithAFreeMobileAndTheSmsCodeThenLogIn() {
		RegisterFirstActivity first = Robolectric.setupActivity(RegisterFirstActivity.class);
		type(first, R.id.register_mobile, "13800000001");
		first.findViewById(R.id.register_btn).performClick();
		await(new Condition() {

			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof DietitiansDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(app.getString(R.string.register_mobile_exist),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dietitians_dialog_message)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		type(first, R.id.register_mobile, "13900000009");
		first.findViewById(R.id.register_btn).performClick();
		assertEquals(RegisterSecondActivity.class.getName(), awaitNextStarted(first));
		RegisterSecondActivity second = open(RegisterSecondActivity.class,
				new Intent(app, RegisterSecondActivity.class).putExtra(RegisterSecondActivity.USER_MOBILE, "13900000009"));
		type(second, R.id.register_password, "abc123");
		second.findViewById(R.id.register_btn).performClick();
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(RegisterThridActivity.class.getName(), next.getComponent().getClassName());

		ShadowToast.reset();
		ActivityController<RegisterThridActivity> thirdScreen = Robolectric.buildActivity(RegisterThridActivity.class, next).setup();
		RegisterThridActivity third = thirdScreen.get();
		await(new Condition() {

			@Override
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.find_password_auth_code_sended), ShadowToast.getTextOfLatestToast());
		String code = SMSSDK.getLastCode("86", "13900000009");
		type(third, R.id.register_number, wrong(code));
		assertEquals(app.getString(R.string.find_password_auth_code_failed), toastAfterClick(third, R.id.register_btn));
		assertNull(server.findUser("13900000009"));

		type(third, R.id.register_number, code);
		third.findViewById(R.id.register_btn).performClick();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(third));
		assertNotNull(server.findUser("13900000009"));
		assertEquals(CommonNickNameActvity.class.getName(), awaitNextStarted(logIn("13900000009", "abc123")));

		// a second registration: the first screen, finished and destroyed, hears none of its code
		thirdScreen.pause().stop().destroy();
		ShadowToast.reset();
		RegisterThridActivity again = open(RegisterThridActivity.class, new Intent(app, RegisterThridActivity.class)
				.putExtra(RegisterThridActivity.USER_MOBILE, "13900000008").putExtra(RegisterThridActivity.USER_PASSWORD, "abc123"));
		type(again, R.id.register_number, SMSSDK.getLastCode("86", "13900000008"));
		again.findViewById(R.id.register_btn).performClick();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(again));
		assertNotNull(server.findUser("13900000008"));
		assertFalse(ShadowToast.showedToast(app.getString(R.string.register_failed_mobile_exist)));
	}

	@Test
	public void forgottenPasswordIsResetAfterTheSmsCode() {
		FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
		type(find, R.id.find_password_mobile, "13911112222");
		assertEquals("手机号未注册", toastAfterClick(find, R.id.find_password_send_message_layout));

		type(find, R.id.find_password_mobile, "13800000001");
		assertEquals(app.getString(R.string.find_password_auth_code_sended),
				toastAfterClick(find, R.id.find_password_send_message_layout));
		String code = SMSSDK.getLastCode("86", "13800000001");
		type(find, R.id.find_password_number, wrong(code));
		assertEquals(app.getString(R.string.find_password_auth_code_failed), toastAfterClick(find, R.id.find_password_gonext));
		type(find, R.id.find_password_number, code);
		find.findViewById(R.id.find_password_gonext).performClick();
		assertEquals(ResetPasswordActivity.class.getName(), awaitNextStarted(find));

		ResetPasswordActivity reset = open(ResetPasswordActivity.class,
				new Intent(app, ResetPasswordActivity.class).putExtra("member_mobile", "13800000001"));
		type(reset, R.id.new_password, "abc456");
		type(reset, R.id.new_password_again, "abc457");
		assertEquals(app.getString(R.string.reset_password_inconformity), toastAfterClick(reset, R.id.reset_password_btn));
		type(reset, R.id.new_password_again, "abc456");
		assertEquals(app.getString(R.string.amend_password_succeed), toastAfterClick(reset, R.id.reset_password_btn));
		assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(logIn("13800000001", "abc456")));
	}

	@Test
	public void loggedInUserChangesThePassword() {
		((DietitiansApplication) app).getUserAgent().setUserId("u1");
		AmendPasswordActivity amend = Robolectric.setupActivity(AmendPasswordActivity.class);
		type(amend, R.id.now_password, "111111");
		type(amend, R.id.new_password, "abc789");
		type(amend, R.id.new_password_again, "abc789");
		assertEquals(app.getString(R.string.amend_password_now_worng), toastAfterClick(amend, R.id.make_sure_btn));
		assertFalse(amend.isFinishing());

		type(amend, R.id.now_password, "123456");
		assertEquals(app.getString(R.string.amend_password_succeed), toastAfterClick(amend, R.id.make_sure_btn));
		assertTrue(amend.isFinishing());
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(logIn("13800000001", "abc789")));
		ShadowToast.reset();
		LoginActivity old = logIn("13800000001", "123456");
		await(new Condition() {

			@Override
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.login_user_password_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(old).getNextStartedActivity());
	}

	@Test
	public void logOutFromTheSettings() {
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(logIn("13800000001", "123456")));
		assertEquals(1, server.userById("u1").optInt("loginState"));
		SetUpActivity setUp = Robolectric.setupActivity(SetUpActivity.class);
		setUp.findViewById(R.id.set_up_exit_relativeLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dietitians_dialog_positive_btn).performClick();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(setUp));
		assertTrue(setUp.isFinishing());
		assertEquals(0, server.userById("u1").optInt("loginState"));
		assertEquals("", userId());
		assertEquals("", PreferenceKit.getSharedPreference(app, "member_id", "u1"));
	}
}
