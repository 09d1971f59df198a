/*
 * Registers a new member by confirming the mobile number with an SMS code. On creation it
 * initializes SMSSDK, registers an event handler and sends the first code request as soon as the
 * views are bound. SMSSDK results are forwarded as Messages to a main-thread Handler. A successful
 * send starts a 60-second resend countdown, and a confirmed code triggers the register call to
 * MemberController. Success opens the login screen and closes the earlier registration screens;
 * onDestroy cancels the timer and unregisters the SMS handlers.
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
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.RegisterParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.kit.box.ViewKit;

public class RegisterThridActivity extends BaseActivity {

    private EditText authCodeNumber;

    private Button goBackButton;

    private TextView mobile;

    private Button referButton;

    private RelativeLayout sendMessageLayout;

    private TextView sendMessageDetail;

    private String userMobile;

    private String userPassword;

    /**
     * Intent extra keys for the mobile number and plain password from the previous step; findViews
     * reads both before bindViews uses them.
     */
    public static final String USER_MOBILE = "user_mobile";

    public static final String USER_PASSWORD = "user_password";

    private MemberController memberController;

    private RegisterParam registerParam;

    private CountDownTimer countDownTimer;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the SMSSDK event type and arg2 its result code, as packed by
            // eventHandler below.
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    ViewKit.showToast(RegisterThridActivity.this, getString(R.string.find_password_auth_code_sended));
                    // Resending stays blocked until the countdown finishes.
                    countDown();
                } else {
                    // Only a failed request re-enables the resend area here, so the user can try
                    // again at once.
                    sendMessageLayout.setClickable(true);
                }
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Registration is posted only after SMSSDK confirms the entered code.
                    postMemberRegister();
                } else if (result == SMSSDK.RESULT_ERROR) {
                    ViewKit.showToast(RegisterThridActivity.this, getString(R.string.find_password_auth_code_failed));
                }
            } else {
                ((Throwable)data).printStackTrace();
            }
        }
    };

    // 事件处理监听者
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // The callback's values are copied into a Message so that all handling runs on the
            // main thread through handler.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_register_third_layout);
        // The SDK must be initialized and the handler registered before init, because bindViews
        // requests a code right away.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        SMSSDK.registerEventHandler(eventHandler);
        init();
    }

    @Override
    public void findViews() {
        goBackButton = (Button)findViewById(R.id.register_third_btn);
        referButton = (Button)findViewById(R.id.register_btn);
        authCodeNumber = (EditText)findViewById(R.id.register_number);
        sendMessageLayout = (RelativeLayout)findViewById(R.id.register_send_message_layout);
        sendMessageDetail = (TextView)findViewById(R.id.send_message_detail);
        mobile = (TextView)findViewById(R.id.register_mobile_number);
        userMobile = getIntent().getStringExtra(USER_MOBILE);
        userPassword = getIntent().getStringExtra(USER_PASSWORD);
        memberController = new MemberController(this);
        registerParam = new RegisterParam();
    }

    @Override
    public void bindViews() {
        // Masks the middle four digits and expects an 11-character number, e.g. "13812345678" is
        // shown as "138****5678".
        mobile.setText(userMobile.substring(0, 3) + "****" + userMobile.substring(7, 11));
        registerParam.setPhone(userMobile);
        // Only the BCrypt hash made with the salt string given here goes into the request, not the
        // plain password.
        registerParam.setPassword(BCryptKit.hashpw(userPassword, "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
        // The first code is requested automatically, with the country code "86". Its result
        // arrives later through eventHandler.
        SMSSDK.getVerificationCode("86", userMobile);
        authCodeNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (authCodeNumber.getText().toString().length() > 0) {
                    // The colour change only signals that a code was typed; the click handler
                    // still checks for empty input itself.
                    referButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
                } else {
                    referButton.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
                }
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
                if (!TextUtils.isEmpty(authCodeNumber.getText().toString())) {
                    // The code is kept in registerParam for the later register call. SMSSDK checks
                    // it first, and postMemberRegister runs only when it reports success.
                    registerParam.setValidateCode(authCodeNumber.getText().toString().trim());
                    SMSSDK.submitVerificationCode("86", userMobile,
                            authCodeNumber.getText().toString());
                } else {
                    ViewKit.showToast(RegisterThridActivity.this, getString(R.string.register_please_input_validatecode));
                }
            }
        });
        sendMessageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks further taps until the handler reports a failure or the countdown ends.
                sendMessageLayout.setClickable(false);
                SMSSDK.getVerificationCode("86", userMobile);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void countDown() {
        // Runs for 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                String againSendInfo = getResources().getString(R.string.find_password_again_send_info);
                // Whole seconds left are put into the format string, e.g. 45000 ms left becomes
                // "45".
                final String againSendInfoText = String.format(againSendInfo, String.valueOf(millisUntilFinished / 1000));
                sendMessageDetail.setText(Html.fromHtml(againSendInfoText));
                sendMessageDetail.setTextColor(getResources().getColor(R.color.gray_dark));
                // Re-blocks the resend area on every tick so it cannot be used during the
                // countdown.
                sendMessageLayout.setClickable(false);
            }

            public void onFinish() {
                sendMessageDetail.setText(getString(R.string.find_password_auth_code));
                sendMessageDetail.setTextColor(getResources().getColor(R.color.green));
                // When the countdown ends, the original label, the green colour and tapping are
                // all restored.
                sendMessageLayout.setClickable(true);
            }
        }.start();
    }

    private void postMemberRegister() {
        // The loading view is dismissed in both callbacks.
        showLoadingView();
        memberController.postMemberRegister(registerParam.getSoaringParam(), new CommonListener() {

            @Override
            public void onSucceedReceived() {
                Intent intent = new Intent(RegisterThridActivity.this, LoginActivity.class);
                // Passes false as "login_type" to the login screen.
                intent.putExtra("login_type", false);
                startActivity(intent);
                // The earlier registration screens are closed through their static activity
                // fields, if they are set.
                if (null != RegisterFirstActivity.activity) {
                    RegisterFirstActivity.activity.finish();
                }
                if (null != RegisterSecondActivity.activity) {
                    RegisterSecondActivity.activity.finish();
                }
                loadingViewDismiss();
                finish();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                loadingViewDismiss();
                ViewKit.showToast(RegisterThridActivity.this, errorVo.getErrorMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the timer so its ticks no longer update this destroyed activity's views.
            countDownTimer.cancel();
        }
        // Removes every handler registered with SMSSDK, not only this activity's eventHandler.
        SMSSDK.unregisterAllEventHandler();
    }
}
