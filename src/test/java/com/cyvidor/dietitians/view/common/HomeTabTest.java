package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.DietitiansUserAgent;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab (HomePagerFragment in HomeActivity) on the stand-in server's social data. */
public class HomeTabTest extends ServerTestCase {

	private HomeActivity home;

	/** Opens the home screen as login leaves it for that user. */
	private HomeActivity openHome(String userId, boolean surveyed) {
		DietitiansUserAgent agent = (DietitiansUserAgent) ((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent();
		agent.setUserId(userId);
		agent.setIsLogin(true);
		agent.setIsSurvey(surveyed);
		home = Robolectric.setupActivity(HomeActivity.class);
		return home;
	}

	private ListView posts() {
		return (ListView) home.findViewById(R.id.home_pager_details_list);
	}

	private void awaitPosts(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return posts().getAdapter() != null && posts().getAdapter().getCount() == count;
			}
		});
	}

	/** The text a post row shows. */
	private String postText(int row) {
		View view = posts().getAdapter().getView(row, null, posts());
		return ((TextView) view.findViewById(R.id.home_pager_details)).getText().toString().trim();
	}

	@Test
	public void theHomeTabShowsTheFollowedPosts() {
		openHome("u1", true);
		awaitPosts(5);
		assertEquals("糖尿病人可以吃水果吗？", postText(0));
		assertEquals("健康零食推荐清单", postText(1));
		assertEquals("每天八杯水，你做到了吗？", postText(2));
		assertEquals("只给朋友看：我的减脂食谱", postText(3));
		assertEquals("低盐从每一餐做起", postText(4));
	}
}
