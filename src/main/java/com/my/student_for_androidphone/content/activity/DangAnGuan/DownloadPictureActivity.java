/*
 * Shows an HTML string from the "html" intent extra in a WebView with zoom enabled, and shows the
 * title image unless the "tag" extra is "notitle".
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Utils;

/**
 * 功能： 用 webView 显示 图片
 */
public class DownloadPictureActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_dang_an_guan_picture);
        initView();
        initData();
    }


    private void initView() {
        // The help icon is always hidden, and a missing tag still shows the title image.
        iv_help.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview_picture_ppp);
        String tag=getIntent().getStringExtra("tag");
        if(!"notitle".equals(tag)) {
            setMimgTitle(R.drawable.zuoda_title);
        }
    }

    private void initData() {
        // A null or empty extra only shows a toast; otherwise the string goes through
        // Utils.getStringBaseUrl and loads as UTF-8 text/html with no base URL, and only then are
        // wide viewport and zoom turned on.
        String html=getIntent().getStringExtra("html");
        Log.d("DownloadPictureActivity","传递过来的图片地址："+html);
        if(html!=null && !"".equals(html)){
            html= Utils.getStringBaseUrl(html);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8",null);
            webView.getSettings().setUseWideViewPort(true);
            //设置这个可以支持屏幕缩放
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        }else{
            showToast("图片获取失败，请再次获取");
        }
    }

}
