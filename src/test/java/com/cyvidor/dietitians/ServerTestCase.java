package com.cyvidor.dietitians;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyvidor.dietitians.server.StandInServer;
import com.cyvidor.dietitians.view.common.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh stand-in server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected StandInServer server;

	protected interface Condition {
		boolean holds();
	}

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds (requests and timers of the app run on other
	 * threads and answer on the main thread).
	 */
	protected static void await(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("not within 10 s");
	}

	/** Types the mobile and password into the login screen and taps login. */
	protected static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** Logs the seed user of that mobile in (password 123456) and waits for the screen login opens. */
	protected static String logIn(String mobile) {
		return awaitNextStarted(logIn(mobile, "123456"));
	}

	/** Waits until a callback has set the result. */
	protected static <T> T await(final AtomicReference<T> result) {
		await(new Condition() {

			@Override
			public boolean holds() {
				return result.get() != null;
			}
		});
		return result.get();
	}

	/** Waits until the activity starts another one, and returns the name of what it started. */
	protected static String awaitNextStarted(final Activity activity) {
		final AtomicReference<Intent> next = new AtomicReference<Intent>();
		await(new Condition() {

			@Override
			public boolean holds() {
				next.set(shadowOf(activity).getNextStartedActivity());
				return next.get() != null;
			}
		});
		return next.get().getComponent().getClassName();
	}

	/** Pulls a pull-to-refresh view down (or up, when up), as its listener hears of a finished pull. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		two.setAccessible(true);
		one.setAccessible(true);
		if (two.get(view) == null) {
			((PullToRefreshBase.OnRefreshListener) one.get(view)).onRefresh(view);
		} else if (up) {
			((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullUpToRefresh(view);
		} else {
			((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullDownToRefresh(view);
		}
	}
}
