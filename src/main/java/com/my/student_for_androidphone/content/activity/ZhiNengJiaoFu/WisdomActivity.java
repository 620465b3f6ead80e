/*
 * Loads the address from the url extra into a WebView with JavaScript on; the plain WebViewClient
 * keeps page navigation inside this view instead of handing links to a browser.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * Shows the page of its url extra (a scanned catalogue, the shop).
 */
public class WisdomActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_web);
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
