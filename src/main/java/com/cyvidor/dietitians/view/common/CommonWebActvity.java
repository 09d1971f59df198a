/*
 * Shows one web page in a WebView, with the URL and title read from the launching intent's extras.
 * JavaScript and DOM storage are enabled, and a custom client keeps links inside the WebView
 * except tel: links, which are passed to an external handler. The back button, the close button
 * and the system back key all end the activity.
 */
package com.cyvidor.dietitians.view.common;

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

public class CommonWebActvity extends BaseFragmentActivity {

    /**
     * Extra keys that the launching intent must use for the title and URL.
     */
    public static final String DETAIL_WEB_TITLE = "web_title";
    public static final String DETAIL_WEB_URL = "web_url";

    private Button goBackButton;

    private Button webCloseButton;
    private TextView detailTitleView;

    private WebView detailWeb;
    private String webUrl;
    private String webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_layout);
        init();
    }

    @Override
    public void findViews() {
        webCloseButton = (Button)findViewById(R.id.detail_web_close_btn);
        goBackButton = (Button)findViewById(R.id.detail_web_go_back);
        detailTitleView = (TextView)findViewById(R.id.detail_web_title);
        detailWeb = (WebView)findViewById(R.id.detail_web_content);
        webUrl = getIntent().getStringExtra(DETAIL_WEB_URL);
        webTitle = getIntent().getStringExtra(DETAIL_WEB_TITLE);
    }

    @Override
    public void bindViews() {
        // The close button is hidden here and hidden again on each navigation, so it only takes up
        // space in the layout.
        webCloseButton.setVisibility(View.INVISIBLE);
        // When the title extra is missing, the title is left empty.
        detailTitleView.setText(webTitle == null ? "" : webTitle);
        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detailWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        detailWeb.getSettings().setBlockNetworkImage(false);
        detailWeb.getSettings().setBlockNetworkLoads(false);
        // Many pages that keep data in local storage fail to run without DOM storage.
        detailWeb.getSettings().setDomStorageEnabled(true);

        detailWeb.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = detailWeb.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The client is attached after the first load is started; it governs the navigations that
        // follow.
        detailWeb.loadUrl(webUrl);
        detailWeb.setWebViewClient(client);

    }

    WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView webview, String url) {

        }

        // Returning true stops the WebView from handling the URL itself, so this method must load
        // non-tel URLs on its own.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            webCloseButton.setVisibility(View.INVISIBLE);
            // tel: links go to the dialer, everything else stays in the WebView
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                CommonWebActvity.this.startActivity(intent);
            }

            else {
                view.loadUrl(url);
            }
            return true;
        }
    };

    /**
     * Back closes the page at once and does not step back through the WebView's history.
     */
    public void onBackPressed() {

        finish();
    }
}
