/*
 * Runs a three-step flow when the user taps save: local checks on the typed number, then a server
 * check that the number is still free, then the profile amend call. Each step starts only from the
 * success path of the step before it, and any failure ends the flow with a toast and leaves the
 * screen open. After a successful amend the number is written to the user agent and to the shared
 * preference member_mobile, and then the screen closes.
 */
package com.cyvidor.dietitians.view.self;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnVerifyMobileListener;
import com.cyvidor.dietitians.model.param.PersonalInfoAmendParam;
import com.cyvidor.dietitians.model.param.VerifyMobileParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.VerifyMobileVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

/**
 * Changes the member's mobile number. The new number must be well formed and not yet registered
 * (mobileCheck); it is then saved with the profile amend call. The member's sex arrives under
 * SELF_INFO_AMEND_MOBILE_SEX because the amend call always sends it. PersonalInfoActivity reloads
 * the profile when it resumes, so nothing is handed back.
 */
public class PersonalMobileAmendActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key for the member's sex. A caller that omits it leaves sex at 0, and that 0 is
	 * then sent with the amend call.
	 */
	public static final String SELF_INFO_AMEND_MOBILE_SEX = "self_info_amend_mobile_sex";

	private Button goBackButton;
	private EditText mobileText;
	private ImageView mobileRemove;
	private TextView saveMessage;

	private int sex;
	private CommonController commonController;
	private MemberController memberController;
	/**
	 * Both parameter objects are created once in findViews and reused. Each save overwrites the
	 * fields it needs before the request goes out.
	 */
	private VerifyMobileParam verifyMobileParam;
	private PersonalInfoAmendParam infoAmendParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_mobile_amend_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		mobileText = (EditText) findViewById(R.id.personal_mobile_amend_input);
		mobileRemove = (ImageView) findViewById(R.id.personal_mobile_amend_remove);
		saveMessage = (TextView) findViewById(R.id.personal_mobile_amend_save);

		sex = getIntent().getIntExtra(SELF_INFO_AMEND_MOBILE_SEX, 0);
		commonController = new CommonController(this);
		memberController = new MemberController(this);
		verifyMobileParam = new VerifyMobileParam();
		infoAmendParam = new PersonalInfoAmendParam();
	}

	@Override
	public void bindViews() {
		// The clear icon starts hidden. afterTextChanged shows it only while the field holds at
		// least one character.
		mobileRemove.setVisibility(View.INVISIBLE);
		mobileText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mobileRemove.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mobileRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with length 0, which hides the icon
				// again.
				mobileText.getText().clear();
			}
		});
		saveMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed so that leading or trailing spaces neither count as input nor reach
				// VerifyKit or the server.
				String mobile = mobileText.getText().toString().trim();
				// Empty input is checked before the format check, so it gets its own prompt
				// instead of the format message.
				if (mobile.equals("")) {
					ViewKit.showToast(PersonalMobileAmendActivity.this, getString(R.string.common_input_mobile));
					return;
				}
				if (!VerifyKit.isMobile(mobile)) {
					ViewKit.showToast(PersonalMobileAmendActivity.this,
							getString(R.string.please_input_correct_mobile));
					return;
				}
				checkMobile(mobile);
			}
		});
	}

	/**
	 * Saves the number only when the server reports it as not registered yet.
	 */
	private void checkMobile(final String mobile) {
		verifyMobileParam.setPhone(mobile);
		// The amend call is made only from inside this callback, so a number is never saved unless
		// the check has answered first.
		commonController.getVerifymobile(verifyMobileParam.getSoaringParam(), new OnVerifyMobileListener() {

			@Override
			public void onSucceedReceived(VerifyMobileVo vo) {
				// A null reply is treated like a number that is already registered: the user sees
				// the "exists" toast and nothing is saved. Any effectivePhone value other than
				// VERIFY_MOBILE_VALID also ends up here.
				if (vo != null && vo.getEffectivePhone() == VerifyMobileVo.VERIFY_MOBILE_VALID) {
					amendMobile(mobile);
				} else {
					ViewKit.showToast(PersonalMobileAmendActivity.this, getString(R.string.info_amend_mobile_exist));
				}
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				// A failed check stops the flow here without an amend call, and the user can tap
				// save again.
				ViewKit.showToast(PersonalMobileAmendActivity.this, getString(R.string.info_amend_wrong));
			}
		});
	}

	private void amendMobile(final String mobile) {
		// The user id is read from the application's user agent at save time. The sex taken from
		// the intent is sent along with the new phone.
		infoAmendParam.setUserId(dietitiansApplication.getUserAgent().getUserId());
		infoAmendParam.setPhone(mobile);
		infoAmendParam.setSex(sex);
		memberController.putPersonalInfo(infoAmendParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				// The local copy of the mobile follows the saved value.
				dietitiansApplication.getUserAgent().setMobile(mobile);
				// The user agent and the preference are updated only after the server has accepted
				// the amend, so a failed save leaves both with the old number.
				PreferenceKit.setSharedPreference(PersonalMobileAmendActivity.this, "member_mobile", mobile);
				ViewKit.showToast(PersonalMobileAmendActivity.this, getString(R.string.info_amend_succeed));
				finish();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				// The server's message is shown when there is one. A null error or an empty
				// message falls back to the generic info_amend_wrong text.
				if (error != null && !JavaKit.isStringEmpty(error.getErrorMessage())) {
					ViewKit.showToast(PersonalMobileAmendActivity.this, error.getErrorMessage());
				} else {
					ViewKit.showToast(PersonalMobileAmendActivity.this, getString(R.string.info_amend_wrong));
				}
			}
		});
	}
}
