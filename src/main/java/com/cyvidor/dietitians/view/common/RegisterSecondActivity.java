/*
 * Second registration step. It shows the mobile number passed in under USER_MOBILE, collects a
 * password and hands both to RegisterThridActivity. findViews reads the number from the intent and
 * bindViews puts it on screen. The next button reads that TextView back, so the number sent on is
 * the one displayed. A toggle switches the password between masked and plain text.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class RegisterSecondActivity extends BaseActivity{

	private Button goBackButton;
	private Button goNextButton;
	private Button clearMobileButton;
	private Button clearPasswordButton;
	/**
	 * A TextView rather than an EditText, so the user cannot change the number at this step.
	 */
	private TextView mobile;
	private EditText password;
	public static final String USER_MOBILE = "user_mobile";
	public static Activity activity;
	private String userMobileNumber;
	private ToggleButton passworEncrypt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_register_second_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBackButton = (Button)findViewById(R.id.register_second_btn);
		goNextButton = (Button)findViewById(R.id.register_btn);
		clearMobileButton = (Button)findViewById(R.id.register_clear_button);
		clearPasswordButton = (Button)findViewById(R.id.register_clear_button_02);
		mobile = (TextView)findViewById(R.id.register_mobile);
		password = (EditText)findViewById(R.id.register_password);
		passworEncrypt = (ToggleButton)findViewById(R.id.register_password_encrypt);
		userMobileNumber = getIntent().getStringExtra(USER_MOBILE);
	}

	@Override
	public void bindViews() {
		activity = this;
		mobile.setText(userMobileNumber);
		password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(password.getText().toString().length() > 0){
					clearPasswordButton.setVisibility(View.VISIBLE);
				}else{
					clearPasswordButton.setVisibility(View.INVISIBLE);
				}
				// The next button turns green from 6 characters of untrimmed text. This only
				// changes its look; the click handler repeats the full check.
				if(password.getText().toString().length() >= 6){
					goNextButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				}else{
					goNextButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
				}
			}
		});
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		goNextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks the number again before the password, and each failure shows its own
				// toast.
				if(!TextUtils.isEmpty(mobile.getText().toString())){
					if(VerifyKit.isMobile(mobile.getText().toString())){
						// The trimmed length must be 6 to 20, so "  abc123 " counts as 6. After
						// that, VerifyKit.isPassword checks the untrimmed text, and both failures
						// show the same reset_password_lack toast.
						if(password.getText().toString().trim().length() >= 6 && password.getText().toString().trim().length() <= 20){
							if(VerifyKit.isPassword(password.getText().toString())){
								Intent intent = new Intent(RegisterSecondActivity.this, RegisterThridActivity.class);
								// Both values are sent trimmed, under USER_MOBILE and
								// "user_password".
								intent.putExtra(USER_MOBILE, mobile.getText().toString().trim());
								intent.putExtra("user_password", password.getText().toString().trim());
								startActivity(intent);
							}else{
								ViewKit.showToast(RegisterSecondActivity.this, getString(R.string.reset_password_lack));
							}
						}else{
							ViewKit.showToast(RegisterSecondActivity.this, getString(R.string.reset_password_lack));
						}
					}else{
						ViewKit.showToast(RegisterSecondActivity.this, getString(R.string.find_password_correct_mobile));
					}
				}else{
					ViewKit.showToast(RegisterSecondActivity.this, getString(R.string.common_input_mobile));
				}
			}
		});
		
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears only when the trimmed text is not empty, so a field holding just spaces
				// is left as it is.
				if(!password.getText().toString().trim().equals("")){
					password.getText().clear();
				}
			}
		});
		
		passworEncrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Applies the clear button's visibility again on every toggle, using the same rule
				// as the text watcher.
				if(password.getText().toString().length() > 0){
					clearPasswordButton.setVisibility(View.VISIBLE);
				}else{
					clearPasswordButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		
	}
}
