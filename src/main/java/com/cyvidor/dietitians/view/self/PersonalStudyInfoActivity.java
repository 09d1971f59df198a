/*
 * Lets the user enter a school, a career and a year range for one education entry, then save it
 * through MemberController or, in edit mode, delete it. The year range comes from a
 * WheelDataPicker whose two wheels are fed the same year map. beginTime and endTime hold the
 * picked values and are the ones that get sent, while personalDateText only displays them. Each
 * request finishes the screen on success and shows the server's message on failure.
 */
package com.cyvidor.dietitians.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalStudyVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.widget.WheelDataPicker;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Screen for adding or editing one education entry; a PersonalStudyVo passed under STUDY_VO
 * switches it to edit mode. PersonalInfoActivity reloads the profile when it resumes, so nothing
 * is handed back.
 */
public class PersonalStudyInfoActivity extends BaseActivity {
	private EditText personalSchool;
	private EditText personalCareer;
	private TextView personalDateText;
	private Button goBackBtn;

	private PersonalStudyVo personalStudyVo;
	private TextView studyDel;
	private Button studyAddSave;

	private MemberController memberController;
	private String userId;
	public static final String STUDY_VO = "study_vo";
	private RelativeLayout relativeLayoutDate;
	private WheelDataPicker timeDataPicker;
	/**
	 * Maps each year to its label and feeds both wheels. LinkedHashMap keeps insertion order, so
	 * the years stay ascending in the order getTimeData adds them.
	 */
	private LinkedHashMap<Integer, String> timeData;
	/**
	 * Start and end years as text. In edit mode they are copied from the entry, and each confirmed
	 * picker choice replaces them; the save request sends these values, not the text shown in
	 * personalDateText.
	 */
	private String beginTime;
	private String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_study_info_layout);
		init();
	}

	@Override
	public void findViews() {
		personalSchool = (EditText) findViewById(R.id.personal_school_edit);
		personalCareer = (EditText) findViewById(R.id.personal_career_edit);
		personalDateText = (TextView) findViewById(R.id.personal_date);
		goBackBtn = (Button) findViewById(R.id.go_back_btn);
		studyDel = (TextView) findViewById(R.id.study_del);
		studyAddSave = (Button) findViewById(R.id.study_add_save);
		relativeLayoutDate = (RelativeLayout) findViewById(R.id.relativeLayout_date);

		// A null extra means a new entry: no education id is sent on save and delete stays hidden.
		personalStudyVo = (PersonalStudyVo) getIntent().getSerializableExtra(STUDY_VO);
		memberController = new MemberController(this);
		// The user id is read once on creation and is sent with every save from this screen.
		userId = dietitiansApplication.getUserAgent().getUserId();
		timeData = new LinkedHashMap<Integer, String>();
	}

	@Override
	public void bindViews() {
		if (personalStudyVo != null) {
			personalSchool.setText(personalStudyVo.getSchool());
			personalCareer.setText(personalStudyVo.getCareer());
			// Shown as "begin-end", the same shape the picker writes. With empty begin and end
			// this displays "-", and the date check on save counts that as filled.
			personalDateText.setText(personalStudyVo.getBegin() + "-" + personalStudyVo.getEnd());
			beginTime = personalStudyVo.getBegin();
			endTime = personalStudyVo.getEnd();
			studyDel.setVisibility(View.VISIBLE);
		} else {
			studyDel.setVisibility(View.GONE);
		}
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		relativeLayoutDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// timeDataPicker is assigned later in bindViews, but a click can only arrive after
				// bindViews has returned, so the picker exists by then.
				timeDataPicker.showPicker(v);
			}
		});
		studyAddSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in order (school, career, date); only the first blank one
				// gets a toast.
				if (personalSchool.getText().toString().trim().length() == 0) {
					ViewKit.showToast(PersonalStudyInfoActivity.this, getString(R.string.personal_info_school_in));
					return;
				}
				if (personalCareer.getText().toString().trim().length() == 0) {
					ViewKit.showToast(PersonalStudyInfoActivity.this, getString(R.string.personal_info_career_in));
					return;
				}
				// This check reads the displayed text, not beginTime and endTime.
				if (personalDateText.getText().toString().trim().length() == 0) {
					ViewKit.showToast(PersonalStudyInfoActivity.this, getString(R.string.personal_info_study_date_in));
					return;
				}
				// A fresh parameter object is built on each click. A JSONException while filling
				// it is only printed, and the request is still sent with whatever was put before
				// the failure.
				SoaringParam param = new SoaringParam();
				try {
					param.put("userId", userId);
					// The existing education id makes the save update that entry; without one the
					// save adds a new entry.
					if (personalStudyVo != null) {
						param.put("educationId", personalStudyVo.getEducationId());
					}
					// School and career are sent as typed, without trimming, even though the blank
					// checks above trim them.
					param.put("school", personalSchool.getText().toString());
					param.put("career", personalCareer.getText().toString());
					param.put("begin", beginTime);
					param.put("end", endTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				memberController.putEditStudyInfo(param, new CommonListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(PersonalStudyInfoActivity.this, getString(R.string.personal_add_study_succeed));
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PersonalStudyInfoActivity.this, errorVo.getErrorMessage());
					}
				});
			}
		});
		studyDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visible only in edit mode, so personalStudyVo is set here.
				SoaringParam param = new SoaringParam();
				try {
					// A delete sends only the education id; no user id goes with it.
					param.put("educationId", personalStudyVo.getEducationId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				memberController.putDelStudyInfo(param, new CommonListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(PersonalStudyInfoActivity.this, getString(R.string.common_delete_succeed));
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PersonalStudyInfoActivity.this, errorVo.getErrorMessage());
					}
				});
			}
		});
		// The same year map feeds both the start and end wheels.
		getTimeData();
		// Built after getTimeData has filled the map, so both wheels receive the full year range.
		timeDataPicker = new WheelDataPicker(this, "", true, false, timeData, timeData);
		timeDataPicker.setOnPositiveButtonClick(new WheelDataPicker.OnPositiveButtonClick() {
			@Override
			public void onReceivedSingleResult(String label, int position) {
			}

			@Override
			public void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstPosition, int secondPosition) {
				// Only the confirmed double result updates the years; the single-result callback
				// does nothing. The two years are stored as picked, in whatever order the wheels
				// give them.
				beginTime = firstLabel;
				endTime = secondLabel;
				personalDateText.setText(firstLabel + "-" + secondLabel);
			}
		});
		// generatePicker runs after the listener is attached and before setShowedData moves the
		// wheels to the entry's years.
		timeDataPicker.generatePicker();
		if (!JavaKit.isStringEmpty(beginTime) && !JavaKit.isStringEmpty(endTime)) {
			// Runs only when both years are non-empty, so in add mode the wheels keep their
			// default position. Integer.valueOf throws NumberFormatException if either stored year
			// is not plain digits, for example "now" or a value with a trailing space.
			timeDataPicker.setShowedData(Integer.valueOf(beginTime), Integer.valueOf(endTime));
		}
	}

	/**
	 * Fills timeData with every year from 1970 to the current year inclusive, in ascending order.
	 */
	private void getTimeData() {
		// The current year is read on each call. The map then holds thisYear - 1969 entries, each
		// with an int key and its decimal text as the label.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 1970; i <= thisYear; i++) {
			timeData.put(i, "" + i);
		}
	}
}
