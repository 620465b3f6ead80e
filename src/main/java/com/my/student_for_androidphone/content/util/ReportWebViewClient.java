package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a report page in the same WebView.
 */
public class ReportWebViewClient extends WebViewClient {
    public ReportWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
