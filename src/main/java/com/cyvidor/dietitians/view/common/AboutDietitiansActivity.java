/*
 * Shows the about screen. bindViews fills the version label from the package's own info and the
 * description from a UTF-8 asset file, and the back button just finishes the activity. bindViews
 * uses the views that findViews looks up, so findViews has to run first.
 */
package com.cyvidor.dietitians.view.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AboutDietitiansActivity extends BaseFragmentActivity {
	private Button goBackButton;
	private TextView versionNumber, detailDescribe;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.about_dietitians_layout);
		init();
	}

	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		versionNumber = (TextView) findViewById(R.id.about_version_number);
		detailDescribe = (TextView) findViewById(R.id.about_detail_describe);
	}

	public void bindViews() {
		// Called only to set the version label; the returned code is not used here.
		getVersionCode();

		goBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		InputStream in = null;
		try {
			in = getResources().getAssets().open("about_dietitians_details.txt");
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// on an IOException the view keeps its layout text.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			detailDescribe.setText(EncodingUtils.getString(buffer, "utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns versionCode and shows versionName with a V prefix, so 1.2 reads V1.2; if the lookup
	 * fails it returns 0 and leaves the label unchanged.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionNumber.setText("V" + info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
