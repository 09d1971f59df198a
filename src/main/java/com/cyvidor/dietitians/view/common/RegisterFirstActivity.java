/*
 * First registration step. It takes a mobile number and asks the server through
 * CommonController.getVerifymobile whether the number can be used. It then either moves to
 * RegisterSecondActivity with the number or offers to go to the login screen. findViews creates
 * the controller and request parameter, and the click handler in bindViews reuses them on every
 * tap.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.OnVerifyMobileListener;
import com.cyvidor.dietitians.model.param.VerifyMobileParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.VerifyMobileVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class RegisterFirstActivity extends BaseActivity{

	private Button finishButton;
	private Button goNextButton;
	private Button clearButton;
	/**
	 * Set to the running instance in bindViews so that other screens can reach it.
	 */
	public static Activity activity;
	public CommonController commonController;
	private VerifyMobileParam verifyMobileParam;
	private EditText mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_register_first_layout);
		init();
	}
	
	@Override
	public void findViews() {
		finishButton = (Button)findViewById(R.id.register_finish_btn);
		goNextButton = (Button)findViewById(R.id.register_btn);
		clearButton = (Button)findViewById(R.id.register_clear_button);
		mobile = (EditText)findViewById(R.id.register_mobile);
		commonController = new CommonController(RegisterFirstActivity.this);
		verifyMobileParam = new VerifyMobileParam();
	}

	@Override
	public void bindViews() {
		activity = this;
		mobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(mobile.getText().toString().length() > 0){
					clearButton.setVisibility(View.VISIBLE);
				}else{
					clearButton.setVisibility(View.INVISIBLE);
				}
				// The next button turns green from 11 characters, for example a full 11-digit
				// number. The colour is only a hint, since the click handler checks the number
				// with VerifyKit.
				if(mobile.getText().toString().length() >= 11){
					goNextButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				}else{
					goNextButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
				}
			}
		});
		
		
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		goNextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input and a number that VerifyKit rejects each show their own toast. Only
				// a number that passes starts the loading view and the request, with the text
				// trimmed.
				if(!TextUtils.isEmpty(mobile.getText().toString())){
					if(VerifyKit.isMobile(mobile.getText().toString())){
						showLoadingView();
						verifyMobileParam.setPhone(mobile.getText().toString().trim());
						commonController.getVerifymobile(verifyMobileParam.getSoaringParam(), new OnVerifyMobileListener() {
							
							@Override
							public void onSucceedReceived(VerifyMobileVo verifyMobileVo) {
								// A value of 1 moves on, passing the untrimmed text, and 0 shows
								// the dialog. Any other value only dismisses the loading view.
								if(verifyMobileVo.getEffectivePhone() == 1){
									Intent intent = new Intent(RegisterFirstActivity.this, RegisterSecondActivity.class);
									intent.putExtra(RegisterSecondActivity.USER_MOBILE, mobile.getText().toString());
									startActivity(intent);
								}else if(verifyMobileVo.getEffectivePhone() == 0){
									showMobileValidDialog();
								}
								loadingViewDismiss();
							}
							
							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								// A failed request shows no message; it only removes the loading
								// view.
								loadingViewDismiss();
							}
						});
					}else{
						ViewKit.showToast(RegisterFirstActivity.this, getString(R.string.find_password_correct_mobile));
					}
				}else{
					ViewKit.showToast(RegisterFirstActivity.this, getString(R.string.common_input_mobile));
				}
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears only when the trimmed text is not empty, so a field holding just spaces
				// is left as it is.
				if(!mobile.getText().toString().trim().equals("")){
					mobile.getText().clear();
				}
			}
		});
	}
	
	/**
	 * Offers a login button and a cancel button. The login button opens LoginActivity with
	 * LOGIN_TYPE false, so a successful login there goes to HomeActivity, and it closes this step.
	 * Cancel only dismisses the dialog.
	 */
	private void showMobileValidDialog(){
		showDietitiansDialog("", getString(R.string.register_mobile_exist), getString(R.string.common_goto_login), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(RegisterFirstActivity.this, LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_TYPE, false);
				startActivity(intent);
				finish();
			}
		}, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
}
