/*
 * Checks the rank list and the statistics screen against exam results that are seeded into the
 * server state before the list opens. The test logs in, appends two results and a start count,
 * opens the rank list, and checks the header and rows. It then follows the own row's intent into
 * the statistics screen, and finally opens statistics with a rank that no row holds.
 */
package com.cyvidor.dietitians.view.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.model.vo.RankVo;
import com.cyvidor.dietitians.view.exam.StatisticDataActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RankListActivityTest extends ServerTestCase {


	private static StatisticDataActivity openStatistics(Intent intent) {
		// The wait ends once the rank label starts with `#` or once any toast exists. This covers
		// both a screen that loads and one that fails.
		final StatisticDataActivity statistics = Robolectric.buildActivity(StatisticDataActivity.class, intent).setup().get();
		await(new Condition() {

			@Override
			public boolean holds() {
				return text(statistics.getWindow().getDecorView(), R.id.statistic_ranklistid).startsWith("#")
						|| ShadowToast.getLatestToast() != null;
			}
		});
		return statistics;
	}

	@Test
	public void ranksFollowTheStoredResultsAndOwnStatisticsOpenFromOwnRow() throws Exception {
		logIn("13800000001");
		// two earlier tests of u1, three started
		server.state().getJSONArray("examResults")
				.put(new JSONObject("{\"DietitianId\":\"u1\",\"Score\":20,\"CorrectCount\":2,\"ItemCount\":3}"))
				.put(new JSONObject("{\"DietitianId\":\"u1\",\"Score\":10,\"CorrectCount\":1,\"ItemCount\":3}"));
		server.state().getJSONObject("examStarts").put("u1", 3);

		final RankListActivity ranks = Robolectric.setupActivity(RankListActivity.class);
		final ListView list = (ListView) ranks.findViewById(R.id.rank_list);
		await(new Condition() {

			@Override
			public boolean holds() {
				// `getChildCount` counts the rows that are laid out. The wait needs exactly two.
				return list.getChildCount() == 2;
			}
		});
		assertEquals("王小华", text(ranks.getWindow().getDecorView(), R.id.rank_list_name));
		assertEquals("30", text(ranks.getWindow().getDecorView(), R.id.rank_list_score));
		View own = list.getChildAt(0);
		// The own row is first and ranks 2, with a best score of 20 from the two seeded results;
		// only it shows the arrow icon.
		assertEquals("2", text(own, R.id.rank_item_number));
		assertEquals("李营养师", text(own, R.id.rank_item_name));
		assertEquals("20", text(own, R.id.rank_item_score));
		assertEquals(View.VISIBLE, own.findViewById(R.id.rank_item_into_icon).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rank_item_into_icon).getVisibility());

		// Clicks on the header and on the other user's row start nothing. Only the own row starts
		// the statistics screen.
		ranks.findViewById(R.id.rank_first_layout).performClick();
		list.getChildAt(1).findViewById(R.id.rank_item_father_layout).performClick();
		assertEquals(null, shadowOf(ranks).getNextStartedActivity());
		own.findViewById(R.id.rank_item_father_layout).performClick();
		Intent opened = shadowOf(ranks).getNextStartedActivity();
		assertEquals(StatisticDataActivity.class.getName(), opened.getComponent().getClassName());

		View shown = openStatistics(opened).getWindow().getDecorView();
		assertEquals("李营养师", text(shown, R.id.statistic_nickname));
		assertEquals("#2", text(shown, R.id.statistic_ranklistid));
		assertEquals("20", text(shown, R.id.statistic_bestscore));
		// Derived from the two seeded results: average (20 + 10) / 2 = 15, 2 finished of 3
		// started, and 2 + 1 = 3 correct of 3 + 3 = 6 items.
		assertEquals("15", text(shown, R.id.statistic_avescore));
		assertEquals("2", text(shown, R.id.statistic_total_finish));
		ProgressBar finished = (ProgressBar) shown.findViewById(R.id.statistic_finish_progressbar);
		assertEquals(2, finished.getProgress());
		assertEquals(3, finished.getMax());
		ProgressBar correct = (ProgressBar) shown.findViewById(R.id.statistic_correct_progressbar);
		assertEquals(3, correct.getProgress());
		assertEquals(6, correct.getMax());

		// a rank no longer held
		RankVo gone = new RankVo();
		// A rank id that no current row holds makes the statistics screen show an error toast
		// instead of data.
		gone.setRankListID(9);
		openStatistics(new Intent(RuntimeEnvironment.getApplication(), StatisticDataActivity.class)
				.putExtra(StatisticDataActivity.RANK_Vo_KEY, gone));
		assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
	}
}
