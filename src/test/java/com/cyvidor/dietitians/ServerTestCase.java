package com.cyvidor.dietitians;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.server.StandInServer;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.view.common.LoginActivity;
import com.cyvidor.dietitians.view.common.StartActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	/**
	 * Stops the server once what the test started has answered: the main looper is reset when the
	 * test ends, and an answer posted after that would run in the next test.
	 */
	@After
	public void stopServer() {
		settle();
		server.stop();
	}

	/** Whether another thread runs the app's code (its requests, downloads and delays), the Qiniu stand-in's or an image load. */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if (name.startsWith("com.cyvidor.") && !name.startsWith("com.cyvidor.dietitians.server.")
						|| name.startsWith("com.qiniu.")
						|| name.startsWith("com.nostra13.universalimageloader.core.") && !name.contains(".assist.")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds (requests and timers of the app run on other
	 * threads and answer on the main thread), then until every request the screens sent has answered,
	 * so that a late answer (screens ask twice while they open) cannot undo what the test does next.
	 */
	protected static void await(Condition condition) {
		poll(condition);
		settle();
	}

	private static void poll(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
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
		fail("not within 20 s");
	}

	/** Points the app at a port where nothing listens; the next test's server points it back. */
	protected static void serverOutOfReach() throws IOException {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
	}

	/** Types the mobile and password into the login screen and taps login. */
	protected static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		while (shadowOf(login).getNextStartedActivity() != null) {
			// only what login starts is awaited: the started activities are one list for the test
		}
		((EditText) login.findViewById(R.id.login_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** Logs the seed user of that mobile in (password 123456) and waits for the screen login opens. */
	protected static String logIn(String mobile) {
		return awaitNextStarted(logIn(mobile, "123456"));
	}

	/** Logs the user in and lets the start screen store the server's cities in the local table. */
	protected static void logInWithCities(String mobile) {
		logIn(mobile);
		awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		await(new Condition() {
			@Override
			public boolean holds() {
				return new CityDao(RuntimeEnvironment.getApplication()).selectOneCity("4401") != null;
			}
		});
	}

	/** The state login leaves for that member (survey done). */
	protected static void signIn(String userId) {
		DietitiansUserAgent agent = ((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent();
		agent.setUserId(userId);
		agent.setIsLogin(true);
		agent.setIsSurvey(true);
	}

	/**
	 * Runs the main looper until no other thread has run what the test started on three looks in a
	 * row, so that every request a screen sent (twice while it opens, on create and on resume) and
	 * every image load has answered and its answer has reached the screen.
	 */
	protected static void settle() {
		final int[] quiet = {0};
		poll(new Condition() {

			@Override
			public boolean holds() {
				quiet[0] = working() ? 0 : quiet[0] + 1;
				return quiet[0] == 3;
			}
		});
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

	/**
	 * Scrolls the pull-to-refresh view to its end (or top), drags it on with a finger and lets go,
	 * so that it loads more (or refreshes).
	 */
	protected static void pull(PullToRefreshBase<? extends ScrollView> view, boolean up) {
		ScrollView scroll = view.getRefreshableView();
		scroll.scrollTo(0, up ? scroll.getChildAt(0).getHeight() : 0);
		long time = SystemClock.uptimeMillis();
		float from = up ? view.getHeight() - 10 : 10;
		float to = up ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Number of rows of the list, its header and footer rows not counted. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static void awaitRows(final ListView list, final int count) {
		await(new Condition() {

			@Override
			public boolean holds() {
				return rows(list) == count;
			}
		});
	}

	/**
	 * Pulls the list up (the next page) or down (page 1): what the list calls when the user's drag is
	 * let go; a list that only refreshes hears a pull either way.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(PullToRefreshListView view, boolean up) {
		PullToRefreshBase.OnRefreshListener2 listener;
		PullToRefreshBase.OnRefreshListener refresh;
		try {
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			refresh = (PullToRefreshBase.OnRefreshListener) field.get(view);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (listener == null) {
			refresh.onRefresh(view);
		} else if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** The view of the list's row (its header rows not counted), laid out by its adapter. */
	protected static View row(ListView list, int position) {
		int at = position + list.getHeaderViewsCount();
		return at < list.getAdapter().getCount() - list.getFooterViewsCount() ? list.getAdapter().getView(at, null, list) : null;
	}

	/** The text of that view inside the row, trimmed. */
	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString().trim();
	}
}
