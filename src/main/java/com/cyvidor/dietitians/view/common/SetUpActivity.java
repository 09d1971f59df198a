/*
 * Serves the settings screen, where each row opens another screen or runs one action: change
 * password, push on/off, clear image cache, privacy policy, update check, store rating, feedback,
 * about, and log out. getTestCallBack registers a Umeng update listener that shows the update
 * dialog or records status 1 in upDateState, which the update row reads on its next tap. onDestroy
 * unregisters that listener. Logging out goes from showChoiceWindow's confirm dialog to logOut.
 * logOut sends the member id through MemberController. On success, or on error code 213, it clears
 * the stored id, opens LoginActivity and finishes this screen and HomeActivity.
 */
package com.cyvidor.dietitians.view.common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.param.LogOutParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.widget.LogOutDialog;
import com.cyvidor.dietitians.view.widget.SetUpdDialog;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SetUpActivity extends BaseFragmentActivity{
	
	private Button goBackButton;
	private RelativeLayout amendPassWordLayout;
	private RelativeLayout clearLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout gradeLayout;
	private RelativeLayout feedBackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout exitLayout;
    private PopupWindow popupWindow;
    private TextView versionsNumber;
    private MemberController memberController;
    private LogOutParam logOutParam;
    private ToggleButton encryptButton;
    /**
     * Starts at 0 and is set to 1 only by the update listener. Nothing resets it, so once a check
     * reports status 1, every later tap on the update row shows the dialog.
     */
    private int upDateState = 0;
    protected static final UpdateResponse UpdateResponse = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setup_layout);
		init();
		// Runs after init so the update listener is in place before any update row tap calls
		// UmengUpdateAgent.update.
		getTestCallBack();
	}

	@Override
	protected void onDestroy() {
		// Clears the agent-wide listener registered in getTestCallBack, which holds a reference to
		// this activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		amendPassWordLayout = (RelativeLayout) findViewById(R.id.amend_pass_word_relativeLayout);
		encryptButton = (ToggleButton) findViewById(R.id.set_up_encrypt);
		clearLayout = (RelativeLayout) findViewById(R.id.set_up_clear_relativeLayout);
		privacyLayout = (RelativeLayout) findViewById(R.id.set_up_privacy_relativeLayout);
		updateLayout = (RelativeLayout) findViewById(R.id.set_up_update_relativeLayout);
		gradeLayout = (RelativeLayout) findViewById(R.id.set_up_grade_relativeLayout);
		feedBackLayout = (RelativeLayout) findViewById(R.id.set_up_feed_back_relativeLayout);
		aboutLayout = (RelativeLayout) findViewById(R.id.set_up_about_relativeLayout);
		exitLayout = (RelativeLayout) findViewById(R.id.set_up_exit_relativeLayout);
		versionsNumber = (TextView) findViewById(R.id.set_up_versions_number);
		// The controller and the param are created once here and reused by every logOut call.
		memberController = new MemberController(SetUpActivity.this);
		logOutParam = new LogOutParam();
	}

	@Override
	public void bindViews() {
		// Called here only to fill the version label; the returned code is ignored.
		getVersionCode();
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//密码修改
		amendPassWordLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetUpActivity.this,AmendPasswordActivity.class);
				startActivity(intent);
			}
		});
		//免打扰消息提示
		encryptButton.setChecked(PreferenceKit.getSharedPreferenceAsBoolean(SetUpActivity.this, "umeng_push_switch", true));
		// The saved state, which defaults to true when the key is absent, is applied before this
		// listener is attached, so restoring it does not call enable or disable on the push agent.
		encryptButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is written before the agent changes, so the next time this screen
				// opens the toggle shows the choice just made.
				PreferenceKit.setSharedPreferenceAsBoolean(SetUpActivity.this, "umeng_push_switch", isChecked);
				PushAgent mPushAgent = PushAgent.getInstance(SetUpActivity.this);
				if (isChecked) {
					mPushAgent.enable();
				} else {
					mPushAgent.disable();
				}
			}
		});
		//清空缓存
		clearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the image loader's disk cache is cleared; its memory cache is left as is.
				ImageLoader.getInstance().clearDiskCache();
				ViewKit.showToast(SetUpActivity.this, getString(R.string.setup_remove_buffer_succeed));
			}
		});
		//隐私政策
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetUpActivity.this,PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		});
		//版本更新
		updateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengUpdateAgent.update(SetUpActivity.this);
				// The dialog depends only on upDateState as it stands at this tap; the update call
				// above only reaches this screen through the listener set in getTestCallBack.
				if(upDateState == 1){
					// 设置不可取消
					SetUpdDialog.Builder builder = new SetUpdDialog.Builder(SetUpActivity.this);
					SetUpdDialog dialog = builder.setPositiveButton(new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();  
	                    }
	                }).create();
					
					// Not cancellable, so the positive button is the only way to close it.
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		});
		//请为我们评分
		gradeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A device with no app that handles market URIs throws ActivityNotFoundException;
				// it is caught so the tap does nothing instead of crashing.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		//用户反馈			
		feedBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetUpActivity.this,FeedBackActivity.class);
				startActivity(intent);
			}
		});
		//关于营养师
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetUpActivity.this,AboutDietitiansActivity.class);
				startActivity(intent);
			}
		});
		//退出登录
		exitLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChoiceWindow();
			}
		});
	}
   

	
	/**
	 * Sets Umeng to check on any network type and to skip its own popup, so this listener decides
	 * what is shown. Status 0 shows the update dialog for the returned info, status 1 sets
	 * upDateState, and other statuses are ignored.
	 */
	public void getTestCallBack() {
	
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		        switch (updateStatus) {
		        case 0: // has update
		        	UmengUpdateAgent.showUpdateDialog(SetUpActivity.this, updateInfo);
		            break;

		        case 1: // remembered so the update entry can show its dialog
		            upDateState = 1;
		            break;

		        default:
		            break;
		        }
		    }
		  
		});
	}

	
	@Override
	public int getVersionCode() {
		PackageInfo packageInfo;
		int versionCode = 0;
		try {
			PackageManager manager = getPackageManager();
			packageInfo = manager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionsNumber.setText("V"+packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 显示选择退出窗口
	 */
	public void showChoiceWindow(){
        //初始化视图  
        View choiceLayout = View.inflate(SetUpActivity.this, R.layout.setup_exit_dialog, null); 
        TextView choiceItem1 = (TextView) choiceLayout.findViewById(R.id.setup_exit_dialog);
        TextView choiceItem2 = (TextView) choiceLayout.findViewById(R.id.setup_cancel_dialog);
        choiceItem1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This path signs out locally only. The stored id and the in-memory user id are
				// blanked without the server call that logOut makes.
				PreferenceKit.setSharedPreference(getApplicationContext(), "member_id", "");
				dietitiansApplication.getUserAgent().setUserId("");
				Intent intent2 = new Intent(SetUpActivity.this, LoginActivity.class);
				startActivity(intent2);
				popupWindow.dismiss();
				// HomeActivity keeps a static reference to itself. Finishing it together with this
				// activity leaves LoginActivity as the visible screen.
				if(HomeActivity.activity != null){
					HomeActivity.activity.finish();
				}
				finish();
				
			}
		});
        choiceItem2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
      //创建一个PopuwidowShow  
        popupWindow = new PopupWindow(choiceLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // This dialog is what the user sees. Its confirm button runs logOut, and its cancel button
        // only dismisses it.
        LogOutDialog dialog = new LogOutDialog.Builder(this)
		        .setMessage("退出登录？")
		        .setTitle("")
		        .setPositiveButton("退出",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,
		                            int which) {
		                    	logOut();	
		                        dialog.dismiss(); 
		                    }
		                })
		        .setNegativeButton("取消",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,
		                            int which) {
		                        dialog.dismiss();
		                    }
		                }).create();       
		// Not cancellable, so the user must choose log out or cancel.
		dialog.setCancelable(false);
		dialog.show();
	}
	private void logOut() {
		// The loading view shown here is dismissed in both callbacks below.
		showLoadingView();
		// The member id is read here, before either callback blanks it.
		logOutParam.setMemberId(dietitiansApplication.getUserAgent().getUserId());
		memberController.putLogOut(logOutParam.getSoaringParam(), new OnPostListener() {
			
			@Override
			public void onSucceedReceived() {
				// The preference and the user agent are both blanked, so later reads of either see
				// no signed-in member.
				PreferenceKit.setSharedPreference(getApplicationContext(), "member_id", "");
				dietitiansApplication.getUserAgent().setUserId("");
				Intent intent2 = new Intent(SetUpActivity.this, LoginActivity.class);
				startActivity(intent2);
				if(HomeActivity.activity != null){
					HomeActivity.activity.finish();
				}
				finish();
				loadingViewDismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Error 213 is handled like success. Any other error leaves the member signed in
				// and only hides the loading view.
				if(errorVo.getErrorCode() == 213){
					PreferenceKit.setSharedPreference(getApplicationContext(), "member_id", "");
					dietitiansApplication.getUserAgent().setUserId("");
					Intent intent2 = new Intent(SetUpActivity.this, LoginActivity.class);
					startActivity(intent2);
					if(HomeActivity.activity != null){
						HomeActivity.activity.finish();
					}
					finish();
				}
				loadingViewDismiss();
			}
		});
	}
}
