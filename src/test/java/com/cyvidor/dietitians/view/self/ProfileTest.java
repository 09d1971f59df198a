/*
 * Checks the profile screen and its editors against the test server. The tests read one's own and
 * another user's details, add, edit and delete work and education entries, change the picked and
 * typed fields, and change the mobile number. Each test logs in as 13800000001 with the city data
 * and opens the profile through openProfile. An editor the profile starts is built from the
 * profile's next started intent, driven, and then followed by a wait for its toast. Pausing and
 * resuming the profile makes it load again before its lists or fields are read.
 */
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
import com.soaring.widget.wheelpicker.core.AbstractWheel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile details (PersonalInfoActivity) and its work and education entries on the stand-in server's data. */
public class ProfileTest extends ServerTestCase {


	/**
	 * The nick name is always sent and the user id only when given, so a null id opens a profile
	 * found by nick name alone. The fields fill in after setup returns, so this waits until the
	 * nick name is non-empty.
	 */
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

	/**
	 * Builds a fresh row view from the adapter with no view to reuse. The text therefore comes
	 * from the adapter's data for that index, whether or not the ListView has laid the row out.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Matches only the latest toast, so a toast with the same text left over from an earlier step
	 * would end the wait at once.
	 */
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
		// The picker is the latest popup window shown. On its wheels index 0 stands for 1970, so
		// 2016 becomes 46 and 2018 becomes 48.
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
		// The add-work button shows only on one's own profile; on the other user's profile below
		// it is gone.
		assertEquals(View.VISIBLE, own.findViewById(R.id.add_work).getVisibility());

		// No user id here: this profile is found by the nick name 张营养师 alone.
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
		// Saving with no company name is refused at once with a toast, so the check needs no wait.
		add.findViewById(R.id.work_add_save).performClick();
		assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.personal_company_edit)).setText("中山大学附属医院");
		((EditText) add.findViewById(R.id.personal_position_edit)).setText("营养科医师");
		chooseYears(add, 2016, 2018);
		assertEquals("2016-2018", text(add, R.id.personal_date));
		add.findViewById(R.id.work_add_save).performClick();
		awaitToast("添加工作经历成功");
		assertTrue(add.isFinishing());

		// Pausing and resuming makes the profile load its entries again. The wait holds once the
		// seeded entry and the new one are both listed.
		profile.pause().resume();
		final ListView work = (ListView) profile.get().findViewById(R.id.work_list);
		await(new Condition() {
			@Override
			public boolean holds() {
				return work.getAdapter().getCount() == 2;
			}
		});
		assertEquals("营养科医师", rowText(work, 1, R.id.personal_position));
		// In this plain ListView, position 1 is the new entry. Clicking it starts the editor with
		// that entry's data.
		work.performItemClick(null, 1, 1);
		Intent edit = shadowOf(profile.get()).getNextStartedActivity();
		// The edit intent is kept and used three times: to change the entry, to delete it, and to
		// delete it again.
		PersonalWorkInfoActivity change = Robolectric.buildActivity(PersonalWorkInfoActivity.class, edit).setup().get();
		assertEquals("2016-2018", text(change, R.id.personal_date));
		((EditText) change.findViewById(R.id.personal_position_edit)).setText("营养科主任");
		// The change shows the same success toast as the add, so the old toast is cleared first.
		ShadowToast.reset();
		change.findViewById(R.id.work_add_save).performClick();
		awaitToast("添加工作经历成功");
		// The server's works hold other entries before this one, so the changed entry sits at
		// index 2. Its begin year is stored in its own field.
		JSONArray works = server.state().optJSONArray("works");
		assertEquals("营养科主任", works.optJSONObject(2).optString("position"));
		assertEquals("2016", works.optJSONObject(2).optString("begin"));

		PersonalWorkInfoActivity delete = Robolectric.buildActivity(PersonalWorkInfoActivity.class, edit).setup().get();
		delete.findViewById(R.id.work_del).performClick();
		awaitToast("删除成功");
		// This reads the array fetched before the delete, so it relies on the server removing the
		// entry from that same array.
		assertEquals(2, works.length());
		// A fresh editor on the same intent tries to delete an entry that is already gone, and the
		// server answers that it does not exist.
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

		// Pausing and resuming reloads the lists; the wait holds once the seeded school and the
		// new one are both listed.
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
		// Only the seeded education entry is left after the delete.
		assertEquals(1, server.state().optJSONArray("educations").length());
	}

	/** Picks the label in the one-wheel picker the row opens. */
	private static void choose(Activity profile, int row, int index) {
		// Cleared so that the later wait for this change's toast cannot match a toast from an
		// earlier change.
		ShadowToast.reset();
		profile.findViewById(row).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AbstractWheel) picker.getContentView().findViewById(R.id.wheel_data_picker_first)).setCurrentItem(index);
		picker.getContentView().findViewById(R.id.wheel_data_picker_ok).performClick();
	}

	/** Opens the editor the profile row starts, types the text and saves. */
	private static PersonalInforAmendActivity amend(Activity profile, int row, String text) {
		profile.findViewById(row).performClick();
		PersonalInforAmendActivity editor = Robolectric.buildActivity(PersonalInforAmendActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.amend_information)).setText(text);
		// Cleared after typing and before saving, so a toast from an earlier amend cannot satisfy
		// the caller's wait.
		ShadowToast.reset();
		editor.findViewById(R.id.common_amend_save).performClick();
		return editor;
	}

	/** Waits for the success toast of a change, then for the profile's reload after it. */
	private static void awaitReloaded() {
		awaitToast("修改成功");
		await(new Condition() {
			@Override
			public boolean holds() {
				// The reload is taken as done once the latest dialog is no longer showing.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private void awaitUser(final String key, final String value) {
		await(new Condition() {
			@Override
			public boolean holds() {
				// Compares the server's record for u1 under the key, read as a string, with the
				// expected value.
				return server.userById("u1").optString(key).equals(value);
			}
		});
	}

	@Test
	public void theDetailsAreChangedStoredAndShown() {
		logInWithCities("13800000001");
		final ActivityController<PersonalInfoActivity> controller = openProfile("u1", "李营养师");
		final PersonalInfoActivity profile = controller.get();
		// Sex wheel index 2 is stored as sex 0 and shown as 女 at the end of the test.
		choose(profile, R.id.personal_sex_relativeLayout, 2);
		awaitReloaded();
		assertEquals(0, server.userById("u1").optInt("sex"));
		// Age wheel index 0 hides the age: secrecy becomes "0010" and the age shows 保密.
		choose(profile, R.id.personal_age_relativeLayout, 0);
		awaitReloaded();
		assertEquals("0010", server.userById("u1").optString("secrecy"));
		profile.findViewById(R.id.personal_city_relativeLayout).performClick();
		// In the city picker, index 1 on the second wheel is expected to store city 4403, shown as
		// 深圳.
		PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AbstractWheel) cities.getContentView().findViewById(R.id.second_data_picker)).setCurrentItem(1);
		cities.getContentView().findViewById(R.id.btn_ok).performClick();
		awaitUser("cityId", "4403");

		// A malformed address is refused with a toast before any request is made, so the check
		// needs no wait.
		amend(profile, R.id.personal_mail_box_relativeLayout, "li-at-example");
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		amend(profile, R.id.personal_mail_box_relativeLayout, "li@example.org");
		awaitToast("修改成功");
		// A nick name that another user holds is refused by the server.
		amend(profile, R.id.personal_nick_name_relativeLayout, "张营养师");
		awaitToast("该昵称已被使用");
		amend(profile, R.id.personal_nick_name_relativeLayout, "李明营养师");
		awaitToast("修改成功");
		amend(profile, R.id.personal_abstract_relativeLayout, "十年临床营养经验");
		awaitToast("修改成功");

		// Reloads the profile. Once the abstract shows the last change, every other changed field
		// is checked.
		controller.pause().resume();
		await(new Condition() {
			@Override
			public boolean holds() {
				return text(profile, R.id.personal_abstract).equals("十年临床营养经验");
			}
		});
		assertEquals("李明营养师", text(profile, R.id.personal_nick_name));
		assertEquals("li@example.org", text(profile, R.id.personal_mail_box));
		assertEquals("女", text(profile, R.id.personal_sex));
		assertEquals("保密", text(profile, R.id.personal_age));
		assertEquals("深圳", text(profile, R.id.personal_city));
	}

	@Test
	public void theMobileIsChanged() {
		logInWithCities("13800000001");
		PersonalInfoActivity profile = openProfile("u1", "李营养师").get();
		profile.findViewById(R.id.personal_mobile_relativeLayout).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		PersonalMobileAmendActivity mobile = Robolectric.buildActivity(PersonalMobileAmendActivity.class, intent).setup().get();
		EditText number = (EditText) mobile.findViewById(R.id.personal_mobile_amend_input);
		// The numbers tried are, in order: one too short and refused at once, one that belongs to
		// another user, and a free one that is saved.
		number.setText("12345");
		mobile.findViewById(R.id.personal_mobile_amend_save).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		number.setText("13800000004");
		mobile.findViewById(R.id.personal_mobile_amend_save).performClick();
		awaitToast("该手机号已被使用");
		number.setText("13900000001");
		mobile.findViewById(R.id.personal_mobile_amend_save).performClick();
		awaitToast("修改成功");
		assertTrue(mobile.isFinishing());
		assertEquals("13900000001", server.userById("u1").optString("phone"));
	}
}
