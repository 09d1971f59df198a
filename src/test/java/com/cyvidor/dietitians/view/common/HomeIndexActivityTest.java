/*
 * Checks that the configurable home screen, opened for user u1, builds its content from the
 * server's configuration. Three sections are added to one layout in order: a banner with two
 * indicator dots, an activities grid of two entries and a news list. Clicking the second news row
 * starts the detail screen with that item's id, n2.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The configurable home (another version, started by its intent only). */
public class HomeIndexActivityTest extends ServerTestCase {

	@Test
	public void theConfigurationFillsBannersActivitiesAndNews() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		final HomeIndexActivity home = Robolectric.setupActivity(HomeIndexActivity.class);
		final ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content_layout);
		await(new Condition() {
			@Override
			public boolean holds() {
				// The sections arrive after a server call, so the layout is polled until all three
				// are added.
				return content.getChildCount() == 3;
			}
		});
		// The indicator has one child per banner, so two banners are configured.
		assertEquals(2, ((ViewGroup) content.getChildAt(0).findViewById(R.id.indicator)).getChildCount());
		assertEquals("常驻活动", ((TextView) content.getChildAt(1).findViewById(R.id.home_activity_title)).getText().toString());
		GridView activities = (GridView) content.getChildAt(1).findViewById(R.id.home_activity_gridview);
		assertEquals(2, activities.getAdapter().getCount());
		// Adapter views are built on demand here; position 1 is the second activity.
		View activity = activities.getAdapter().getView(1, null, activities);
		assertEquals("膳食指南", ((TextView) activity.findViewById(R.id.activity_gridview_item_name)).getText().toString());

		ListView news = (ListView) content.getChildAt(2).findViewById(R.id.home_news_listview);
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("膳食指南发布新版", ((TextView) row.findViewById(R.id.home_news_item_title)).getText().toString());
		// Position and id 1 pick the second news item, whose id is then passed on to the detail
		// screen.
		news.performItemClick(row, 1, 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(InLineInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("n2", next.getStringExtra("inline_info_id"));
	}
}
