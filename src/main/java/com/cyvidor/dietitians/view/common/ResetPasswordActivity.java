/*
 * Lets a user set a new password for the mobile number passed in the "member_mobile" extra. Text
 * watchers show each field's clear button while it has text, and tint the submit button green
 * while the second field is non-empty. On submit, the inputs are checked in a fixed order, and the
 * trimmed password is BCrypt-hashed and sent through CommonController. The clickAble flag blocks
 * repeat submissions while a request is pending. Success replaces any open login screen with a
 * fresh one.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.ResetPasswordParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;

/**
 * Description：重置密码
 * 
 */
public class ResetPasswordActivity extends BaseFragmentActivity {

    private Button goBackButton;

    private EditText newPassword;

    private EditText newPasswordAgain;

    private Button referButton;

    private Button clearButton;

    private Button clearButtonAgain;

    /**
     * Becomes false once a request is sent and true again only if it fails; after a success the
     * activity finishes.
     */
    private boolean clickAble = true;

    private CommonController commonController;

    private String phone;

    private ResetPasswordParam resetPasswordParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_reset_password_layout);
        init();
    }

    public void findViews() {
        goBackButton = (Button)findViewById(R.id.go_back_btn);
        newPassword = (EditText)findViewById(R.id.new_password);
        newPasswordAgain = (EditText)findViewById(R.id.new_password_again);
        referButton = (Button)findViewById(R.id.reset_password_btn);
        clearButton = (Button)findViewById(R.id.clear_button);
        clearButtonAgain = (Button)findViewById(R.id.clear_button_again);
    }

    public void bindViews() {
        commonController = new CommonController(this);
        resetPasswordParam = new ResetPasswordParam();
        // The phone number comes from the launching intent and is only used when building the
        // request.
        phone = getIntent().getStringExtra("member_mobile");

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
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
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
                // Only the confirmation field decides the submit button's colour; the first field
                // only controls its own clear button.
                if (newPasswordAgain.getText().toString().length() > 0) {
                    clearButtonAgain.setVisibility(View.VISIBLE);
                    referButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
                } else {
                    referButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
                    clearButtonAgain.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPassword.getText().clear();
            }
        });
        clearButtonAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPasswordAgain.getText().clear();
            }
        });
        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        referButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while a reset request is in flight.
                if (!clickAble) {
                    return;
                }
                if (JavaKit.isStringEmpty(newPassword.getText().toString())) {
                    ViewKit.showToast(ResetPasswordActivity.this, getString(R.string.reset_password_new_password));
                } else if (JavaKit.isStringEmpty(newPasswordAgain.getText().toString())) {
                    ViewKit.showToast(ResetPasswordActivity.this, getString(R.string.reset_password_new_password_again));
                } else if (newPassword.getText().toString().trim().length() < 6
                        || newPassword.getText().toString().trim().length() > 20) {
                    ViewKit.showToast(ResetPasswordActivity.this, getString(R.string.reset_password_lack));
                } else if (!newPassword.getText().toString().trim()
                        .equals(newPasswordAgain.getText().toString().trim())) {
                    ViewKit.showToast(ResetPasswordActivity.this, getString(R.string.reset_password_inconformity));
                } else {
                    clickAble = false;
                    showLoadingView();
                    resetPasswordParam.setPhone(phone);
                    // The trimmed password is hashed with BCryptKit using the salt string given
                    // here before it is put into the request.
                    resetPasswordParam.setPassword(BCryptKit.hashpw(newPassword.getText().toString().trim(),
                            "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
                    commonController.resetPassword(resetPasswordParam.getSoaringParam(), new CommonListener() {

                        @Override
                        public void onSucceedReceived() {
                            loadingViewDismiss();
                            ViewKit.showToast(ResetPasswordActivity.this,
                                    getString(R.string.amend_password_succeed));
                            // An existing login screen is closed through its static field before a
                            // new one starts.
                            if (null != LoginActivity.activity) {
                                LoginActivity.activity.finish();
                            }
                            Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ResetPasswordActivity.this.finish();
                        }

                        @Override
                        public void onErrorReceived(ErrorVo errorVo) {
                            loadingViewDismiss();
                            ViewKit.showToast(ResetPasswordActivity.this, getString(R.string.reset_password_failed));
                            // Re-enables submission so the user can retry after a failure.
                            clickAble = true;
                        }
                    });
                }
            }
        });
    }
}
