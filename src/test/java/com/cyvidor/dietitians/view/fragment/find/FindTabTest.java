package com.cyvidor.dietitians.view.fragment.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The find tab of the home screen: its two menus and the banners (D1). */
public class FindTabTest extends ServerTestCase {

	private HomeActivity home;

	private void openFindTab() {
		home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_find_btn).performClick();
	}

	/** Taps the menu row and answers the screen it opens. */
	private String tapRow(int listId, int row) {
		ListView list = (ListView) home.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	private String rowText(int listId, int row) {
		ListView list = (ListView) home.findViewById(listId);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.filter_item_name)).getText().toString();
	}

	@Test
	public void theMenusOpenTheirScreensAndTheBannersTheirPages() throws Exception {
		logIn("13800000001");
		// no banners: the banner is hidden
		JSONArray seeded = (JSONArray) server.state().remove("findBanners");
		openFindTab();
		await(new Condition() {
			@Override
			public boolean holds() {
				return home.findViewById(R.id.find_banner_layout).getVisibility() == View.GONE;
			}
		});
		assertEquals("热门话题", rowText(R.id.find_hot_list, 0));
		assertEquals("热门帖子", rowText(R.id.find_hot_list, 1));
		assertEquals("学术论文", rowText(R.id.find_special_list, 0));
		assertEquals("营养自测", rowText(R.id.find_special_list, 1));
		assertEquals(HotTopicListActivity.class.getName(), tapRow(R.id.find_hot_list, 0));
		assertEquals(HotPostListActivity.class.getName(), tapRow(R.id.find_hot_list, 1));
		assertEquals(CommonPaperListActivity.class.getName(), tapRow(R.id.find_special_list, 0));
		assertEquals(CommonSelfExamActivity.class.getName(), tapRow(R.id.find_special_list, 1));

		// the tab is built again on return from the home tab, and asks again
		server.state().put("findBanners", seeded);
		home.findViewById(R.id.bottom_main_btn).performClick();
		home.findViewById(R.id.bottom_find_btn).performClick();
		final ViewPager banners = (ViewPager) home.findViewById(R.id.find_banner_viewpager);
		await(new Condition() {
			@Override
			public boolean holds() {
				return banners.getAdapter() != null && banners.getChildCount() > 1;
			}
		});
		assertEquals(View.VISIBLE, home.findViewById(R.id.find_banner_layout).getVisibility());
		banners.getChildAt(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonWebActvity.class.getName(), web.getComponent().getClassName());
		assertEquals("营养师大会报名", web.getStringExtra("web_title"));
		assertEquals(server.baseUrl() + "/pages/banner-b1", web.getStringExtra("web_url"));
		banners.getChildAt(1).performClick();
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(HotTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("g1", topic.getStringExtra("hot_topic_id"));
	}
}
