/*
 * Each test starts from a SetUpActivity built in openSettings with user id u1 set. It clicks the
 * screen's rows and checks their effects: toasts, dialogs, started intents, the image disk cache,
 * push enablement and the screens the rows open. openFromSettings takes the intent a row starts,
 * checks its target class and builds that activity from it, so the new screen gets the same extras
 * a real launch would. The text screens are compared with their asset files through read. The web
 * test fetches the page's HTML from the test server to find the links it then feeds to the WebView
 * client.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.widget.SetUpdDialog;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what it opens: feedback, about, privacy policy; and the in-app web page. */
public class SettingsTest extends ServerTestCase {

	/**
	 * The Robolectric application, used for resources, assets, the package name and the push and
	 * feedback agents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private SetUpActivity setUp;

	@Before
	public void openSettings() {
		((DietitiansApplication) app).getUserAgent().setUserId("u1");
		// Rebuilt before every test, so no test sees clicks made by another.
		setUp = Robolectric.setupActivity(SetUpActivity.class);
	}

	/** Clicks the row of the settings screen and opens the screen it starts. */
	private <T extends Activity> T openFromSettings(int row, Class<T> screen) {
		setUp.findViewById(row).performClick();
		Intent started = shadowOf(setUp).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/**
	 * Reads to the end in 4096-byte chunks, closes the stream, then decodes all the bytes at once
	 * as UTF-8, so a multi-byte character split across two chunks still decodes correctly.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void pushSwitchClearCacheUpdateAndRate() throws Exception {
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		String image = server.baseUrl() + "/qiniu/files/ad/splash.png";
		// Puts three bytes in the disk cache under the splash image URL, so clearing has something
		// to remove.
		cache.save(image, new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		assertTrue(cache.get(image).exists());
		setUp.findViewById(R.id.set_up_clear_relativeLayout).performClick();
		assertEquals(app.getString(R.string.setup_remove_buffer_succeed), ShadowToast.getTextOfLatestToast());
		// After clearing, get may return null or a file that no longer exists; both count as
		// cleared.
		assertFalse(cache.get(image) != null && cache.get(image).exists());

		// The first update click is followed by idling the main looper before the second click,
		// after which the latest dialog must be a SetUpdDialog that is showing.
		setUp.findViewById(R.id.set_up_update_relativeLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		setUp.findViewById(R.id.set_up_update_relativeLayout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SetUpdDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		setUp.findViewById(R.id.set_up_grade_relativeLayout).performClick();
		Intent rate = shadowOf(setUp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate row opens a market: URI for this app's own package name.
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

		ToggleButton push = (ToggleButton) setUp.findViewById(R.id.set_up_encrypt);
		// Push starts enabled; one click turns it off through PushAgent, and a newly built
		// settings screen must show the toggle unchecked, so the setting outlives the activity.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(PushAgent.getInstance(app).isEnabled());
		ToggleButton again = (ToggleButton) Robolectric.setupActivity(SetUpActivity.class).findViewById(R.id.set_up_encrypt);
		assertFalse(again.isChecked());
		// A second click turns push back on.
		again.performClick();
		assertTrue(PushAgent.getInstance(app).isEnabled());
	}

	@Test
	public void feedbackJoinsTheConversation() {
		FeedBackActivity feedback = openFromSettings(R.id.set_up_feed_back_relativeLayout, FeedBackActivity.class);
		EditText text = (EditText) feedback.findViewById(R.id.feed_back_details);
		// Text of spaces only counts as empty and gets the empty-feedback toast.
		text.setText("   ");
		feedback.findViewById(R.id.send_message).performClick();
		assertEquals(app.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());

		text.setText("希望增加食谱收藏");
		feedback.findViewById(R.id.send_message).performClick();
		// A sent message must be the last reply in the default feedback conversation, and the
		// screen then starts SetUpActivity and clears the field.
		List<Reply> replies = new FeedbackAgent(app).getDefaultConversation().getReplyList();
		assertEquals("希望增加食谱收藏", replies.get(replies.size() - 1).content);
		assertEquals(SetUpActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", text.getText().toString());
	}

	@Test
	public void aboutAndPrivacyShowTheirTexts() throws Exception {
		AboutDietitiansActivity about = openFromSettings(R.id.set_up_about_relativeLayout, AboutDietitiansActivity.class);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());
		// Each screen must show its asset file's whole text, unchanged.
		assertEquals(read(app.getAssets().open("about_dietitians_details.txt")),
				((TextView) about.findViewById(R.id.about_detail_describe)).getText().toString());
		PrivacyPolicyActivity privacy = openFromSettings(R.id.set_up_privacy_relativeLayout, PrivacyPolicyActivity.class);
		assertEquals(read(app.getAssets().open("agreement_content.txt")),
				((TextView) privacy.findViewById(R.id.privacy_policy_content)).getText().toString());
	}

	@Test
	public void webPageLoadsAndItsPhoneLinkDials() throws Exception {
		String url = server.baseUrl() + "/pages/service.html";
		// The URL and title reach CommonWebActvity as extras, as a caller passes them.
		CommonWebActvity web = Robolectric.buildActivity(CommonWebActvity.class, new Intent(app, CommonWebActvity.class)
				.putExtra(CommonWebActvity.DETAIL_WEB_URL, url).putExtra(CommonWebActvity.DETAIL_WEB_TITLE, "营养咨询服务"))
				.setup().get();
		assertEquals("营养咨询服务", ((TextView) web.findViewById(R.id.detail_web_title)).getText().toString());
		WebView page = (WebView) web.findViewById(R.id.detail_web_content);
		// The shadow WebView records which URLs it was asked to load but fetches nothing, so the
		// page is read separately below.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		String html = read(new URL(url).openStream());
		// Takes the first two href values in document order; the first must be the phone link and
		// the second a link to another page on the server.
		Matcher links = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		assertTrue(links.find());
		String phone = links.group(1);
		assertTrue(links.find());
		String other = links.group(1);
		// Calling the client's shouldOverrideUrlLoading directly acts as a tap on each link: the
		// phone link must start a VIEW intent, and the other must load in the same WebView.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, phone);
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, other);
		assertEquals(server.baseUrl() + "/pages/guide.html", shadowOf(page).getLastLoadedUrl());
	}
}
