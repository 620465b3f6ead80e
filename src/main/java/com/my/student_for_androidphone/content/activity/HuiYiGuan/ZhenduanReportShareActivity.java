/*
 * Shows a share screen whose background depends on the "level" extra and whose bottom panel
 * ll_bottom is shown or hidden by taps. OnbtnClick dispatches by view id: btn_share shows the
 * panel, rl_share hides it, and tv_pass opens one of three report activities, chosen by "fromTo",
 * passing on "html" and "did" with "renwu" "02" before finishing. initSociaShare only loads the
 * share title and text strings into fields.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class ZhenduanReportShareActivity extends BaseActivity{
	private String level;
	private String fromTo;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_share;
	private String content;
	private String title;
	private int share_drawable;
	private int backgrounddrawable;
	private TextView tv_pass;
	private String did;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.BaseSetContentView(R.layout.activity_zhenduan_report_share);
		Intent intent=getIntent();
		// Without an intent the extras stay null, so level and fromTo match no case below.
		if(intent!=null){
			html = intent.getStringExtra("html");
			did = intent.getStringExtra("did");
			level = intent.getStringExtra("level");
			fromTo = intent.getStringExtra("fromTo");
			Log.i("======", "诊断报告html："+html);

		}
		initView();
		initSociaShare();
	}
	
	private void initView() {
		hideMrlTitle();
		iv_help.setVisibility(View.GONE);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		rl_share=(RelativeLayout) findViewById(R.id.rl_share);
		tv_pass=(TextView) findViewById(R.id.tv_pass);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		tv_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		// "1", "2" and "3" choose the first, second and three drawables; any other level leaves
		// backgrounddrawable at 0, and setBackgroundResource(0) removes the background.
		if("1".equals(level)){
			backgrounddrawable =R.drawable.first;
		}else if("2".equals(level)){
			backgrounddrawable =R.drawable.second;
		}else if("3".equals(level)){
			backgrounddrawable =R.drawable.three;
		}
		rl_share.setBackgroundResource(backgrounddrawable);
		share_drawable = R.drawable.ic_launcher;
	}
	
	private void initSociaShare(){
		content = getString(R.string.share_content);
		title = getString(R.string.share_title);
	}

	public void OnbtnClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.btn_share:
			showView();
			break;
			case R.id.rl_share:
				hideView();
				break;
			case R.id.tv_pass:
				Intent intent=null;
				// fromTo "1" opens ZhenduanReportEnglishActivity, "2" opens ZhenduanReportActivity
				// and "4" opens EnZhenduanReport. The "renwu" "02" extra makes
				// ZhenduanReportActivity go back to HuiYiGuanActivity and use Const.HUIYIGUAN_DID
				// when upgrading.
				if("1".equals(fromTo)){
					intent=new Intent(ZhenduanReportShareActivity.this,ZhenduanReportEnglishActivity.class);
				}else if("2".equals(fromTo)){
					intent=new Intent(ZhenduanReportShareActivity.this,ZhenduanReportActivity.class);
				}else if("4".equals(fromTo)){
					intent=new Intent(ZhenduanReportShareActivity.this,EnZhenduanReport.class);
				}

				intent.putExtra("html", html);
				intent.putExtra("did", did);
				intent.putExtra("renwu", "02");
				startActivity(intent);
				// finish only schedules closing, so hideView still runs on the views that follow.
				finish();
				hideView();
				break;
		}
	}
	
	private void hideView(){
		// Visibility changes only when the panel is in the other state, so repeated taps do
		// nothing further.
		if(ll_bottom.getVisibility() == View.VISIBLE){
			ll_bottom.setVisibility(View.GONE);
		}
	}
	private void showView(){
		if(ll_bottom.getVisibility() == View.GONE){
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}
}
