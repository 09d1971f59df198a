/*
 * Shows an HTML string in a WebView. bindViews configures the view and installs the client, and
 * upDate loads the markup. The client routes each link: tel: links go to an ACTION_VIEW intent,
 * and anything else is loaded into the same WebView.
 */
package com.cyvidor.dietitians.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragment;

@SuppressLint("ValidFragment")
public class InLineInfoDetailWebFragment extends BaseFragment {
	private WebView detailWeb;
	
	public InLineInfoDetailWebFragment(Context context){
		super(context);
	}

	@Override
	public void findViews(View fragmentView) {
		detailWeb = (WebView) fragmentView
				.findViewById(R.id.detail_web_content);
	}

	@Override
	public void bindViews() {
		detailWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		detailWeb.getSettings().setBlockNetworkImage(false);
		detailWeb.getSettings().setBlockNetworkLoads(false);
		// DOM storage lets pages use localStorage and sessionStorage.
		detailWeb.getSettings().setDomStorageEnabled(true);
		
		WebSettings webSettings = detailWeb.getSettings();
	    // SINGLE_COLUMN lays content out to fit the view width.
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);	    
		detailWeb.setWebViewClient(client);
	}
	
	
	public void upDate(String url) {
        // The argument is loaded as HTML markup, not fetched as an address; the base URL and
        // history URL are both empty.
        detailWeb.loadDataWithBaseURL("", url, "text/html", "utf-8", "");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.inline_info_detail_web_item, container, false));
	}
	
	WebViewClient client = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        
        public void onPageFinished(WebView webview, String url) {
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks every URL as handled here: a tel: link goes to an ACTION_VIEW
            // intent, such as a dialer, and any other URL is loaded with loadUrl into this view.
            if(url.startsWith ("tel:")) {
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
    					.parse(url));
    			startActivity(intent);
            }else{
                view.loadUrl(url);
            }
            return true;
        }
    };
	

}
