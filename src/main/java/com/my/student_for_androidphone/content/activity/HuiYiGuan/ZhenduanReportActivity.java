/*
 * Shows a report page in a WebView and routes the user back or on to the upgrade screen. onCreate
 * sets the layout and then runs initView, which reads the "renwu" and "did" extras and sets up the
 * WebView, before initData, which loads the URL from the "html" extra and picks a title text from
 * Const.CURRENT_SOURCE. The hardware back key and the title bar back button both go through
 * goBack. When onClick receives btnGetUpGrade, it either shows a notice dialog or starts
 * UpGradeTotalActivity, depending on "renwu" and Const.USER_TYPE.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;
import com.my.student_for_androidphone.content.view.MyDialog;

public class ZhenduanReportActivity extends BaseActivity implements View.OnClickListener{
	private WebView mwbContent;
	private TextView report_iv_title_huiyiguan;
	private String html;
	private String did;
	/**
	 * "01" selects the RenWuTa path for both back navigation and upgrade; any other value takes
	 * the HuiYiGuan path, and ZhenduanReportShareActivity passes "02".
	 */
	private String renwu;
	private String getDid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the window background leaves one less layer drawn beneath the layout.
		getWindow().setBackgroundDrawable(null);
		this.BaseSetContentView(R.layout.activity_zhenduan_report);

		// Order matters: initData uses mwbContent and report_iv_title_huiyiguan, which are only
		// assigned in initView.
		initView();
		initData();
	}

	private void initView() {
		renwu=getIntent().getStringExtra("renwu");
		Log.i("getIntent","getIntent111111111111111: "+getIntent().getStringExtra("renwu"));
		getDid=getIntent().getStringExtra("did");
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		iv_help.setVisibility(View.GONE);
		mwbContent = (WebView)findViewById(R.id.wbContent);
		//增加这一行代码就可以支持缩放功能了,这个只是设置放大功能
		mwbContent.getSettings().setSupportZoom(true);
		// 这个是设置缩放工具
		mwbContent.getSettings().setBuiltInZoomControls(true);
		// JavaScript is on so the loaded report page's scripts can run; zoom is enabled twice,
		// which has the same effect as once.
		mwbContent.getSettings().setJavaScriptEnabled(true);
		//webview的简版
		mwbContent.setWebViewClient(new ReportWebViewClient(this));
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//设置显示全部的内容
		mwbContent.getSettings().setUseWideViewPort(true);
		//这个是设置缩放工具
		mwbContent.getSettings().setBuiltInZoomControls(true);
		//这个只是设置放大功能
		mwbContent.getSettings().setSupportZoom(true);
		
		report_iv_title_huiyiguan=(TextView) findViewById(R.id.report_iv_title_huiyiguan);
		//返回按钮的设置
		getMbtnBack().setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				});
	}

	private void initData() {
		html = getIntent().getStringExtra("html");
		// The "html" extra holds a URL for loadUrl, not markup.
		mwbContent.loadUrl(html);
		Log.i("======", "Const.CURRENT_SOURCE:"+Const.CURRENT_SOURCE);
		// CURRENT_SOURCE 1 shows the zhishidian_report text and 2 shows kaodian_report; any other
		// value leaves the view as the layout defines it.
		if(1 ==Const.CURRENT_SOURCE){
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
			report_iv_title_huiyiguan.setText(getString(R.string.zhishidian_report));
		}else if(2 ==Const.CURRENT_SOURCE){
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
			report_iv_title_huiyiguan.setText(getString(R.string.kaodian_report));
		}
		did = getIntent().getStringExtra("did");
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			case R.id.btnGetUpGrade:
			// With "renwu" "01", user types "2", "11", "12" and "16" only get the notice dialog,
			// and other types open the upgrade screen with "getIntent" "01" and the did from this
			// screen's extras. Any other "renwu" opens it with "02" and Const.HUIYIGUAN_DID.
			if(renwu.equals("01")){
				if (Const.USER_TYPE.equals("2") || Const.USER_TYPE.equals("11")
						|| Const.USER_TYPE.equals("12") || Const.USER_TYPE.equals("16")) {
					inidialog();
				} else {
					// This static flag is shared with other screens and is set to false on both
					// branches before UpGradeTotalActivity starts.
					Const.DANGANGUAN_TO_UPGRADE = false;
					Intent intent = new Intent(ZhenduanReportActivity.this,UpGradeTotalActivity.class);
					intent.putExtra("type", Const.CURRENT_SOURCE);
					intent.putExtra("getIntent","01");
					intent.putExtra("getDid",getDid);
					startActivity(intent);
					// Finishing removes this report from the back stack, so going back from the
					// upgrade screen does not return here.
					finish();

				}
			}else {
				Const.DANGANGUAN_TO_UPGRADE = false;
				Intent intent = new Intent(ZhenduanReportActivity.this,UpGradeTotalActivity.class);
				intent.putExtra("type", Const.CURRENT_SOURCE);
				intent.putExtra("getIntent","02");
				intent.putExtra("did",Const.HUIYIGUAN_DID);
				startActivity(intent);
				finish();

			}
				break;
		}
	}
	
	@Override
	public void refresh(Object... param) {
		int what = (Integer)param[0];
		Object obj = param[1];
		// Whatever result arrives, the only action taken is to close the progress dialog if it is
		// showing.
		if(null != progressDialog && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// Returning true for the back key stops the default handling from finishing the activity a
		// second time after goBack; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	private void goBack() {
		Intent intent;
		if(renwu.equals("01")){
			intent=new Intent(ZhenduanReportActivity.this,RenWuTaActivity.class);
		}else {
			intent=new Intent(ZhenduanReportActivity.this,HuiYiGuanActivity.class);
		}
		// REORDER_TO_FRONT brings an existing instance of the target in the task to the front
		// instead of stacking a new one; this screen then finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	// 升级 注册
	public void inidialog() {
		// A single-button dialog that back or an outside tap cannot dismiss; confirm only cancels
		// it, and no navigation follows.
		MyDialog my = new MyDialog(ZhenduanReportActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		my.setNegativeButtonGone();
		my.show();
	}

}
