/*
 * Lets the user set a new password using two fields, the password and its confirmation, each with
 * a clear button shown only while that field has text. The submit button checks the input here,
 * hashes the password with BCryptKit and sends it through CommonController. The screen closes on
 * success and stays open for another try on failure. The clickAble flag is shared between the
 * click handler and the request callbacks, and it blocks repeat submits while a request is
 * pending.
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
import com.cyvidor.dietitians.model.param.ActiviteAmendPasswoedParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;

public class ActivstionAmendPasswordActivity extends BaseFragmentActivity {

	private Button goBackButton, referButton, clearButton, clearButtonAgain;
	private EditText newPassword, newPasswordAgain;
	private ActiviteAmendPasswoedParam activiteAmendPasswoedParam;
	private CommonController commonController;
	/**
	 * Set false when a request is sent and back to true only in the error callback; the success
	 * path finishes the activity instead.
	 */
	private boolean clickAble = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activation_amend_password);
		init();
	}

	public void findViews() {
		activiteAmendPasswoedParam = new ActiviteAmendPasswoedParam();
		commonController = new CommonController(this);
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		newPassword = (EditText) findViewById(R.id.new_password);
		newPasswordAgain = (EditText) findViewById(R.id.new_password_again);
		referButton = (Button) findViewById(R.id.reset_password_btn);
		clearButton = (Button) findViewById(R.id.activity_amend_clear_button);
		clearButtonAgain = (Button) findViewById(R.id.activity_amend_clear_button_again);
	}

	public void bindViews() {
		newPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 0 and 4 are View.VISIBLE and View.INVISIBLE, so the hidden button keeps its
				// space in the layout. Only this first field turns the submit button green or
				// gray, never the confirmation.
				if (newPassword.getText().toString().length() > 0) {
					clearButton.setVisibility(0);
					referButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				} else {
					clearButton.setVisibility(4);
					referButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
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
					clearButtonAgain.setVisibility(0);
				} else {
					clearButtonAgain.setVisibility(4);
				}
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPassword.getText().clear();
			}
		});

		clearButtonAgain.setOnClickListener(new OnClickListener() {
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

		referButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!clickAble) {
					return;
				}
				// The loading view appears before validation, so each failing branch below has to
				// dismiss it again.
				showLoadingView();
				if (JavaKit.isStringEmpty(newPassword.getText().toString())) {
					ViewKit.showToast(ActivstionAmendPasswordActivity.this, getString(R.string.reset_password_new_password));
					loadingViewDismiss();
				} else if (JavaKit.isStringEmpty(newPasswordAgain.getText().toString())) {
					ViewKit.showToast(ActivstionAmendPasswordActivity.this, getString(R.string.reset_password_new_password_again));
					loadingViewDismiss();
				} else if (newPassword.getText().toString().trim().length() < 6) {
					ViewKit.showToast(ActivstionAmendPasswordActivity.this, getString(R.string.reset_password_lack));
					loadingViewDismiss();
				} else if (!newPassword.getText().toString().trim().equals(newPasswordAgain.getText().toString().trim())) {
					ViewKit.showToast(ActivstionAmendPasswordActivity.this, getString(R.string.reset_password_inconformity));
					loadingViewDismiss();
				}else{
					clickAble = false;
					// The param carries the hashpw result of the trimmed password with the
					// constant second argument, not the typed text.
					activiteAmendPasswoedParam.setNewPassword(BCryptKit.hashpw(newPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					commonController.activiteAmendPassword(activiteAmendPasswoedParam.getSoaringParam(), new CommonListener() {
						@Override
						public void onSucceedReceived() {
							loadingViewDismiss();
							finish();
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							ViewKit.showToast(ActivstionAmendPasswordActivity.this, getString(R.string.reset_password_failed));
							// Re-enabling here lets the user edit the fields, which keep their
							// contents, and submit again.
							clickAble = true;
							loadingViewDismiss();
						}
					});
				}
			}
		});

	}

}
