/*
 * Shows a web page whose URL and title come from intent extras. The close button and the back key
 * both step back through the WebView history, and they finish the activity only when there is no
 * earlier page. Links open inside the same WebView, except tel: links, which are handed to the
 * system.
 */
package com.cyvidor.dietitians.view.exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;

/**
 * 健康自测详情界面
 * 
 */
public class ExamWebActvity  extends BaseFragmentActivity{

	/**
	 * Intent extra keys; both values are read as strings in findViews, and the URL is loaded as
	 * given.
	 */
	public static final String DETAIL_WEB_URL = "web_url";
	public static final String DETAIL_WEB_TITLE = "web_title";
	
	private String webUrl;
	private String webTitle;


	private WebView detailWeb;

	private TextView detailTitleView;

	private Button examWebCloseButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_web_layout);
		init();
	}

	@Override
	public void findViews() {
		examWebCloseButton = (Button) findViewById(R.id.exam_web_close_btn);
		detailTitleView = (TextView) findViewById(R.id.detail_web_title);
		detailWeb = (WebView) findViewById(R.id.detail_web_content);
		
		webUrl = getIntent().getStringExtra(DETAIL_WEB_URL);
		webTitle = getIntent().getStringExtra(DETAIL_WEB_TITLE);
	}

	@Override
	public void bindViews() {
		detailTitleView.setText(""+webTitle);

		examWebCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailWeb.canGoBack()) {
					detailWeb.goBack();
				} else {
					finish();
				}
			}
		});

		detailWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		// Network images and loads are allowed, DOM storage is enabled, and pages are laid out in
		// a single column.
		detailWeb.getSettings().setBlockNetworkImage(false);
		detailWeb.getSettings().setBlockNetworkLoads(false);
		detailWeb.getSettings().setDomStorageEnabled(true);

		WebSettings webSettings = detailWeb.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		detailWeb.loadUrl(webUrl);
		detailWeb.setWebViewClient(client);

	}

	WebViewClient client = new WebViewClient() {

		// 在一个url开始后，执行onPageStarted这个方法
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView webview, String url) {

		}

		// 当一个url结束重新定向另一个url时再调用此方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from handling the URL itself, so every other link
			// has to be loaded here explicitly; a tel: link goes to ACTION_VIEW and leaves the
			// current page in place.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}

			return true;
		}
	};

	@Override
	public void onBackPressed() {
		// Same history-first rule as the close button, so the back key leaves only from the first
		// page.
		if (detailWeb.canGoBack()) {
			detailWeb.goBack();
		} else {
			finish();
		}
	}
}
