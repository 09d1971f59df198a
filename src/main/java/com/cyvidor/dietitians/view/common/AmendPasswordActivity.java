/*
 * Changes the password for a user who enters the current one. It has three fields, for the current
 * password, the new one and its confirmation, each with a clear button shown only while that field
 * has text. The confirm button checks the input here and hashes both the current and the new
 * password with BCryptKit, using the same constant second argument, before sending them through
 * CommonController. Success shows a toast and closes the screen. An error shows the ErrorVo
 * message and re-enables the button through the shared clickAble flag, which blocks repeat submits
 * while a request is pending.
 */
package com.cyvidor.dietitians.view.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.AmendPasswordParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.kit.box.ViewKit;

public class AmendPasswordActivity extends BaseFragmentActivity {
	private Button goBackButton, clearButton, makeSureButton, passwordClearButton, passwordClearButtonAgain;
	private EditText oldPassword, newPassword, newPasswordAgain;
	private CommonController commonController;
	private AmendPasswordParam amendPasswordParam;
	/**
	 * Cleared when a request is sent and set again only in the error callback; the success path
	 * finishes the activity instead.
	 */
	private boolean clickAble = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.common_amend_password_layout);
		init();
	}

	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		oldPassword = (EditText) findViewById(R.id.now_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		newPasswordAgain = (EditText) findViewById(R.id.new_password_again);
		makeSureButton = (Button) findViewById(R.id.make_sure_btn);
		clearButton = (Button) findViewById(R.id.common_amend_clear_button);
		passwordClearButton = (Button) findViewById(R.id.clear_button_new_password);
		passwordClearButtonAgain = (Button) findViewById(R.id.clear_button_new_password_again);
		amendPasswordParam = new AmendPasswordParam();
		commonController = new CommonController(this);
	}

	public void bindViews() {
		oldPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden clear button keeps its
				// layout space.
				if (oldPassword.getText().toString().length() > 0) {
					clearButton.setVisibility(0);
				} else {
					clearButton.setVisibility(4);
				}
			}
		});

		newPasswordAgain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (newPasswordAgain.getText().toString().length() > 0) {
					passwordClearButtonAgain.setVisibility(0);
					// Only the confirmation field drives the button colour, so it turns green as
					// soon as that field has text, whatever the other two hold.
					makeSureButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				} else {
					passwordClearButtonAgain.setVisibility(4);
					makeSureButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
				}
			}
		});

		newPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (newPassword.getText().toString().length() > 0) {
					passwordClearButton.setVisibility(0);
				} else {
					passwordClearButton.setVisibility(4);
				}
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPassword.getText().clear();
			}
		});

		passwordClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPassword.getText().clear();
			}
		});

		passwordClearButtonAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPasswordAgain.getText().clear();
			}
		});

		goBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		makeSureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a change request is outstanding, so one tap sends at most one
				// request.
				if (!clickAble) {
					return;
				}
				// Shown before validation, so every failing branch below must dismiss it itself.
				showLoadingView();
				// Every check uses trimmed text and stops at the first failure: current empty, new
				// empty, confirmation empty, mismatch, then a length outside 6 to 20. A current
				// password of only spaces trims to empty and is rejected here.
				if (oldPassword.getText().toString().trim().equals("")) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.amend_password_now));
					loadingViewDismiss();
				} else if (newPassword.getText().toString().trim().equals("")) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.reset_password_new_password));
					loadingViewDismiss();
				} else if (newPasswordAgain.getText().toString().trim().equals("")) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.reset_password_new_password));
					loadingViewDismiss();
				} else if (!newPassword.getText().toString().trim().equals(newPasswordAgain.getText().toString().trim())) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.amend_password_inconformity));
					loadingViewDismiss();
				} else if (newPassword.getText().toString().trim().length() < 6) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.reset_password_lack));
					loadingViewDismiss();
				} else if (newPassword.getText().toString().trim().length() > 20) {
					ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.reset_password_lack));
					loadingViewDismiss();
				} else {
					clickAble = false;
					// Both values are hashed with the same constant, so the param holds hashes
					// instead of the typed text for the current and new password alike.
					amendPasswordParam.setOldPassword(BCryptKit.hashpw(oldPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					amendPasswordParam.setNewPassword(BCryptKit.hashpw(newPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					commonController.amendPassword(amendPasswordParam.getSoaringParam(), new CommonListener() {
						@Override
						public void onSucceedReceived() {
							loadingViewDismiss();
							ViewKit.showToast(AmendPasswordActivity.this, getString(R.string.amend_password_succeed));
							finish();
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							loadingViewDismiss();
							// The toast shows the message carried by the ErrorVo instead of a
							// fixed string.
							ViewKit.showToast(AmendPasswordActivity.this, errorVo.getErrorMessage());
							clickAble = true;
						}
					});
				}
			}
		});
	}
}
