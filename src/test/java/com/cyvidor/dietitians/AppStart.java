package com.cyvidor.dietitians;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the manifest's launcher activity against the stand-in
 * server, follows the app's own flow to the first screen that waits for the user, and prints what
 * that screen shows. Not part of the test run.
 */
public class AppStart extends ServerTestCase {

	/** A screen that starts nothing for this long is waiting for the user. */
	private static final long QUIET_MILLIS = 3000;

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity in the manifest", launch);
		Activity activity = open(launch);
		Intent next;
		while ((next = nextStarted(activity)) != null) {
			System.out.println("-> " + next.getComponent().getShortClassName());
			activity = open(next);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " waits for the user; it shows:");
		print(activity.getWindow().getDecorView(), "  ");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the activity starts another one, or stays quiet. */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + QUIET_MILLIS;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			System.out.println(indent + "ViewPager: page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : null;
			if (shown != null) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (!(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName()
					+ ((view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
