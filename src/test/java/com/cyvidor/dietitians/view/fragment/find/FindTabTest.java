/*
 * Drives the home screen's find tab against the server state. The first pass removes the banner
 * list and checks that the banner area hides. It then checks each menu row's label and the
 * activity its tap starts. The second pass puts the banners back and checks that the tab reloads
 * them and that each banner page starts its web or topic screen. tapRow reads the home field, so
 * it is only used after the test has built the activity.
 */
package com.cyvidor.dietitians.view.fragment.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.CommonPaperListActivity;
import com.cyvidor.dietitians.view.common.CommonSelfExamActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.post.HotPostListActivity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.cyvidor.dietitians.view.topic.HotTopicListActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The find tab of the home screen: its two menus and the banners. */
public class FindTabTest extends ServerTestCase {

	private HomeActivity home;

	/** The menu row's name; tapping it opens the screen answered. */
	private String tapRow(int listId, int position, String name) {
		// The same helper serves both menus because the list is looked up by the id passed in.
		ListView list = (ListView) home.findViewById(listId);
		// The label is checked before the click, so a reordered menu fails on the name rather than
		// on the screen it starts.
		assertEquals(name, text(row(list, position), R.id.filter_item_name));
		list.performItemClick(row(list, position), position, position);
		// The click queues an intent on the activity; this reads that queued intent and returns
		// its target class name.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theMenusOpenTheirScreensAndTheBannersTheirPages() throws Exception {
		signIn("u1");
		// no banners: the banner is hidden
		JSONArray seeded = (JSONArray) server.state().remove("findBanners");
		home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_find_btn).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return home.findViewById(R.id.find_banner_layout).getVisibility() == View.GONE;
			}
		});
		assertEquals(HotTopicListActivity.class.getName(), tapRow(R.id.find_hot_list, 0, "热门话题"));
		assertEquals(HotPostListActivity.class.getName(), tapRow(R.id.find_hot_list, 1, "热门帖子"));
		assertEquals(CommonPaperListActivity.class.getName(), tapRow(R.id.find_special_list, 0, "学术论文"));
		assertEquals(CommonSelfExamActivity.class.getName(), tapRow(R.id.find_special_list, 1, "营养自测"));

		// the tab is built again on return from the home tab, and asks again
		server.state().put("findBanners", seeded);
		// Switching to the home tab and back rebuilds the find tab, which makes it request the
		// banners again from the restored state.
		home.findViewById(R.id.bottom_main_btn).performClick();
		home.findViewById(R.id.bottom_find_btn).performClick();
		final ViewPager banners = (ViewPager) home.findViewById(R.id.find_banner_viewpager);
		await(new Condition() {
			@Override
			public boolean holds() {
				// Waiting for more than one child ensures pages 0 and 1 exist before both are
				// clicked.
				return banners.getAdapter() != null && banners.getChildCount() > 1;
			}
		});
		assertEquals(View.VISIBLE, home.findViewById(R.id.find_banner_layout).getVisibility());
		banners.getChildAt(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonWebActvity.class.getName(), web.getComponent().getClassName());
		assertEquals("营养师大会报名", web.getStringExtra("web_title"));
		// The banner's page address is stored relative to the server, so the expected url is built
		// from the server's base url.
		assertEquals(server.baseUrl() + "/pages/banner-b1", web.getStringExtra("web_url"));
		banners.getChildAt(1).performClick();
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(HotTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("g1", topic.getStringExtra("hot_topic_id"));
	}
}
