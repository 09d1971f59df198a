/*
 * Checks the list of one user's comments on news. User up1 has one comment, which shows its news
 * title and comment text and opens that news when clicked. User u1 has none, so the list ends
 * empty.
 */
package com.cyvidor.dietitians.view.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My comments on news, a row opening its news. */
public class SelfCommentListActivityTest extends ServerTestCase {

	/**
	 * The user id is set on the application's user agent before the screen starts, and the screen
	 * lists that user's comments.
	 */
	private static ListView myComments(String userId) {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId(userId);
		SelfCommentListActivity screen = Robolectric.setupActivity(SelfCommentListActivity.class);
		return ((PullToRefreshListView) screen.findViewById(R.id.self_comment_list)).getRefreshableView();
	}

	@Test
	public void myCommentsListWithTheirNewsAndOpenIt() {
		ListView list = myComments("up1");
		awaitRows(list, 1);
		assertEquals("[原文]世卫组织发布成人减盐新指南", text(row(list, 0), R.id.self_commen_text));
		assertEquals("减盐要从家庭厨房做起。", text(row(list, 0), R.id.self_commen_details));
		// The first data row sits after the header views, so its position is the header count.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		// The list's context is the activity that starts the news screen.
		Intent opened = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(InLineInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("n1", opened.getStringExtra("inline_info_id"));

		// a user who has written none
		list = myComments("u1");
		// With no rows to wait for, the test settles pending work and then counts.
		settle();
		assertEquals(0, rows(list));
	}
}
