/*
 * Checks the self-exam screen against the test server after logging in as the first test member.
 * The first test waits for the circular menu to fill, reads the three type names, starts the exam
 * with the default type and waits for the server to count one start for u1. It then opens the type
 * menu and picks the last type, which starts a web page instead of the exam screen. The second
 * test cuts the server off and only waits for the loading view to be hidden.
 */
package com.cyvidor.dietitians.view.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.model.vo.ExamTypeVo;
import com.cyvidor.dietitians.view.exam.ExamActivity;
import com.cyvidor.dietitians.view.exam.ExamWebActvity;
import com.soaring.widget.progressbar.LoadingView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonSelfExamActivityTest extends ServerTestCase {

	@Test
	public void theTypesAreOnTheCircleAndStartingOpensTheChosenTest() throws Exception {
		logIn("13800000001");
		final CommonSelfExamActivity exam = Robolectric.setupActivity(CommonSelfExamActivity.class);
		final ViewGroup menu = (ViewGroup) exam.findViewById(R.id.id_menulayout);
		await(new Condition() {

			@Override
			public boolean holds() {
				// Four children means the three exam types plus child 0, which the name loop below
				// skips by reading from i + 1.
				return menu.getChildCount() == 4;
			}
		});
		String[] names = {"矿物质知识", "维生素知识", "膳食习惯自评"};
		for (int i = 0; i < names.length; i++) {
			// Each type item is a view group whose second child holds its name text.
			assertEquals(names[i], ((TextView) ((ViewGroup) menu.getChildAt(i + 1)).getChildAt(1)).getText().toString());
		}

		exam.findViewById(R.id.self_test_button).performClick();
		Intent test = shadowOf(exam).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), test.getComponent().getClassName());
		// Pressing start without choosing a type hands over type c1 as a serializable extra.
		assertEquals("c1", ((ExamTypeVo) test.getSerializableExtra(ExamActivity.EXAM_TYPE_VO_KEY)).getExamTypeId());
		await(new Condition() {

			@Override
			public boolean holds() {
				// Starts are counted per user in the server's examStarts object, so this waits for
				// u1's count to reach one.
				return server.state().optJSONObject("examStarts").optInt("u1") == 1;
			}
		});

		exam.findViewById(R.id.exam_type_button).performClick();
		// The main looper clock is advanced by fixed amounts, after opening the menu and after the
		// click, so delayed work posted by each has run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		menu.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent web = shadowOf(exam).getNextStartedActivity();
		assertEquals(ExamWebActvity.class.getName(), web.getComponent().getClassName());
		// The third type leads to a web page whose address is built on the server's base URL.
		assertEquals(server.baseUrl() + "/pages/exam-diet", web.getStringExtra(ExamWebActvity.DETAIL_WEB_URL));
	}

	@Test
	public void withTheServerOutOfReachTheTypesStopLoading() throws Exception {
		logIn("13800000001");
		serverOutOfReach();
		final CommonSelfExamActivity exam = Robolectric.setupActivity(CommonSelfExamActivity.class);
		await(new Condition() {

			@Override
			public boolean holds() {
				return !LoadingView.getInstance(exam).isShowing();
			}
		});
	}
}
