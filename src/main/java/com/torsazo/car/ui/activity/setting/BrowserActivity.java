/*
 * Builds its single WebView in code and loads the url extra once in onCreate. A plain
 * WebViewClient keeps followed links inside the view instead of handing them to another app.
 * onBackPressed reads the intent again on every press.
 */
package com.torsazo.car.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of extra "url" under the title of extra "key_title"; with "can_goback", back
 * steps through the pages visited before leaving.
 */
public class BrowserActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("key_title"));
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Without the flag, or with no history, back closes the activity at once.
		if (getIntent().getBooleanExtra("can_goback", false) && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
