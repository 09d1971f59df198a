package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;

/**
 * The screen shown before the user is signed in: it leads to logging in or to registering. It
 * stays open under those screens; LoginActivity finishes it once the user has logged in.
 */
public class BeforeLoginActivity extends BaseFragmentActivity {

	/**
	 * The open instance, read by LoginActivity; null when none is open.
	 */
	public static Activity activity;

	private Button loginButton;
	private Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_login_layout);
		init();
	}

	@Override
	public void findViews() {
		loginButton = (Button) findViewById(R.id.before_login_login_btn);
		registerButton = (Button) findViewById(R.id.before_login_register_btn);
	}

	@Override
	public void bindViews() {
		activity = this;
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BeforeLoginActivity.this, LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_TYPE, false);
				startActivity(intent);
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BeforeLoginActivity.this, RegisterFirstActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared so that LoginActivity opens a new instance instead of relying on a finished one.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
}
