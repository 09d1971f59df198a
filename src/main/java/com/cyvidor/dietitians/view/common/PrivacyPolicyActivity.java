/*
 * Shows a fixed text screen. bindViews reads the asset agreement_content.txt into a TextView, and
 * the back button finishes the activity.
 */
package com.cyvidor.dietitians.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class PrivacyPolicyActivity extends BaseFragmentActivity{

	private Button goBackButton;
	private TextView privacyPolicyContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBackButton = (Button)findViewById(R.id.go_back_btn);
		privacyPolicyContent = (TextView)findViewById(R.id.privacy_policy_content);
		
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		InputStream inputStream = null;
		try {
			// Sizes the buffer by available(), fills it with one read call and decodes it as
			// UTF-8. On IOException the stack trace is printed and the TextView keeps its layout
			// text.
			inputStream = getResources().getAssets().open("agreement_content.txt");  
            int length = inputStream.available(); 
            byte[] buffer = new byte[length];
            inputStream.read(buffer); 
            String resultString = EncodingUtils.getString(buffer, "utf-8");
            privacyPolicyContent.setText(resultString);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not reading failed. A null stream means that opening
			// the asset itself threw.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
