/*
 * Shows a report web page and exposes a JavaScript bridge named "demo" to it. initView reads the
 * extras and decides which title and which bottom bar (rlDown, rlDown3 or rlDown_sos) are shown,
 * based on "did", "renwuType", Const.CURRENT_SOURCE and Const.RENWU_RENWUSHUOMING. initData then
 * loads the "html" URL with caching off. The page calls playReportVideo to open a video, or
 * showAnswerImage with a comma-separated message whose first field picks a picture view, an audio
 * dialog or a file download. A download first asks PermissionHelper for storage permission, and
 * the success callback builds the file from fields that showAnswerImage stored. refresh reloads
 * the page on result 23, and onPause/onResume pause and play the static ReportAudioDialog player.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.DownloadResources;
import com.my.student_for_androidphone.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.MyDialogBanner;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;
import com.my.student_for_androidphone.content.view.ReportAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhenduanReportEnglishActivity extends BaseActivity implements
		View.OnClickListener,PermissionInterface {
	private WebView mwbContent;
	private Button btn_back;
	private String html;
	private TextView tv_title;
	private String did, idStr;
	private LinearLayout rlDown;
	private RelativeLayout rlDown_sos, rlDown3;
	private String kcId;

	String[] paperimgs;
	private String webMsg;
	private String answerUrl;
	private String[] msgParts;
	private String renwuType;
	/**
	 * 10000 means no permission request is pending. showAnswerImage sets 0 before asking for
	 * storage, both permission callbacks act only on 0, and getPermissionsRequestCode hands the
	 * value to PermissionHelper.
	 */
	private int requestCode = 10000;

	private PermissionHelper mPermissionHelper;//权限
	private QuanXianTiShiDialog quanXianTiShiDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// The back key only finishes; returning true keeps super from handling it as well.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		this.BaseSetContentView(R.layout.activity_zhenduan_report_english);
		// The helper is created before initData loads the page, so it already exists when the
		// bridge triggers a download.
		mPermissionHelper = new PermissionHelper(this, this);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		iv_help.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		did = getIntent().getStringExtra("did");
		idStr = getIntent().getStringExtra("id");
		kcId = getIntent().getStringExtra("kcId");
		renwuType = getIntent().getStringExtra("renwuType");
		rlDown = (LinearLayout) findViewById(R.id.rlDown);
		rlDown3 = (RelativeLayout) findViewById(R.id.rlDown3);
		rlDown_sos = (RelativeLayout) findViewById(R.id.rlDown_sos);
		// A non-empty did other than "200++" only hides the text title. Null, empty or "200++"
		// goes into the branch that sets up the back button, the title and the bottom bars.
		if ((did != null && !did.equals("")) && !did.equals("200++")) {
			tv_title.setVisibility(View.GONE);
		} else {
			btn_back.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			// rlDown3 is shown only when both the description and its audio are empty; otherwise
			// rlDown is shown. The check at the end of initView can change this.
			if ("".equals(Const.RENWU_RENWUSHUOMING)
					&& "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				rlDown.setVisibility(View.GONE);
				rlDown3.setVisibility(View.VISIBLE);
			} else {
				rlDown3.setVisibility(View.GONE);
				rlDown.setVisibility(View.VISIBLE);
			}
			if (Const.CURRENT_SOURCE == 1) {
				tv_title.setText(getResources().getString(
						R.string.zhishidian_report));
			} else if (Const.CURRENT_SOURCE == 2) {
				tv_title.setText(getResources()
						.getString(R.string.kaodian_report));
			}
			btn_back.setOnClickListener(this);
			// renwuType refines the title and bars. "3" forces rlDown3; "4"/"1" and "5"/"2"
			// replace the text title with an image; "6" swaps rlDown for rlDown_sos; "9", "11",
			// "17" and "12" change only the title text.
			if ("3".equals(renwuType)) {
				rlDown.setVisibility(View.GONE);
				rlDown3.setVisibility(View.VISIBLE);
				if (Const.CURRENT_SOURCE == 1) {
					tv_title.setText(getResources().getString(
							R.string.zhishidian_report));
				} else if (Const.CURRENT_SOURCE == 2) {
					tv_title.setText(getResources().getString(
							R.string.kaodian_report));
				}
			} else if ("4".equals(renwuType) || "1".equals(renwuType)) {//预习报告
				tv_title.setVisibility(View.GONE);
				setMimgTitle(R.drawable.title_yuxi);
			} else if ("5".equals(renwuType) || "2".equals(renwuType)) {
				tv_title.setVisibility(View.GONE);
				setMimgTitle(R.drawable.title_fuxi);
			} else if ("6".equals(renwuType)) {
				tv_title.setText(getResources().getString(
						R.string.kaodian_report));
				rlDown.setVisibility(View.GONE);
				rlDown_sos.setVisibility(View.VISIBLE);
			} else if ("9".equals(renwuType)) {
				tv_title.setText(getResources().getString(
						R.string.study_title));
			} else if ("11".equals(renwuType)) {
				tv_title.setText(getResources().getString(
						R.string.cuoti_title));
			} else if ("17".equals(renwuType)) {
				tv_title.setText("作业任务报告");
			} else if ("12".equals(renwuType)) {
				tv_title.setText("练习试卷报告");
			}
		}
		// This runs on every path and decides rlDown against rlDown3 again using only
		// RENWU_RENWUSHUOMING, for any renwuType except "6". For example, with did "200++", audio
		// set and description "", the earlier step shows rlDown and this step replaces it with
		// rlDown3.
		if(!"6".equals(renwuType)){
			if ("".equals(Const.RENWU_RENWUSHUOMING)) {
				rlDown.setVisibility(View.GONE);
				rlDown3.setVisibility(View.VISIBLE);
			} else {
				rlDown3.setVisibility(View.GONE);
				rlDown.setVisibility(View.VISIBLE);
			}
		}

		// "3" always ends with rlDown3 visible, whatever the description holds.
		if("3".equals(renwuType)){
			rlDown.setVisibility(View.GONE);
			rlDown3.setVisibility(View.VISIBLE);
		}
		// 返回按钮的设置
		getMbtnBack().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// paperimgs is kept in a field because showReWuImage reads it later.
		paperimgs = getIntent().getStringArrayExtra("paperimgs");
		if (paperimgs != null && paperimgs.length != 0) {
		}
	}

	private void initBannerDialog(List<String> urls) {
		MyDialogBanner my = new MyDialogBanner(ZhenduanReportEnglishActivity.this);
		my.setCancelable(false);
		my.setViewPagerData(urls);
		my.setNegativeButtonGone();
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		my.show();
	}

	private void initData() {

		// The static flag is set as soon as the report opens, before the page has loaded.
		Const.RenWuTaItemIsComplete = true;

		html = getIntent().getStringExtra("html");
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		// webview的简版
		mwbContent.setWebViewClient(new TestWebViewClient(this));
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置显示全部的内容
		mwbContent.getSettings().setUseWideViewPort(true);
		// 这个是设置缩放工具
		mwbContent.getSettings().setBuiltInZoomControls(true);
		// With LOAD_NO_CACHE every load goes to the network, so a reload after refresh shows
		// current data.
		mwbContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 这个只是设置放大功能
		mwbContent.getSettings().setSupportZoom(true);
		// The bridge is added before loadUrl so page scripts can reach "demo" from the start. Only
		// methods marked @JavascriptInterface are callable from the page.
		mwbContent.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		mwbContent.loadUrl(html);
	}

	/* JavaScript调用android的方法 */
	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Open the video player for the video id sent by the web page */
		@JavascriptInterface
		public void playReportVideo(String webMessage) {
			// The first comma field is the video id; for example, "v12,x" gives "v12", and a
			// message with no comma is used whole.
			String cc_id = webMessage.split(",")[0];
			Intent intent = new Intent(ZhenduanReportEnglishActivity.this, RenWuTaYuXiVideoActivity.class);
			intent.putExtra("cc_id",cc_id);
			intent.putExtra("renwuID", idStr);
			startActivity(intent);
		}

		@JavascriptInterface
		public void showAnswerImage(final String webMessage) {
			// The page calls from its own thread: the call is made again on the main thread, where
			// the dialog, the permission request and the request below belong.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAnswerImage(webMessage);
					}
				});
				return;
			}
			// Message fields are [0] the type number and [1] a URL; for type 3 they add [2] a name
			// and [3] an extension. They are kept in fields because the download runs later, in
			// requestPermissionsSuccess.
			webMsg = webMessage;
			msgParts = webMsg.split(",");
			answerUrl = msgParts[1];
			// A non-numeric first field makes parseInt throw. A number other than 1–3 matches no
			// case but still reaches the request below.
			switch (Integer.parseInt(msgParts[0])) {

				case 1:
					Intent intent = new Intent(ZhenduanReportEnglishActivity.this,
							DownloadPictureActivity.class);
					intent.putExtra("html", answerUrl);
					intent.putExtra("tag", "notitle");
					startActivity(intent);
					break;
				case 2:
					showAudioDialog(answerUrl);
					break;
				// 下载文件 type 3
				case 3:
					//检查权限，进入检查权限
					requestCode = 0;
					mPermissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
					break;
			}

			// After any type, a non-empty idStr sends request 347 with userID and idStr. refresh
			// has no case for 347, so its reply only closes the progress dialog.
			if (!"".equals(idStr) && idStr!=null){
				HashMap<String, String> map = new HashMap<>();
				map.put("userID", userID);
				map.put("renwuID", idStr);
				getData_new(map, 347);
				LogUtil.print("=====Task========347");
			}
		}
	}


	/**
	 * Both listeners are empty, so playback and closing are left entirely to ReportAudioDialog.
	 */
	private void showAudioDialog(String audioUrl) {
		ReportAudioDialog alertDialog = new ReportAudioDialog(ZhenduanReportEnglishActivity.this);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(getResources().getString(R.string.look),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.setAudioRes(audioUrl, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The three back button ids all just finish; btn_toPackage opens PackageActivity with kcId
		// and isGone set to true.
		switch (v.getId()) {
			case R.id.btn_back:
			case R.id.btn_back3:
			case R.id.btn_back4:
				finish();
				break;
			case R.id.btn_toPackage:
				// 跳转知识套餐界面
				startActivity(new Intent(ZhenduanReportEnglishActivity.this,
						PackageActivity.class).putExtra("kc_id", kcId)
						.putExtra("isGone", true));
				break;
		}
	}

	/**
	 * 轮播查看图片
	 */
	private List<String> showReWuImage() {
		List<String> imglist = new ArrayList<>();
		// Keeps only entries containing "http:" or "https:" and drops the others, so the list can
		// be shorter than paperimgs.
		for (int i=0;i<paperimgs.length;i++) {
			String img = paperimgs[i];
			if (img.contains("https:") ||img.contains("http:")) {
				// replaceAll takes a regex, so "[" and the backslash are escaped; together these
				// strip the brackets, quotes and escape backslashes left from a JSON-style string.
				img = img.replaceAll("\\[","").replaceAll("]","").replaceAll("\"","").replaceAll("\\\\","");
				Log.d("111111",img);
				 imglist.add(img);
			}

		}
		return imglist;
	}


	@Override
	public void refresh(Object... param) {
		int what = (Integer) param[0];
		Object obj = param[1];
		switch (what) {
			// Result 23 carries a ReportDto: success "1" loads its htmlurl into the same WebView,
			// and any other value shows its message as a toast.
			case 23:
				ReportDto rdto = (ReportDto) obj;
				if (rdto.success.equals("1")) {
					String htmlJS = rdto.getHtmlurl();
					mwbContent.loadUrl(htmlJS);
				} else {
					showToast(rdto.message);
				}
				break;
		}
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// audioPlayer is a static field of ReportAudioDialog, so the player is paused here even
		// when the dialog that made it has closed; onResume calls play whenever the player exists.
		if (ReportAudioDialog.audioPlayer != null) {
			ReportAudioDialog.audioPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ReportAudioDialog.audioPlayer != null) {
			ReportAudioDialog.audioPlayer.play();
		}
	}

	/**权限回调开始*/

	@Override
	public int getPermissionsRequestCode() {
		return requestCode;
	}
	// 如果用户已同意可->下载
	@Override
	public void requestPermissionsSuccess() {

		// Only code 0, set for the storage request, leads to a download. For example, message
		// "3,<url>,notes,.pdf" gives fileName "notes.pdf" and downloads from <url>.
		if (requestCode != 10000) {
			switch (requestCode) {
				case 0:
					String fileName = msgParts[2] + msgParts[3];//组合文件名称及格式
					String fileUrl = answerUrl;
					DownloadResources downloadResources = new DownloadResources(ZhenduanReportEnglishActivity.this, fileName, fileUrl);
					downloadResources.initFile();
					break;
			}
		}
	}

	// 如果用户拒绝可->弹出提示框
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermissionsFail() {
		// On denial, a dialog explains the problem; confirm opens this app's system settings page
		// and cancel closes it. The message text is set only for code 0.
		quanXianTiShiDialog = new QuanXianTiShiDialog(ZhenduanReportEnglishActivity.this);
		quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));
		if (requestCode != 10000) {
			switch (requestCode) {
				case 0:
					quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
					break;
			}
		}
		quanXianTiShiDialog.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToAppSetting();
					}
				});
		quanXianTiShiDialog.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quanXianTiShiDialog.dismiss();
					}
				});
		quanXianTiShiDialog.setCancelable(false);
		quanXianTiShiDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// PermissionHelper sees the result first, and super gets it only when the helper returns
		// false.
		if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			//这里不用管，用于6.0以下
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// 跳转到当前应用的设置界面
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" URI with this app's name makes the settings screen open on this app's own
		// details page.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}

	/**权限回调结束*/

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the reference leaves nothing holding this activity through the helper after
		// destroy.
		if (mPermissionHelper != null) {
			mPermissionHelper = null;
		}
	}
}
