/*
 * Lets the user add, edit or delete one work-history entry made of a company, a position and a
 * begin-end year range. When a PersonalWorkVo arrives under WORK_VO, the form is filled from it,
 * its years go into beginTime and endTime, and the delete control is shown. Otherwise the form
 * starts blank for a new entry. A two-column year picker updates beginTime, endTime and the date
 * label together. Save and delete both go through MemberController and close the screen only on
 * success.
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
import com.cyvidor.dietitians.model.param.SelfWorkParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalWorkVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.widget.WheelDataPicker;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class PersonalWorkInfoActivity extends BaseActivity {
    private EditText personalCompany;
    private EditText personalPosition;
    private TextView personalDateText;
    private Button goBackBtn;

    /**
     * The entry being edited, read from the intent in findViews. Null means a new entry is being
     * added, and that also keeps the delete control hidden.
     */
    private PersonalWorkVo personalWorkVo;
    private TextView workDel;
    private Button workAddSave;

    private MemberController memberController;
    private SelfWorkParam selfWorkParam;
    private String userId;
    public static final String WORK_VO = "work_vo";
    private RelativeLayout relativeLayoutDate;
    private WheelDataPicker timeDataPicker;
    /**
     * The map keeps insertion order, so the picker gets the years in ascending order from 1970.
     */
    private LinkedHashMap<Integer, String> timeData;
    /**
     * The chosen years, held as strings. They are set from the incoming entry or from the picker's
     * double result, and sent as begin and end on save.
     */
    private String beginTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_work);
        init();
    }


    @Override
    public void findViews() {
        personalCompany = (EditText) findViewById(R.id.personal_company_edit);
        personalPosition = (EditText) findViewById(R.id.personal_position_edit);
        personalDateText = (TextView) findViewById(R.id.personal_date);
        goBackBtn = (Button) findViewById(R.id.go_back_btn);
        workDel = (TextView) findViewById(R.id.work_del);
        workAddSave = (Button) findViewById(R.id.work_add_save);
        relativeLayoutDate = (RelativeLayout) findViewById(R.id.relativeLayout_date);

        personalWorkVo = (PersonalWorkVo) getIntent().getSerializableExtra(WORK_VO);
        memberController = new MemberController(this);
        selfWorkParam = new SelfWorkParam();
        userId = dietitiansApplication.getUserAgent().getUserId();
        timeData = new LinkedHashMap<Integer, String>();
    }

    @Override
    public void bindViews() {
        if (personalWorkVo != null) {
            personalCompany.setText(personalWorkVo.getCompanyName());
            personalPosition.setText(personalWorkVo.getPosition());
            // The label joins begin and end with a hyphen, the same form the picker callback
            // writes.
            personalDateText.setText(personalWorkVo.getBegin() + "-" + personalWorkVo.getEnd());
            beginTime = personalWorkVo.getBegin();
            endTime = personalWorkVo.getEnd();
            workDel.setVisibility(View.VISIBLE);
        } else {
            workDel.setVisibility(View.GONE);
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
                timeDataPicker.showPicker(v);
            }
        });
        workAddSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an edit sets a work id. For a new entry setWorkId is never called on this
                // param object, so an add and an edit differ in the request only by that id.
                if (personalWorkVo != null) {
                    selfWorkParam.setWorkId(personalWorkVo.getWorkId());
                }
                selfWorkParam.setUserId(userId);
                // Fields are checked in the order company, position, date, each after trimming
                // spaces. The first empty one stops the save with its own toast. Company and
                // position are stored untrimmed.
                if (personalCompany.getText().toString().trim().length() > 0) {
                    selfWorkParam.setCompanyName(personalCompany.getText().toString());
                    if (personalPosition.getText().toString().trim().length() > 0) {
                        selfWorkParam.setPosition(personalPosition.getText().toString());
                        // The date is judged by the label text, but the values sent are beginTime
                        // and endTime, which the picker callback updates together with the label.
                        if (personalDateText.getText().toString().trim().length() > 0) {
                            selfWorkParam.setBegin(beginTime);
                            selfWorkParam.setEnd(endTime);
                            memberController.putEditWorkInfo(selfWorkParam.getSoaringParam(), new CommonListener() {
                                @Override
                                public void onSucceedReceived() {
                                    ViewKit.showToast(PersonalWorkInfoActivity.this, getString(R.string.personal_add_work_succeed));
                                    finish();
                                }

                                @Override
                                public void onErrorReceived(ErrorVo errorVo) {
                                    ViewKit.showToast(PersonalWorkInfoActivity.this, errorVo.getErrorMessage());
                                }
                            });
                        } else {
                            ViewKit.showToast(PersonalWorkInfoActivity.this, getString(R.string.personal_info_date_in));
                        }
                    } else {
                        ViewKit.showToast(PersonalWorkInfoActivity.this, getString(R.string.personal_info_position_in));
                    }
                } else {
                    ViewKit.showToast(PersonalWorkInfoActivity.this, getString(R.string.personal_info_company_in));
                }

            }
        });
        workDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete control is made VISIBLE only when personalWorkVo is non-null, and a
                // GONE view takes no clicks, so a click here always has an entry to delete.
                selfWorkParam.setWorkId(personalWorkVo.getWorkId());
                memberController.putDelWorkInfo(selfWorkParam.getSoaringParam(), new CommonListener() {
                    @Override
                    public void onSucceedReceived() {
                        ViewKit.showToast(PersonalWorkInfoActivity.this, getString(R.string.common_delete_succeed));
                        finish();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        ViewKit.showToast(PersonalWorkInfoActivity.this, errorVo.getErrorMessage());
                    }
                });
            }
        });
        // timeData is filled before it is handed to the picker's constructor, and both columns get
        // the same year list.
        getTimeData();
        timeDataPicker = new WheelDataPicker(this, "", true, false, timeData, timeData);
        timeDataPicker.setOnPositiveButtonClick(new WheelDataPicker.OnPositiveButtonClick() {
            @Override
            public void onReceivedSingleResult(String label, int position) {
            }

            @Override
            public void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstPosition, int secondPosition) {
                // The labels are the year strings from timeData, so beginTime and endTime stay in
                // the form that the Integer.valueOf calls below parse.
                beginTime = firstLabel;
                endTime = secondLabel;
                personalDateText.setText(firstLabel + "-" + secondLabel);
            }
        });
        timeDataPicker.generatePicker();
        // The stored range is preselected only when both years are non-empty, which here means an
        // edit. A new entry leaves the picker at its own default.
        if (!JavaKit.isStringEmpty(beginTime) && !JavaKit.isStringEmpty(endTime)) {
            timeDataPicker.setShowedData(Integer.valueOf(beginTime), Integer.valueOf(endTime));
        }
    }

    /**
     * Adds one entry per year, from 1970 through the current year inclusive, keyed by the year and
     * labelled with its decimal string. Date.getYear counts from 1900, which is why 1900 is added
     * back.
     */
    private void getTimeData() {
        Calendar now = Calendar.getInstance();
        for (int i = 1970; i <= now.getTime().getYear() + 1900; i++) {
            timeData.put(i, "" + i);
        }

    }
}
