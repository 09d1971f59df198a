/*
 * Runs the splash screen StartActivity against the test server and checks where it goes next and
 * when. With no ad it moves on after about two seconds; with an ad, tapping skip moves on at once.
 * It goes to the guide, to the pre-login screen or home, depending on whether the guide was
 * already seen and a user id is set. The screen qualifiers pick the ad: the default width gets
 * none, while 360dp xxhdpi gets ad 7. awaitNextStarted blocks until the splash has started
 * something, and awaitSkipAndTap idles the main looper by hand. The city test seeds the local
 * province table and checks whether the start replaces it.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.dao.imp.ProvenceDao;
import com.cyvidor.dietitians.model.vo.CityVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class StartActivityTest extends ServerTestCase {

	@Test
	public void withoutAnAdTheFirstRunGoesOnToTheGuideAfterAboutTwoSeconds() {
		// the default 320 px wide screen asks for ad type 1, for which the server has none
		long begin = System.currentTimeMillis();
		String next = awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		// The 1800 ms lower bound checks that the splash waited roughly two seconds before moving
		// on.
		assertTrue(System.currentTimeMillis() - begin >= 1800);
		assertEquals(EducationGuidActivity.class.getName(), next);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void theAdShowsWithItsSkipButtonOpensItsLinkAndSkipGoesOnAtOnce() throws InterruptedException {
		// The splash fetches the ad first, so the skip button turns visible only once the ad has
		// loaded; await polls until it does.
		final StartActivity start = Robolectric.setupActivity(StartActivity.class);
		final Button skip = (Button) start.findViewById(R.id.skip_ad_btn);
		await(new Condition() {

			@Override
			public boolean holds() {
				return skip.getVisibility() == View.VISIBLE;
			}
		});
		// Tapping the ad picture must open its link in a VIEW intent.
		start.findViewById(R.id.ad_page_img).performClick();
		Intent link = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/ad/7", link.getDataString());

		long skipped = System.currentTimeMillis();
		skip.performClick();
		assertEquals(EducationGuidActivity.class.getName(), awaitNextStarted(start));
		// Under 2000 ms shows that skip moved on at once rather than waiting out the ad.
		assertTrue(System.currentTimeMillis() - skipped < 2000);

		// the splash shown again in the same run skips at once too
		final StartActivity again = Robolectric.setupActivity(StartActivity.class);
		// A second splash in the same run must show skip again and move on at once after the tap.
		skipped = awaitSkipAndTap(again);
		assertEquals(EducationGuidActivity.class.getName(), awaitNextStarted(again));
		assertTrue(System.currentTimeMillis() - skipped < 2000);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void anAdWithoutTimeWhosePictureFailsCanStillBeSkipped() throws Exception {
		// Edits ad 7 in the server's state in place: a show time of 0 and a picture URL that fails
		// to load, yet the splash must still offer skip.
		server.state().getJSONObject("advertisements").getJSONObject("7").put("ShowTime", 0)
				.put("PicURL", server.baseUrl() + "/qiniu/files/ad/gone.png");
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		awaitSkipAndTap(start);
		assertEquals(EducationGuidActivity.class.getName(), awaitNextStarted(start));
	}

	/** Waits for the splash's skip button, without waiting out the ad, taps it and returns when. */
	private long awaitSkipAndTap(StartActivity start) throws InterruptedException {
		// Polls for up to 20 seconds, idling the main looper and sleeping 10 ms each round, so
		// posted work runs and background fetches get time; the time is taken just before the
		// click, so callers measure from the tap.
		Button skip = (Button) start.findViewById(R.id.skip_ad_btn);
		long end = System.currentTimeMillis() + 20000;
		while (skip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(View.VISIBLE, skip.getVisibility());
		long tapped = System.currentTimeMillis();
		skip.performClick();
		return tapped;
	}

	@Test
	public void theGuideIsShownOnceThenLoggedOutGoesToBeforeLoginAndLoggedInGoesHome() {
		EducationGuidActivity guide = Robolectric.setupActivity(EducationGuidActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.education_view);
		// Jumps to the last guide page without animation; idling the looper lets that page's views
		// appear, so findButton can reach its button.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		findButton(pages).performClick();
		assertEquals(BeforeLoginActivity.class.getName(), awaitNextStarted(guide));

		// A second start with the guide already seen and no user set goes to BeforeLoginActivity.
		assertEquals(BeforeLoginActivity.class.getName(), awaitNextStarted(Robolectric.setupActivity(StartActivity.class)));

		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		// With a user id set, the start goes to HomeActivity instead.
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(Robolectric.setupActivity(StartActivity.class)));
	}

	@Test
	public void theStartReplacesOlderCitiesAndKeepsCurrentOnes() {
		final ProvenceDao provinces = new ProvenceDao(RuntimeEnvironment.getApplication());
		// Seeds one province at version 1; the start must replace it with the server's version 2
		// data, four provinces in all.
		provinces.insertAll(oneProvince(1));
		awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		await(new Condition() {

			@Override
			public boolean holds() {
				return provinces.selectVersion() == 2;
			}
		});
		assertEquals(4, provinces.selectAll().size());
		assertEquals("杭州", new CityDao(RuntimeEnvironment.getApplication()).selectOneCity("3301").getCityName());

		// With local data already at version 2, the start must keep it: the seeded province stays
		// the only one.
		provinces.deleteAll();
		provinces.insertAll(oneProvince(2));
		awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		List<ProvinceCityVo> kept = provinces.selectAll();
		assertEquals(1, kept.size());
		assertEquals("旧省", kept.get(0).getProvinceName());
	}

	/**
	 * Builds a list holding one province, id 99, with one city, 9901, at the given version, for
	 * seeding the province table.
	 */
	private static List<ProvinceCityVo> oneProvince(int version) {
		CityVo city = new CityVo();
		city.setCityId("9901");
		city.setCityName("旧市");
		city.setProvinceID("99");
		List<CityVo> cities = new ArrayList<CityVo>();
		cities.add(city);
		ProvinceCityVo province = new ProvinceCityVo();
		province.setProvinceId("99");
		province.setProvinceName("旧省");
		province.setVersion(version);
		province.setCityList(cities);
		List<ProvinceCityVo> list = new ArrayList<ProvinceCityVo>();
		list.add(province);
		return list;
	}

	/**
	 * Depth-first search that returns the first Button in child order, or null when the subtree
	 * holds none; a view that is a Button is returned before its children are searched.
	 */
	private static Button findButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button button = findButton(group.getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
