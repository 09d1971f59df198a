/*
 * Exercises the self-test flow against the test server, logged in through logInAsU1. ExamActivity
 * loads a type's questions into a ViewPager of fragments, and each answer moves through them. The
 * last answer starts ExamResultActivity with the score, the correct count and the question list;
 * that screen shows and uploads the result. openTest builds the exam from an ExamTypeVo extra and
 * waits until pages exist or the screen has closed. page and answer reach into a question
 * fragment's view and click an option, then advance the looper so delayed paging runs. Sharing is
 * checked by reading the share helper's content through reflection, and the web test drives
 * ExamWebActvity's client and close button.
 */
package com.cyvidor.dietitians.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.dao.imp.ExamDao;
import com.cyvidor.dietitians.model.adapter.ExamAdapter;
import com.cyvidor.dietitians.model.vo.ExamTypeVo;
import com.cyvidor.dietitians.server.StandInServer;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.rank.RankListActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.soaring.umeng.share.ShareHelper;
import com.soaring.umeng.share.SoaringShareContent;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends ServerTestCase {

	@Before
	public void logInAsU1() {
		logIn("13800000001");
	}

	/** ExamActivity as CommonSelfExamActivity opens it for a type, once its questions are shown (or it closed). */
	private static ExamActivity openTest(String typeId, String typeName) {
		ExamTypeVo type = new ExamTypeVo();
		type.setExamTypeId(typeId);
		type.setExamTypeName(typeName);
		type.setExamTypeWebUrl("");
		final ExamActivity exam = Robolectric.buildActivity(ExamActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra(ExamActivity.EXAM_TYPE_VO_KEY, type))
				.setup().get();
		await(new Condition() {

			@Override
			public boolean holds() {
				// isFinishing covers a type the screen rejects and closes, such as one without
				// questions, so the wait ends there instead of timing out.
				return exam.isFinishing() || ((ViewPager) exam.findViewById(R.id.self_test_viewpager)).getAdapter().getCount() > 0;
			}
		});
		// Runs whatever the loaded pages posted to the main looper, so their views exist before
		// tests read them.
		shadowOf(Looper.getMainLooper()).idle();
		return exam;
	}

	private static ViewGroup page(ExamActivity exam, int index) {
		ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
		// Takes the fragment at index from the adapter's own list and returns its root view; that
		// fragment must already have been created, or getView returns null.
		return (ViewGroup) ((ExamAdapter) pager.getAdapter()).getFragmentList().get(index).getView();
	}

	private static void answer(ExamActivity exam, int question, int option) {
		((ViewGroup) page(exam, question).findViewById(R.id.optionlayout)).getChildAt(option).performClick();
		// Advances the main looper by one second, so delayed work after an answer, such as moving
		// to the next page, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}


	@Test
	public void questionsAreStoredShownOneAPageAndAnswered() {
		ExamActivity exam = openTest("c1", "矿物质知识");
		ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
		assertEquals("矿物质知识", text(exam.getWindow().getDecorView(), R.id.exam_type));
		assertEquals("1/3", text(exam.getWindow().getDecorView(), R.id.exam_self_count));
		// Loading stores the data version and the questions of every type locally: type c2's two
		// questions are present though only c1 was opened.
		assertEquals(3, PreferenceKit.getSharedPreferenceAsInt(exam, "exam_data_version", 0));
		assertEquals(2, new ExamDao(exam).selectExam("c2").size());
		assertEquals("以下哪种食物的铁含量最高且最易吸收？", text(page(exam, 0), R.id.exam_self_content));

		// A right answer to question 0 moves on to the next page by itself.
		answer(exam, 0, 1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(exam.getWindow().getDecorView(), R.id.exam_self_count));
		// paging from a single-choice question to the type-2 one drops the single-choice label
		pager.setCurrentItem(2, false);
		assertEquals(exam.getString(R.string.exam_choice_question_type_radio), text(exam.getWindow().getDecorView(), R.id.exam_choice_question_type));
		pager.setCurrentItem(1, false);
		assertEquals("", text(exam.getWindow().getDecorView(), R.id.exam_choice_question_type));
		// A wrong answer keeps the page and shows the right answer, so the explain button has to
		// move on by hand.
		answer(exam, 1, 1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("正确答案：C", text(page(exam, 1), R.id.exam_self_right_answer));
		page(exam, 1).findViewById(R.id.self_test_explain_next).performClick();
		assertEquals("3/3", text(exam.getWindow().getDecorView(), R.id.exam_self_count));
		answer(exam, 2, 1);
		Intent result = shadowOf(exam).getNextStartedActivity();
		assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
		// Two right out of three gives 20, so each right answer is worth 10, matching the 10 for
		// one right out of two in the vitamin test.
		assertEquals(20, result.getIntExtra(ExamResultActivity.EXAM_SCORE_KEY, -1));
		assertEquals(2, result.getIntExtra(ExamResultActivity.EXAM_CORRECT_COUNT_KEY, -1));
		assertEquals(3, ((ArrayList<?>) result.getSerializableExtra(ExamResultActivity.EXAM_LIST_KEY)).size());
		assertTrue(exam.isFinishing());

		// the server unreachable: the stored questions; exit and back ask first
		System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:1");
		exam = openTest("c1", "矿物质知识");
		assertEquals("1/3", text(exam.getWindow().getDecorView(), R.id.exam_self_count));
		// Back asks for confirmation in a dialog, and its negative button keeps the exam open.
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("你确定要退出？", text(ask.getWindow().getDecorView(), R.id.dietitians_dialog_title));
		ask.findViewById(R.id.dietitians_dialog_negative_btn).performClick();
		assertFalse(exam.isFinishing());
		// The exit button asks the same way, and its positive button closes the screen.
		exam.findViewById(R.id.exam_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dietitians_dialog_positive_btn).performClick();
		assertTrue(exam.isFinishing());
		System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());

		// a type without questions
		exam = openTest("c3", "膳食习惯自评");
		// Type c3 has no questions, so the screen shows the empty toast and finishes, which
		// openTest's wait accepts.
		assertEquals(exam.getString(R.string.exam_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(exam.isFinishing());
	}

	/** Takes the vitamin test, the first answer wrong and the second right, and answers the result screen it starts. */
	private static Intent takeTest() {
		ExamActivity exam = openTest("c2", "维生素知识");
		answer(exam, 0, 1);
		page(exam, 0).findViewById(R.id.self_test_explain_next).performClick();
		// Option 0 answers the second question rightly, so the result is one right, one wrong and
		// a score of 10.
		answer(exam, 1, 0);
		Intent result = shadowOf(exam).getNextStartedActivity();
		assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	/** The content the screen handed to its share helper (the field of owner). */
	private static SoaringShareContent shared(Object screen, Class<?> owner) throws Exception {
		// Reads the private shareHelper field declared on owner, then that helper's private
		// shareContent, by reflection; owner must be the class that declares the field, which is
		// why the exam passes BaseFragmentActivity.
		Field helper = owner.getDeclaredField("shareHelper");
		helper.setAccessible(true);
		Field content = ShareHelper.class.getDeclaredField("shareContent");
		content.setAccessible(true);
		return (SoaringShareContent) content.get(helper.get(screen));
	}

	@Test
	public void theResultIsShownAndStored() throws Exception {
		ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, takeTest()).setup().get();
		assertEquals("1", text(result.getWindow().getDecorView(), R.id.exam_result_answer_right));
		assertEquals("1", text(result.getWindow().getDecorView(), R.id.exam_result_answer_wrong));
		assertEquals("10", text(result.getWindow().getDecorView(), R.id.exam_result_score_textview));
		// The upload runs asynchronously after the result screen starts; the new result lands at
		// index 3 of the server's list.
		final JSONArray results = server.state().getJSONArray("examResults");
		await(new Condition() {

			@Override
			public boolean holds() {
				return results.length() == 4;
			}
		});
		JSONObject stored = results.getJSONObject(3);
		assertEquals("u1", stored.getString("DietitianId"));
		assertEquals(10, stored.getInt("Score"));
		assertEquals(1, stored.getInt("CorrectCount"));
		assertEquals(2, stored.getInt("ItemCount"));
		result.findViewById(R.id.exam_result_statistics_view).performClick();
		assertEquals(RankListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// an answer to a question no longer in the library is refused
		Intent answered = takeTest();
		JSONArray library = server.state().getJSONArray("examQuestions");
		for (int i = library.length() - 1; i >= 0; i--) {
			if ("t4".equals(library.getJSONObject(i).getString("Id"))) {
				library.remove(i);
			}
		}
		Robolectric.buildActivity(ExamResultActivity.class, answered).setup();
		await(new Condition() {

			@Override
			public boolean holds() {
				return "问题提交失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refused upload adds nothing: four results remain.
		assertEquals(4, results.length());
	}

	@Test
	public void aQuestionAndAResultAreShared() throws Exception {
		ExamActivity exam = openTest("c2", "维生素知识");
		exam.findViewById(R.id.self_exam_share).performClick();
		// The share popup is reached through the application shadow, not through the activity.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.share_weixin_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the looper delivers the share outcome; a success must show the toast and close
		// the popup.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isShowing());
		assertEquals("长期缺乏维生素C会引起哪种疾病？", shared(exam, BaseFragmentActivity.class).getContent());

		ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, takeTest()).setup().get();
		// Clearing the toasts makes sure the success toast checked next comes from this share and
		// not from the earlier one.
		ShadowToast.reset();
		result.findViewById(R.id.exam_result_share_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我在营养师自测中得了10分，快来试试吧！http://www.dietapp.example", shared(result, ExamResultActivity.class).getContent());
	}

	@Test
	public void theWebTestLoadsGoesBackAndDials() throws Exception {
		String page = server.baseUrl() + "/pages/exam-diet";
		ExamWebActvity web = Robolectric.buildActivity(ExamWebActvity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExamWebActvity.class)
						.putExtra(ExamWebActvity.DETAIL_WEB_TITLE, "膳食习惯自评").putExtra(ExamWebActvity.DETAIL_WEB_URL, page))
				.setup().get();
		WebView view = (WebView) web.findViewById(R.id.detail_web_content);
		assertEquals("膳食习惯自评", text(web.getWindow().getDecorView(), R.id.detail_web_title));
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// The page the test server serves contains the phone link that is handed to the client
		// below.
		assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("tel:4008001234"));

		// the shadow WebView fetches nothing: the history a real one keeps is pushed as each page loads
		shadowOf(view).pushEntryToHistory(page);
		// An ordinary page URL loads in the same WebView and is pushed to history, so the close
		// button below has a page to go back to.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/pages/exam-diet-result");
		assertEquals(server.baseUrl() + "/pages/exam-diet-result", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		// With two history entries the close button goes back to the first page instead of
		// finishing; pressed again with nothing left to go back to, it finishes.
		web.findViewById(R.id.exam_web_close_btn).performClick();
		assertEquals(page, view.getOriginalUrl());
		assertFalse(web.isFinishing());
		web.findViewById(R.id.exam_web_close_btn).performClick();
		assertTrue(web.isFinishing());
	}
}
