package com.cyvidor.dietitians.view.fragment.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.self.CheckPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The me tab (SelfHomeFragment in HomeActivity) on the stand-in server's data. */
public class SelfHomeTest extends ServerTestCase {

	private HomeActivity home;

	/** Logs the user in and opens the me tab of the home screen. */
	private void openMeTab(String mobile) {
		assertEquals(HomeActivity.class.getName(), logIn(mobile));
		home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.bottom_self_btn).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(R.id.home_self_name).length() > 0 && list().getAdapter().getCount() > 0;
			}
		});
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return (ListView) home.findViewById(R.id.home_self_listview);
	}

	/** The row of the tab's list, as its adapter draws it. */
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private String postText(int position) {
		return ((TextView) row(position).findViewById(R.id.home_pager_details)).getText().toString().trim();
	}

	private void awaitRows(final int count) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return list().getAdapter().getCount() == count;
			}
		});
	}

	private View popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void theHeaderAndTheOwnPostsShow() {
		openMeTab("13800000001");
		assertEquals("李营养师", text(R.id.home_self_name));
		assertEquals("注册营养师，专注慢病营养管理", text(R.id.home_self_info));
		assertEquals("关注 2", text(R.id.home_self_concern));
		assertEquals("粉丝 2", text(R.id.home_self_fans));
		awaitRows(3);
		assertEquals("糖尿病人可以吃水果吗？", postText(0));
		assertEquals("转发帖子", postText(1));
		assertEquals("今天的门诊营养餐分享", postText(2));
	}

	@Test
	public void theAlbumShowsThePicturesOfThePostsByDay() {
		openMeTab("13800000001");
		home.findViewById(R.id.home_self_photo).performClick();
		awaitRows(1);
		View day = row(0);
		assertEquals("2016年06月03日", ((TextView) day.findViewById(R.id.self_photo_item_time)).getText().toString());
		GridView pictures = (GridView) day.findViewById(R.id.self_photo_item_gridview);
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 1);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(CheckPhotoActivity.class.getName(), opened.getComponent().getClassName());
		CheckPhotoActivity photo = Robolectric.buildActivity(CheckPhotoActivity.class, opened).setup().get();
		assertEquals(3, ((ViewPager) photo.findViewById(R.id.check_photo_viewpager)).getAdapter().getCount());
	}

	@Test
	public void pinningAnOwnPostMovesItToTheTopAndBack() {
		openMeTab("13800000001");
		awaitRows(3);
		row(2).findViewById(R.id.go_down_layout).performClick();
		assertEquals("置顶", ((TextView) popup(R.id.others_popup_top)).getText().toString());
		popup(R.id.others_self_top_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return postText(0).equals("今天的门诊营养餐分享");
			}
		});
		assertEquals("置顶", ((TextView) row(0).findViewById(R.id.attention_is_top)).getText().toString());
		assertEquals(1, server.state().optJSONArray("posts").optJSONObject(2).optInt("Stick"));

		row(0).findViewById(R.id.go_down_layout).performClick();
		assertEquals("取消置顶", ((TextView) popup(R.id.others_popup_top)).getText().toString());
		popup(R.id.others_self_top_layout).performClick();
		await(new Condition() {
			@Override
			public boolean holds() {
				return postText(0).equals("糖尿病人可以吃水果吗？");
			}
		});
		assertEquals("今天的门诊营养餐分享", postText(2));
	}
}
