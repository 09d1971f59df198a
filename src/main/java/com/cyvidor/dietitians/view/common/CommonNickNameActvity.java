/*
 * Lets the user enter a nickname, sends it to the server through MemberController.putPersonalInfo,
 * and hands the saved name back to the caller. onCreate sets the layout and then calls init() from
 * BaseFragmentActivity. The text watcher filters what is typed, cuts it at mMaxLenth characters,
 * and turns the submit area green and clickable only from 4 characters on. Leaving through the
 * back button or the back key clears the user id and name, both in the application's user agent
 * and in shared preferences.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.PersonalInfoAmendParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MemberVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class CommonNickNameActvity extends BaseFragmentActivity {
	private MemberController memberController;
	private Button gobackButton;
	private LinearLayout commitLayout;
	private EditText nicknameEdit;
	private MemberVo memberVo;
	private PersonalInfoAmendParam infoAmendParam;
	// 设置字符最大值
	int mMaxLenth = 30;

	/**
	 * Intent extra for the caller's MemberVo; when it is absent, memberVo is null and no sex is
	 * sent with the nickname.
	 */
	public static final String REQUEST_MEMBER_VO = "member_vo";
	public static final int REQUEST_SETUP_NICKNAME = 2001;
	public static final String REQUEST_SETUP_NICKNAME_STRING = "nickname";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_nickname_layout);
		this.init();
	}

	@Override
	public void findViews() {
		gobackButton = (Button) this.findViewById(R.id.goback_btn);
		nicknameEdit = (EditText) this.findViewById(R.id.nickname_edit);
		commitLayout = (LinearLayout) this.findViewById(R.id.nickname_commit_layout);
		memberController = new MemberController(CommonNickNameActvity.this);
		infoAmendParam = new PersonalInfoAmendParam();
		memberVo = (MemberVo) this.getIntent().getSerializableExtra(
				REQUEST_MEMBER_VO);
	}

	@Override
	public void bindViews() {
		commitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The watcher only disables the submit area after the first edit, so an untouched
				// empty field can still reach this click and is stopped here.
				if (nicknameEdit.getText().length() <= 0) {
					ViewKit.showToast(CommonNickNameActvity.this,
							getString(R.string.please_input_nickname));
				} else {
					putUserNickName();
				}
			}
		});
		gobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same clearing as the back key in onKeyDown: the stored member id and name become
				// empty before the screen closes.
				dietitiansApplication.getUserAgent().setUserId("");
				dietitiansApplication.getUserAgent().setUserName("");
				PreferenceKit.setSharedPreference(getApplicationContext(),
						"member_id", "");
				PreferenceKit.setSharedPreference(getApplicationContext(),
						"member_name", "");
				finish();
			}
		});
		// 监听昵称输入,如果大于最大字符数则删除多余部分
		nicknameEdit.addTextChangedListener(new TextWatcher() {
			// 改变的字数
			private int cou = 0;
			// 光标结束位置
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This value is overwritten below with the full text length, so afterTextChanged
				// compares the total length, not the size of the change.
				cou = before + count;
				// 过滤输入内容
				String editable = nicknameEdit.getText().toString();
				String str = VerifyKit.stringFilter(editable);
				if (!editable.equals(str)) {
					// setText runs this watcher again on the filtered text and moves the cursor to
					// the start.
					nicknameEdit.setText(str);
				}
				// Puts the cursor at the end, so getSelectionEnd in afterTextChanged returns the
				// text length.
				nicknameEdit.setSelection(nicknameEdit.length());
				cou = nicknameEdit.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with 33 characters and the cursor at the end, delete(30, 33) keeps the
				// first 30.
				if (cou > mMaxLenth) {
					selectionEnd = nicknameEdit.getSelectionEnd();
					// 最大值
					s.delete(mMaxLenth, selectionEnd);
				}
				// Below 4 characters the submit area is gray and not clickable; at 4 or more it is
				// green and clickable.
				if (nicknameEdit.getText().toString().length() < 4) {
					commitLayout
							.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
					commitLayout.setClickable(false);
				} else {
					commitLayout
							.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
					commitLayout.setClickable(true);
				}
			}
		});
	}

	// 设置昵称
	private void putUserNickName() {
		showLoadingView();
		// Trimmed, so leading and trailing spaces are neither sent nor returned to the caller.
		infoAmendParam.setUserName(nicknameEdit.getText().toString().trim());
		if (memberVo != null) {
			infoAmendParam.setSex(memberVo.getSex());
		}
		// The call is asynchronous; the loading view stays until one of the callbacks dismisses
		// it.
		memberController.putPersonalInfo(infoAmendParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						loadingViewDismiss();
						ViewKit.showToast(CommonNickNameActvity.this,
								getString(R.string.info_amend_succeed));
						Intent intentMy = new Intent();
						intentMy.putExtra(REQUEST_SETUP_NICKNAME_STRING,
								infoAmendParam.getUserName());
						// The result code is REQUEST_SETUP_NICKNAME (2001), not RESULT_OK, so the
						// caller must check for 2001 to read the nickname extra.
						setResult(REQUEST_SETUP_NICKNAME, intentMy);
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						loadingViewDismiss();
						// Every error shows the nickname-exists message, whatever errorVo holds.
						ViewKit.showToast(CommonNickNameActvity.this,
								getString(R.string.info_amend_nickname_exist));
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key after the same clearing the back button does; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dietitiansApplication.getUserAgent().setUserId("");
			dietitiansApplication.getUserAgent().setUserName("");
			PreferenceKit
					.setSharedPreference(getApplicationContext(),
							"member_id", "");
			PreferenceKit
					.setSharedPreference(getApplicationContext(),
							"member_name", "");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
