package com.cyvidor.dietitians.view.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.view.common.StartActivity;
import com.soaring.widget.wheelpicker.core.AbstractWheel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile details (PersonalInfoActivity) and its work and education entries on the stand-in server's data. */
public class ProfileTest extends ServerTestCase {

	/** Logs the user in and lets the start screen store the server's cities in the local table. */
	private static void logInWithCities(String mobile) {
		logIn(mobile);
		awaitNextStarted(Robolectric.setupActivity(StartActivity.class));
		await(new Condition() {
			@Override
			public boolean holds() {
				return new CityDao(RuntimeEnvironment.getApplication()).selectOneCity("4401") != null;
			}
		});
	}

	private static ActivityController<PersonalInfoActivity> openProfile(String userId, String nickName) {
		Intent intent = new Intent().putExtra("in_nick_name", nickName);
		if (userId != null) {
			intent.putExtra("in_user_id", userId);
		}
		final ActivityController<PersonalInfoActivity> profile = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(profile.get(), R.id.personal_nick_name).length() > 0;
			}
		});
		return profile;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static void awaitToast(final String text) {
		await(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Chooses the years in the year-range picker the date row opens. */
	private static void chooseYears(Activity editor, int begin, int end) {
		editor.findViewById(R.id.relativeLayout_date).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AbstractWheel) picker.getContentView().findViewById(R.id.wheel_data_picker_first)).setCurrentItem(begin - 1970);
		((AbstractWheel) picker.getContentView().findViewById(R.id.wheel_data_picker_second)).setCurrentItem(end - 1970);
		picker.getContentView().findViewById(R.id.wheel_data_picker_ok).performClick();
	}

	@Test
	public void theOwnAndAnothersDetailsShowWithTheCityName() {
		logInWithCities("13800000001");
		PersonalInfoActivity own = openProfile("u1", "李营养师").get();
		assertEquals("李营养师", text(own, R.id.personal_nick_name));
		assertEquals("13800000001", text(own, R.id.personal_mobile));
		assertEquals("liming@example.com", text(own, R.id.personal_mail_box));
		assertEquals("35", text(own, R.id.personal_age));
		assertEquals("男", text(own, R.id.personal_sex));
		assertEquals("广州", text(own, R.id.personal_city));
		assertEquals("注册营养师，专注慢病营养管理", text(own, R.id.personal_abstract));
		ListView work = (ListView) own.findViewById(R.id.work_list);
		assertEquals("广州市第一人民医院", rowText(work, 0, R.id.personal_experience));
		assertEquals("临床营养师", rowText(work, 0, R.id.personal_position));
		assertEquals("中山大学", rowText((ListView) own.findViewById(R.id.study_list), 0, R.id.personal_experience));
		assertEquals(View.VISIBLE, own.findViewById(R.id.add_work).getVisibility());

		PersonalInfoActivity other = openProfile(null, "张营养师").get();
		assertEquals("张营养师", text(other, R.id.personal_nick_name));
		assertEquals("杭州", text(other, R.id.personal_city));
		assertEquals("40", text(other, R.id.personal_age));
		assertEquals(View.GONE, other.findViewById(R.id.add_work).getVisibility());
	}

	@Test
	public void workEntriesAreAddedEditedAndDeleted() {
		logInWithCities("13800000001");
		final ActivityController<PersonalInfoActivity> profile = openProfile("u1", "李营养师");
		profile.get().findViewById(R.id.add_work).performClick();
		PersonalWorkInfoActivity add = Robolectric.buildActivity(PersonalWorkInfoActivity.class,
				shadowOf(profile.get()).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.work_add_save).performClick();
		assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.personal_company_edit)).setText("中山大学附属医院");
		((EditText) add.findViewById(R.id.personal_position_edit)).setText("营养科医师");
		chooseYears(add, 2016, 2018);
		assertEquals("2016-2018", text(add, R.id.personal_date));
		add.findViewById(R.id.work_add_save).performClick();
		awaitToast("添加工作经历成功");
		assertTrue(add.isFinishing());

		profile.pause().resume();
		final ListView work = (ListView) profile.get().findViewById(R.id.work_list);
		await(new Condition() {
			@Override
			public boolean holds() {
				return work.getAdapter().getCount() == 2;
			}
		});
		assertEquals("营养科医师", rowText(work, 1, R.id.personal_position));
		work.performItemClick(null, 1, 1);
		Intent edit = shadowOf(profile.get()).getNextStartedActivity();
		PersonalWorkInfoActivity change = Robolectric.buildActivity(PersonalWorkInfoActivity.class, edit).setup().get();
		assertEquals("2016-2018", text(change, R.id.personal_date));
		((EditText) change.findViewById(R.id.personal_position_edit)).setText("营养科主任");
		ShadowToast.reset();
		change.findViewById(R.id.work_add_save).performClick();
		awaitToast("添加工作经历成功");
		JSONArray works = server.state().optJSONArray("works");
		assertEquals("营养科主任", works.optJSONObject(2).optString("position"));
		assertEquals("2016", works.optJSONObject(2).optString("begin"));

		PersonalWorkInfoActivity delete = Robolectric.buildActivity(PersonalWorkInfoActivity.class, edit).setup().get();
		delete.findViewById(R.id.work_del).performClick();
		awaitToast("删除成功");
		assertEquals(2, works.length());
		Robolectric.buildActivity(PersonalWorkInfoActivity.class, edit).setup().get().findViewById(R.id.work_del).performClick();
		awaitToast("该工作经历不存在");
	}

	@Test
	public void educationEntriesAreAddedAndDeleted() {
		logInWithCities("13800000001");
		final ActivityController<PersonalInfoActivity> profile = openProfile("u1", "李营养师");
		profile.get().findViewById(R.id.add_study).performClick();
		PersonalStudyInfoActivity add = Robolectric.buildActivity(PersonalStudyInfoActivity.class,
				shadowOf(profile.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.personal_school_edit)).setText("中国农业大学");
		((EditText) add.findViewById(R.id.personal_career_edit)).setText("食品科学");
		chooseYears(add, 2008, 2011);
		add.findViewById(R.id.study_add_save).performClick();
		awaitToast("保存教育经历成功");

		profile.pause().resume();
		final ListView study = (ListView) profile.get().findViewById(R.id.study_list);
		await(new Condition() {
			@Override
			public boolean holds() {
				return study.getAdapter().getCount() == 2;
			}
		});
		assertEquals("中国农业大学", rowText(study, 1, R.id.personal_experience));
		study.performItemClick(null, 1, 1);
		Robolectric.buildActivity(PersonalStudyInfoActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get()
				.findViewById(R.id.study_del).performClick();
		awaitToast("删除成功");
		assertEquals(1, server.state().optJSONArray("educations").length());
	}
}
