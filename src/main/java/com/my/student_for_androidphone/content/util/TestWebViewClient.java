package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of a question or report in its own WebView.
 */
public class TestWebViewClient extends WebViewClient {
    public TestWebViewClient(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
