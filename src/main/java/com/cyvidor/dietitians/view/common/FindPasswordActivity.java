/*
 * Drives the first step of password recovery: check a mobile number with the server, send it an
 * SMS code, then verify the code. Tapping send validates the number locally, asks CommonController
 * whether it is registered, and only then requests the code and starts a 60-second resend
 * countdown. SMSSDK results arrive in eventHandler, which repackages them as a Message for
 * handler, where the UI reacts. A verified code opens ResetPasswordActivity with the number and
 * closes this screen. The SDK is initialised and the handler registered in onCreate, and both
 * timer and registration are released in onDestroy.
 */
package com.cyvidor.dietitians.view.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.OnVerifyMobileListener;
import com.cyvidor.dietitians.model.param.VerifyMobileParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.VerifyMobileVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.VerifyKit;
import com.cyvidor.kit.box.ViewKit;

public class FindPasswordActivity extends BaseFragmentActivity {
	// **GO_BACK_LOGIN**
	private Button goBackButton;
	// **MESSAGE**
	private EditText mobile;
	private EditText authCodeNumber;
	private RelativeLayout sendMessageLayout;
	private TextView sendMessageDetail;
	private RelativeLayout goNextLayout;
	private Button clearButton;
	// Others
	public CommonController commonController;
	/**
	 * Reused for every send tap; only its phone is overwritten each time.
	 */
	private VerifyMobileParam verifyMobileParam;
	/**
	 * At most one timer is kept; countDown cancels the old one before creating another.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_layout);
		// initSDK runs before registerEventHandler so the handler is attached to an initialised
		// SDK.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
		init();
	}

	@Override
	public void findViews() {
		// **GO_BACK_LOGIN**
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		// **MESSAGE**
		mobile = (EditText) findViewById(R.id.find_password_mobile);
		authCodeNumber = (EditText) findViewById(R.id.find_password_number);
		sendMessageLayout = (RelativeLayout) findViewById(R.id.find_password_send_message_layout);
		sendMessageDetail = (TextView) findViewById(R.id.send_message_detail);
		goNextLayout = (RelativeLayout) findViewById(R.id.find_password_gonext);
		clearButton = (Button) findViewById(R.id.find_password_clear_button);
		// Others
		commonController = new CommonController(this);
		verifyMobileParam = new VerifyMobileParam();
	}

	@Override
	public void bindViews() {
		authCodeNumber.addTextChangedListener(new TextWatcher() {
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
				// The next button's color reflects whether the mobile field has text, but it is
				// re-evaluated only when the code field changes.
				if (mobile.getText().toString().length() > 0) {
					goNextLayout
							.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
				} else {
					goNextLayout
							.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
				}
			}
		});
		mobile.addTextChangedListener(new TextWatcher() {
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
				// The clear button is shown while the mobile field holds at least one character
				// and hidden, keeping its space, when it is empty.
				if (mobile.getText().toString().length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobile.getText().clear();
			}
		});
		// **GO_BACK_LOGIN**
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		// **GO_MESSAGE**
		sendMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three outcomes: empty field shows the input-mobile toast, a number rejected by
				// VerifyKit.isMobile shows the correct-mobile toast, otherwise the server check is
				// made.
				if (!TextUtils.isEmpty(mobile.getText().toString())) {
					if (VerifyKit.isMobile(mobile.getText().toString())) {
						verifyMobileParam.setPhone(mobile.getText()
								.toString().trim());
						commonController.getVerifymobile(
								verifyMobileParam.getSoaringParam(),
								new OnVerifyMobileListener() {
									@Override
									public void onSucceedReceived(
											VerifyMobileVo verifyMobileVo) {
										// A null result is ignored; only an effectivePhone of 0
										// leads to sending a code, any other value shows a fixed
										// toast instead.
										if (verifyMobileVo != null) {
											if (verifyMobileVo
													.getEffectivePhone() == 0) {
												// Disabled before the countdown starts so a second
												// tap cannot request another code while the timer is
												// being set up.
												sendMessageLayout
														.setClickable(false);
												countDown();
												// The zone string passed here must match the one in
												// submitVerificationCode, or the code is checked
												// against a different number.
												SMSSDK.getVerificationCode("86", mobile.getText().toString());
											}
											else
											{
												ViewKit.showToast(FindPasswordActivity.this, "手机号未注册");
											}
										}
									}

									// Errors are ignored, so the send button stays clickable and
									// the user can retry.
									@Override
									public void onErrorReceived(
											ErrorVo errorVo) {
									}
								});
					} else {
						ViewKit.showToast(
								FindPasswordActivity.this,
								getString(R.string.find_password_correct_mobile));
					}
				} else {
					ViewKit.showToast(
							FindPasswordActivity.this,
							getString(R.string.common_input_mobile));
				}
			}
		});
		// **GO_NEXT**
		goNextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No local check of the code; the outcome comes back asynchronously through
				// eventHandler and handler, not from this call.
				SMSSDK.submitVerificationCode("86",mobile.getText().toString(),authCodeNumber.getText().toString());
			}
		});
	}

	// **COUNT_DOWN**
	@SuppressLint("ResourceAsColor")
	private void countDown() {
		// Cancelling first prevents two timers from writing the label and toggling clickability at
		// once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Ticks every second for 60 seconds; e.g. 45300 ms left gives 45300 / 1000 = 45, inserted
		// into the resend format string.
		countDownTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(
						R.string.find_password_again_send_info);
				String againSendInfoText = String.format(againSendInfo,
						String.valueOf(millisUntilFinished / 1000));
				sendMessageDetail.setText(Html.fromHtml(againSendInfoText));
				sendMessageDetail.setTextColor(getResources().getColor(
						R.color.gray_dark));
				// Re-asserted on every tick so the button stays disabled for the whole countdown.
				sendMessageLayout.setClickable(false);
			}

			// Restores the original label, green color and clickability so another code can be
			// requested.
			public void onFinish() {
				sendMessageDetail
						.setText(getString(R.string.find_password_auth_code));
				sendMessageDetail.setTextColor(getResources().getColor(
						R.color.green));
				sendMessageLayout.setClickable(true);
			}
		}.start();
	}
	
	/**
	 * Built with the no-argument constructor during activity construction, so it handles messages
	 * on the main thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event=msg.arg1;
			int result=msg.arg2;
			 Object data=msg.obj;
			 // A completed request shows the sent toast and restarts the countdown; an error
			 // cancels the timer and calls onFinish directly to re-enable sending at once.
			 if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE)
			 {
				 if(result==SMSSDK.RESULT_COMPLETE)
				 {
					 ViewKit.showToast(FindPasswordActivity.this, getString(R.string.find_password_auth_code_sended));
					 countDown();
				 }
				 else if(result==SMSSDK.RESULT_ERROR)
				 {
					 ViewKit.showToast(FindPasswordActivity.this, "验证码发送失败");
					 if (countDownTimer != null) {
						 countDownTimer.cancel();
						 countDownTimer.onFinish();
					 }
				 }
			 }
			 else if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
			 {
				 // A verified code passes the trimmed number to ResetPasswordActivity under
				 // "member_mobile" and finishes this screen, so back does not return here.
				 if(result==SMSSDK.RESULT_COMPLETE)
				 {
					 Intent intent = new Intent(FindPasswordActivity.this,
								ResetPasswordActivity.class);
					 intent.putExtra("member_mobile", mobile.getText().toString()
								.trim());
					 startActivity(intent);
					 FindPasswordActivity.this.finish();
				 }
				 else if(result==SMSSDK.RESULT_ERROR)
				 {
					 ViewKit.showToast(FindPasswordActivity.this, getString(R.string.find_password_auth_code_failed));
				 }
			 }
			 else{
		            ((Throwable)data).printStackTrace();
		        }
		}
	};
	/**
	 * SDK callbacks are not handled directly; event, result and data are packed into arg1, arg2
	 * and obj and posted to handler for processing.
	 */
	EventHandler eventHandler=new EventHandler()
	{
		@Override
		public void afterEvent(int event, int result, Object data) {
			Message msg=new Message();
			msg.arg1 =event;
			msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating views of a destroyed activity, and unregistering
		// stops SDK events from reaching this handler.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		SMSSDK.unregisterAllEventHandler();
	}
}
