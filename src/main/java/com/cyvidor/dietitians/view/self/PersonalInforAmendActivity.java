/*
 * Edits one profile field, chosen by a key string from the intent, and saves it to the server. The
 * key sets the title and the field's starting text, and the clear icon is shown only while the
 * input has text. On save, the trimmed input is checked for that field, put into a request with
 * the user id and the sex from the passed PersonalInfoVo, and sent through MemberController. On
 * success, a mobile or nickname change is also written to the in-memory user agent and to shared
 * preferences before the screen closes. On failure, a message chosen by the key is shown.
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
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.PersonalInfoAmendParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class PersonalInforAmendActivity extends BaseFragmentActivity {
	private Button goBackButton;
	private EditText amendInformation;
	private ImageView amendRemove;
	public static final String SELF_INFO_EDIT_KEY = "self_info_edit_key";
	public static final String SELF_INFO_AMEND_CONTENT_KEY = "self_info_amend_content_key";
	/**
	 * One of six "personal_amend_..." strings. It must not be null, because bindViews calls equals
	 * on it. A key that matches none of them leaves the title unset and sends only the user id and
	 * sex.
	 */
	private String amendKey;
	private String amendContent;
	private MemberController memberController;
	private PersonalInfoAmendParam infoAmendParam;
	private TextView saveMessage;
	private PersonalInfoVo personalInfoVo;
	public static final String PERSONAL_INFO_VO = "personal_info_vo";
	private TextView amendInfoTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_amend_personal_information);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		amendInformation = (EditText) findViewById(R.id.amend_information);
		amendRemove = (ImageView) findViewById(R.id.common_amend_remove);
		saveMessage = (TextView) findViewById(R.id.common_amend_save);
		amendInfoTitle = (TextView) findViewById(R.id.personal_info_amend_title);

		amendKey = getIntent().getStringExtra(SELF_INFO_EDIT_KEY);
		amendContent = getIntent().getStringExtra(SELF_INFO_AMEND_CONTENT_KEY);
		memberController = new MemberController(this);
		infoAmendParam = new PersonalInfoAmendParam();

		personalInfoVo = (PersonalInfoVo) getIntent().getSerializableExtra(
				PERSONAL_INFO_VO);
	}

	@Override
	public void bindViews() {

		if (amendKey.equals("personal_amend_mobile")) {
			amendInfoTitle.setText(getString(R.string.info_amend_mobile));

		} else if (amendKey.equals("personal_amend_email")) {
			amendInfoTitle.setText(getString(R.string.info_amend_mail_box));

		} else if (amendKey.equals("personal_amend_work")) {
			amendInfoTitle.setText(getString(R.string.info_amend_work));

		} else if (amendKey.equals("personal_amend_introduction")) {
			amendInfoTitle.setText(getString(R.string.info_amend_abstract));

		} else if (amendKey.equals("personal_amend_name")) {
			amendInfoTitle.setText(getString(R.string.info_amend_name));

		} else if (amendKey.equals("personal_amend_nick_name")) {
			amendInfoTitle.setText(getString(R.string.info_amend_nick_name));
		}

		amendInformation.setText(amendContent);
		// Sets the clear icon's starting visibility to match the prefilled text, because the text
		// watcher only reacts to later edits.
		if (amendInformation.getText().toString().length() > 0) {
			amendRemove.setVisibility(View.VISIBLE);
		} else {
			amendRemove.setVisibility(View.INVISIBLE);
		}

		amendInformation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit that leaves the field empty, including a tap on the clear icon, hides
				// the icon. Any other edit shows it.
				if (amendInformation.getText().toString().length() > 0) {
					amendRemove.setVisibility(View.VISIBLE);
				} else {
					amendRemove.setVisibility(View.INVISIBLE);
				}
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		amendRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the Editable triggers afterTextChanged, which then hides this icon.
				amendInformation.getText().clear();
			}
		});

		saveMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Input that is only whitespace counts as empty and leads to the "empty" message
				// at the end.
				if (!amendInformation.getText().toString().trim().equals("")) {
					infoAmendParam.setUserId(dietitiansApplication
							.getUserAgent().getUserId());
					if (amendKey.equals("personal_amend_mobile")) {

						if (!VerifyKit.isMobile(amendInformation.getText()
								.toString().trim())) {
							ViewKit.showToast(
									PersonalInforAmendActivity.this,
									getString(R.string.please_input_correct_mobile));
							return;
						}

						infoAmendParam.setPhone(amendInformation.getText()
								.toString().trim());
					} else if (amendKey.equals("personal_amend_email")) {

						if (!VerifyKit.isEmail(amendInformation.getText()
								.toString().trim())) {
							ViewKit.showToast(
									PersonalInforAmendActivity.this,
									getString(R.string.please_input_correct_email));
							return;
						}

						infoAmendParam.setEmail(amendInformation.getText()
								.toString().trim());
					} else if (amendKey.equals("personal_amend_work")) {

						// The 50-character limit is checked on the untrimmed text, but the saved
						// value is trimmed. So 48 letters followed by 3 spaces is rejected, even
						// though it would save as 48.
						if (amendInformation.getText().toString().length() > 50) {
							ViewKit.showToast(
									PersonalInforAmendActivity.this,
									getString(R.string.info_amend_work_number));
							return;
						}
						infoAmendParam.setEmployer(amendInformation.getText()
								.toString().trim());
					} else if (amendKey.equals("personal_amend_name")) {
						// Real name, nickname and introduction are only checked for being
						// non-empty.
						infoAmendParam.setRealName(amendInformation.getText()
								.toString().trim());
					} else if (amendKey.equals("personal_amend_nick_name")) {
						infoAmendParam.setUserName(amendInformation.getText()
								.toString().trim());
					} else if (amendKey.equals("personal_amend_introduction")) {
						infoAmendParam.setIntroduction(amendInformation
								.getText().toString().trim());
					}

					// The sex is sent again unchanged, whichever field is being edited.
					infoAmendParam.setSex(personalInfoVo.getSex());
					memberController.putPersonalInfo(
							infoAmendParam.getSoaringParam(),
							new CommonListener() {

								@Override
								public void onSucceedReceived() {
									// Only mobile and nickname changes update local copies, by
									// re-reading the field when the response arrives. Mobile is
									// written to the user agent and the "member_mobile"
									// preference, and nickname to the user agent and the
									// "member_name" preference.
									if (amendKey
											.equals("personal_amend_mobile")) {
										dietitiansApplication
												.getUserAgent()
												.setMobile(
														amendInformation
																.getText()
																.toString()
																.trim());
										PreferenceKit
												.setSharedPreference(
														PersonalInforAmendActivity.this,
														"member_mobile",
														amendInformation
																.getText()
																.toString()
																.trim());
									} else if (amendKey
											.equals("personal_amend_nick_name")) {
										// Passes the new nickname to PersonalInfoActivity through
										// its static field.
										PersonalInfoActivity.nickNameIn = amendInformation
												.getText().toString().trim();
										dietitiansApplication
												.getUserAgent()
												.setUserName(
														amendInformation
																.getText()
																.toString()
																.trim());
										PreferenceKit
												.setSharedPreference(
														PersonalInforAmendActivity.this,
														"member_name",
														amendInformation
																.getText()
																.toString()
																.trim());
									}

									// Any successful save shows a confirmation and closes the
									// screen, whatever the key.
									ViewKit.showToast(
											PersonalInforAmendActivity.this,
											getString(R.string.info_amend_succeed));
									finish();
								}

								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									// A null error shows no message at all. For email, mobile and
									// nickname, any error is reported as the value already being
									// in use.
									if (errorVo != null) {
										if (amendKey
												.equals("personal_amend_email")) {
											ViewKit.showToast(
													PersonalInforAmendActivity.this,
													getString(R.string.info_amend_email_exist));
										} else if (amendKey
												.equals("personal_amend_mobile")) {
											ViewKit.showToast(
													PersonalInforAmendActivity.this,
													getString(R.string.info_amend_mobile_exist));
										} else if (amendKey
												.equals("personal_amend_nick_name")) {
											ViewKit.showToast(
													PersonalInforAmendActivity.this,
													getString(R.string.info_amend_nickname_exist));
										} else {
											ViewKit.showToast(
													PersonalInforAmendActivity.this,
													getString(R.string.info_amend_wrong));
										}
									}

								}
							});
				} else {
					ViewKit.showToast(PersonalInforAmendActivity.this,
							getString(R.string.info_amend_empty));
				}

			}
		});
	}
}
