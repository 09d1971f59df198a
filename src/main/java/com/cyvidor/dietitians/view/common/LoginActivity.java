/*
 * Signs a member in with a mobile number and password, then sends them to the next screen. The
 * listeners set up in bindViews use the widgets and the LOGIN_TYPE flag that findViews captures,
 * so findViews has to run first. A tap on the login button checks the input, hashes the password
 * with BCryptKit and calls CommonController.login. A successful reply is stored by setMemberInfo,
 * and then the nickname screen, the activation screen or setGotoActivity follows. The nickname
 * screen's reply comes back through onActivityResult, which reuses the memberVo field.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.OnLoginListener;
import com.cyvidor.dietitians.model.param.MemberParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MemberVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class LoginActivity extends BaseFragmentActivity{
	
	private Button clearButton;
	/**
	 * Set to the running instance in bindViews so that other screens can reach it; nothing in this
	 * class clears it.
	 */
	public static Activity activity;
	private Button clearButtonPassword;
	private TextView findPassword;
	private EditText loginName;
	private EditText password;
	private Button loginButton;
	private ToggleButton passworEncrypt;
	private CommonController commonController;
	private MemberParam memberParam;
	/**
	 * Intent extra key for a boolean. When it is true, setGotoActivity only finishes this screen
	 * and does not open HomeActivity; when it is absent, it counts as false.
	 */
	public static final String LOGIN_TYPE = "login_type";
	private boolean isDetailLogin = false;
	/**
	 * Holds the latest member returned by login, so onActivityResult can finish the flow after the
	 * nickname screen. It starts as an empty MemberVo.
	 */
	private MemberVo memberVo;
	private Button closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_login_layout);
		init();
	}
	
	@Override
	public void findViews() {
		loginName = (EditText)findViewById(R.id.login_name);
		password = (EditText)findViewById(R.id.login_password);
		passworEncrypt = (ToggleButton)findViewById(R.id.login_password_encrypt);
		loginButton = (Button)findViewById(R.id.login_btn);
		findPassword = (TextView)findViewById(R.id.login_find_password);
		clearButton = (Button)findViewById(R.id.login_clear_button);
		clearButtonPassword = (Button)findViewById(R.id.login_clear_button_02);
		closeButton = (Button)findViewById(R.id.login_finish_btn);
		memberParam = new MemberParam();
		commonController = new CommonController(this);
		isDetailLogin = getIntent().getBooleanExtra(LOGIN_TYPE, false);
		memberVo = new MemberVo();
	}

	@Override
	public void bindViews() {
		activity = this;
		loginName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the field has text.
				if(loginName.getText().toString().length() > 0){
					clearButton.setVisibility(View.VISIBLE);
				}else{
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		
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
					clearButtonPassword.setVisibility(View.VISIBLE);
				}else{
					clearButtonPassword.setVisibility(View.INVISIBLE);
				}
				// The login button is grey below 6 characters and green from 6 on. This only
				// changes its look; the click handler checks the password only for emptiness.
				if(password.getText().toString().length() < 6){
					loginButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
				}else{
					loginButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				}
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginName.getText().clear();
			}
		});
		
		
		clearButtonPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				password.getText().clear();
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: empty name, a name VerifyKit does not accept as a
				// mobile number, then an empty password. The first failure shows its toast and
				// stops; only input that passes all three starts the loading view and the request.
				if(JavaKit.isStringEmpty(loginName.getText().toString())){
					ViewKit.showToast(LoginActivity.this, getString(R.string.login_name));
				}else{
					if(!VerifyKit.isMobile(loginName.getText().toString())){
						ViewKit.showToast(LoginActivity.this, getString(R.string.find_password_correct_mobile));
					}else{
						if(JavaKit.isStringEmpty(password.getText().toString())){
							ViewKit.showToast(LoginActivity.this, getString(R.string.login_password));
						}else{
							showLoadingView();
							// Both values are trimmed before sending, so " 123456 " is hashed as
							// "123456".
							memberParam.setLoginName(loginName.getText().toString().trim());
							// the password is sent as a bcrypt hash with a fixed salt
							memberParam.setPassWord(BCryptKit.hashpw(password.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
							commonController.login(memberParam.getSoaringParam(), new OnLoginListener() {
								
								@Override
								public void onSucceedReceived(MemberVo memberVo) {
									loadingViewDismiss();
									// If the member is null, only the loading view is dismissed
									// and the user stays on this screen.
									if(memberVo != null){
										setMemberInfo(memberVo);
										LoginActivity.this.memberVo = memberVo;
										Intent intent = new Intent();
										// An empty user name opens the nickname screen with
										// request code 1, and its reply is handled in
										// onActivityResult. Otherwise an activated member goes on
										// through setGotoActivity. A member who is not activated
										// is sent to ActivstionAmendPasswordActivity, and this
										// screen stays open.
										if(memberVo.getUserName().equals("")){
											intent.setClass(LoginActivity.this, CommonNickNameActvity.class);
											intent.putExtra(CommonNickNameActvity.REQUEST_MEMBER_VO, memberVo);
											startActivityForResult(intent, 1);
										}else{
											if(memberVo.getActivation()){
												setGotoActivity(memberVo);
											}else{
												intent.setClass(LoginActivity.this, ActivstionAmendPasswordActivity.class);
												startActivity(intent);
											}
										}
									}
								}
								
								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									// Shows the server's message and removes the loading view; the
									// input stays as it was typed.
									ViewKit.showToast(LoginActivity.this, errorVo.getErrorMessage());
									loadingViewDismiss();
								}
							});
						}
					}
				}
			}
		});
		
		
		passworEncrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When checked, the password shows as plain text; when unchecked, it is masked.
				if(isChecked){
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		findPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing always leads back to BeforeLoginActivity. If its instance is recorded,
				// this screen just finishes; otherwise BeforeLoginActivity is started first.
				if(BeforeLoginActivity.activity != null){
					finish();
				}else{
					startActivity(new Intent(LoginActivity.this, BeforeLoginActivity.class));
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2001 is acted on. If the reply carries data, its nickname extra
		// replaces the user name before the member is stored again and routed.
		switch (resultCode) {
		case 2001:
			if(data != null){
				String nickname = data.getStringExtra("nickname");
				memberVo.setUserName(nickname);
			}
			setGotoActivity(memberVo);
			break;
		}
	}
	
	/**
	 * Stores the member again, so a nickname set in onActivityResult reaches the preferences. When
	 * LOGIN_TYPE was false, it opens HomeActivity and finishes the recorded BeforeLoginActivity;
	 * in both cases this screen finishes.
	 */
	private void setGotoActivity(MemberVo memberVo){
		setMemberInfo(memberVo);
		Intent intent = new Intent();
		if(!isDetailLogin){
			intent.setClass(LoginActivity.this, HomeActivity.class);
			startActivity(intent);
			if(BeforeLoginActivity.activity != null){
				BeforeLoginActivity.activity.finish();
			}
		}
		finish();
	}
	
	/**
	 * Writes the id, phone, name and the login and survey flags to shared preferences under
	 * member_* keys, and the same values to the application's user agent, so both hold the same
	 * member.
	 */
	private void setMemberInfo(MemberVo memberVo){
		PreferenceKit.setSharedPreference(getApplicationContext(), "member_id", memberVo.getUserId());
		PreferenceKit.setSharedPreference(getApplicationContext(), "member_mobile", memberVo.getPhone());
		PreferenceKit.setSharedPreference(getApplicationContext(), "member_name", memberVo.getUserName());
		PreferenceKit.setSharedPreferenceAsBoolean(getApplicationContext(), "member_is_login", memberVo.isLogin());
		PreferenceKit.setSharedPreferenceAsBoolean(getApplicationContext(), "member_is_survey", memberVo.isSurvey());
		dietitiansApplication.getUserAgent().setUserId(memberVo.getUserId());
		dietitiansApplication.getUserAgent().setMobile(memberVo.getPhone());
		dietitiansApplication.getUserAgent().setUserName(memberVo.getUserName());
		dietitiansApplication.getUserAgent().setIsSurvey(memberVo.isSurvey());
		dietitiansApplication.getUserAgent().setIsLogin(memberVo.isLogin());
		// the cached followed posts are the previous member's
		homeController.deleteDaoPostList();
	}
	
	@Override
	public void onBackPressed() {
		// Same routing as the close button.
		if(BeforeLoginActivity.activity != null){
			finish();
		}else{
			startActivity(new Intent(LoginActivity.this, BeforeLoginActivity.class));
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		// Empties the password each time the screen comes to the front. This also fires the
		// watcher, which hides the clear button and turns the login button grey.
		if(!password.getText().toString().equals("")){
			password.getText().clear();
		}
		super.onResume();
	}
}
