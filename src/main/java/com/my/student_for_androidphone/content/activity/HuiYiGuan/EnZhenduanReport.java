/*
 * Shows the English diagnosis report by loading the "html" extra in a WebView with JavaScript on,
 * whose page handling goes to ReportWebViewClient.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;

/**
 * The English diagnosis report: the page of its html extra.
 */
public class EnZhenduanReport extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_web);
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ReportWebViewClient(this));
        // The extra is treated as a URL to load, not as page markup.
        webView.loadUrl(getIntent().getStringExtra("html"));
    }
}
