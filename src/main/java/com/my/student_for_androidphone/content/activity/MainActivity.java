/*
 * Runs the app's home screen: it picks a layout by screen width, wires the module buttons, and on
 * each resume sends a batch of numbered requests through getData and getData_new. refresh receives
 * the replies, keyed by the same numbers, and uses them to update the profile labels, the two
 * badges, the purchased textbooks held in Const and several SharedPreferences keys. Replies can
 * also open the agreement, help, update or logout flows. A Timer started in onResume and cancelled
 * in onPause posts to handleProgress every seven seconds, which re-sends code 65 to refresh the
 * badge on the RenWuTa button. Module taps go through JumpActivity, which checks the stored role
 * state for that module before starting it or showing a dialog from inidialog.
 */
package com.my.student_for_androidphone.content.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CamreaActivity;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.NoTipBean;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.ShoppingUser;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.DataBaseHelper;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AgreeDialog;
import com.my.student_for_androidphone.content.view.BadgeView;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.LuckyDialog;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MyTipDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Selectors for inidialog; NULL_JIAOCAI is also picked by case 42 in refresh when the reply's
	 * success is "2", and JumpActivity picks 4, 6 or 7 from the role checks.
	 */
	private final int ANOTHER_LOGIN = 1;
	private final int NULL_JIAOCAI = 2;
	private final int THREE_LOGIN = 3;
	private final int USER_ROLE_CLOSE = 4;// 服务关闭
	private final int USER_ROLE_COUNT = 5;// 次数用尽
	private final int USER_ROLE_TIME = 6;// 时间用尽
	private final int USER_ROLE_ZHENGSHIYONGHU_APPYONGHU = 7; //正式用户，app用户
	private final int QUIT = 8;
	private final int NO_WIFI = 9;
	/**
	 * Back-press counter for onBackPressed; it is not reset in this class, so the first press
	 * warns and the second finishes the tracked activities.
	 */
	private int count = 0;
	/**
	 * Last count string seen in a code 65 reply; it starts empty so that the first positive count
	 * also triggers a code 46 request.
	 */
	private String renwuta_zongshu = "";
	/**
	 * Created by startTimer on each resume and cancelled and cleared in onPause, so one polling
	 * timer runs only while this screen is in front.
	 */
	private Timer mTimer;
	/**
	 * Opened in checkPwd and held statically so that doExit can clear the stored student info
	 * through the editor.
	 */
	public static SharedPreferences setting_personInfo;
	public static Editor setting_personInfo_editor;
	public static Boolean isDownLodingApk = false;
	public boolean isRun = false;
	public String TAG = "2015-07-10,MainActivity";
	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences sp;
	
	private RelativeLayout rlRenWuTa;
	private View vZhuangYuanLou;
	private Button btnGuoZiJian, btnFengShenBang, btnHuiYiGuan, btnDangAnGuan,
			btnLianGongFang, btnZhuangYuanLou, btnYanWuChang, btRenWuTa;
	private Button btnSetting, btnMessage;
	private ImageView imgPersonPhoto, luckypan;
	private TextView tvNickName, tvLevel, tvFendou, tvHuiXueXing,
			tvMessageCount;

	/**
	 * badge sits on the RenWuTa button and shows code 65 counts; badgeMessage sits on the message
	 * button and shows unread counts from code 46; both cap their text at "99+".
	 */
	private BadgeView badge, badgeMessage 	;
	/**
	 * msg is the text inidialog shows for THREE_LOGIN.
	 */
	private String down_url, userName, password, temp_version,
			msg;
	
	private String userId = "";
	private String channelId = "";

	private ShoppingUser shoppingUser;
	/**
	 * onActivityResult only acts on this request code, which is used when starting the scanner.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Set only when the shop button sends code 391, so case 391 in refresh opens shopDialog for
	 * that request and not for the one sent from initData.
	 */
	private boolean isBtn_shop_click;

	public void onProvideAssistData(Bundle data) {
		super.onProvideAssistData(data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled java.util.Timer cannot schedule again, which is why startTimer builds a new
		// one on every resume.
		mTimer.cancel();
		mTimer = null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records in the shared Const.STARTTIME the moment this screen was created.
		Const.STARTTIME = System.currentTimeMillis();
		// Empties the bitmap cache that case 6 in refresh checks for "user_image" before it loads
		// the avatar from the network.
		myLruCache.clearCache();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
        Log.i("bug", "width =" + width + ";height =" + height + ";屏幕密度 =" +density+";屏幕密度DPI ="+ densityDpi);
        // The layout is chosen by raw pixel width: a screen 2048 pixels wide gets activity_main,
        // and one 1080 pixels wide gets activity_main2.
        if (width>2000) {
            BaseSetContentView(R.layout.activity_main);
        }else {
            BaseSetContentView(R.layout.activity_main2);
        }
		isRun = true;
		initView();
		// Clearing the flag before onResume runs means the first resume always sends the code 358
		// update check.
		Constants.UPDATEING = false;
		// Sent once per creation, unlike initData; its code 6 reply fills the nickname, level,
		// coin labels and avatar.
		commenMethod();
		
	}
	
	@Override
	public void updateApp() {
		// Sends the same update request that onResume sends when no update is in progress.
		checkUpdateNew(358);
	}


	/**
	 * Fires at once and then every 7000 ms. The task only posts an empty message, and the request
	 * itself is built in handleProgress on the Handler's thread.
	 */
	private void startTimer() {
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					handleProgress.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 7 * 1000);
	}
	
	@Override
	protected void onResume() {
		Log.d("***======***", "MainActivity--->onResume()");
		super.onResume();
		Const.CURRENT_SCREEN_YANWUCHANG=0;
		// initData and checkPwd run on every resume, so returning from any module reloads the
		// profile, textbooks and login check.
		initData();
		
		startTimer();
		Constants.RIGHTANSWER = true;
		checkPwd();
		// The update check is skipped while Constants.UPDATEING is true.
		if (!Constants.UPDATEING) {
			checkUpdateNew(358);
		}
		
	}

	/**
	 * Re-sends the stored credentials as code 394. If the reply is not success "1", refresh shows
	 * its message and calls doExit, which returns to the login screen. This method also reopens
	 * the static setting_personInfo store and editor that doExit later clears.
	 */
	private void checkPwd() {
		setting_personInfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
		setting_personInfo_editor = setting_personInfo.edit();
		
		HashMap<String, String> map = new HashMap<String, String>();
		// Credentials that are not stored go out as empty strings.
		map.put("username", mSharedPreferences.getString("username", ""));
		map.put("password", mSharedPreferences.getString("password", ""));
		getData(map, 394);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 清空练功坊答题选择记录
		if (LianGongFangActivity.liangongfang_choose_editor != null) {
			// The null check covers the case where LianGongFangActivity has not yet set its static
			// editor.
			LianGongFangActivity.liangongfang_choose_editor.clear();
			LianGongFangActivity.liangongfang_choose_editor.commit();
		}
		

		btnGuoZiJian = (Button) findViewById(R.id.btnGuoZiJian);
		btnFengShenBang = (Button) findViewById(R.id.btnFengShenBang);
		btnDangAnGuan = (Button) findViewById(R.id.btnDangAnGuan);
		btnHuiYiGuan = (Button) findViewById(R.id.btnHuiYiGuan);
		btnLianGongFang = (Button) findViewById(R.id.btnLianGongFang);
		btnZhuangYuanLou = (Button) findViewById(R.id.btnZhuangYuanLou);
		btnYanWuChang = (Button) findViewById(R.id.btnYanWuChang);
		btRenWuTa = (Button) findViewById(R.id.btRenWuTa);
		hideMrlTitle();
		imgPersonPhoto = (ImageView) findViewById(R.id.imgPersonPhoto);
		// Taps on the avatar share the settings branch in onClick.
		imgPersonPhoto.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvFendou = (TextView) findViewById(R.id.tvFendou);
		tvHuiXueXing = (TextView) findViewById(R.id.tvHuiXueXing);
		tvMessageCount = (TextView) findViewById(R.id.tvMessageCount);
		// Hidden from the start and not shown again in this class.
		tvMessageCount.setVisibility(View.GONE);
		btnZhuangYuanLou = (Button) findViewById(R.id.btnZhuangYuanLou);
		vZhuangYuanLou = findViewById(R.id.vZhuangYuanLou);
		btnMessage = (Button) findViewById(R.id.btnMessage);
		rlRenWuTa = (RelativeLayout) findViewById(R.id.rlRenWuTa);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		luckypan = (ImageView) findViewById(R.id.luckypan);
		// Sends code 387 with actId "seven"; case 387 in refresh opens LuckPanActivity only when
		// the reply's state is "true".
		luckypan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("actId", "seven");
				getData_new(map, 387);
			}
		});

		// Both badges start hidden with the text "0" and are shown once refresh receives a
		// positive count.
		badge = new BadgeView(this, btRenWuTa);
		badge.setText("0");
		badge.setX(-10);
		badge.setY(-8);
		badge.hide();
		badgeMessage = new BadgeView(this, btnMessage);
		badgeMessage.setText("0");
		badgeMessage.setX(5);
		badgeMessage.setY(-5);
		badgeMessage.hide();
		// The helper instance is not kept.
		new DataBaseHelper(mContext);
		// Stored version string that case 358 compares with the server's version_no to decide
		// whether to show the update dialog.
		temp_version = mSharedPreferences.getString("TEMP_VERSION", "");
		// An intent extra "tips" equal to "小提示" opens the help dialog as soon as the views are
		// ready.
		String tips = getIntent().getStringExtra("tips");
		if(!TextUtils.isEmpty(tips)&&tips.equals("小提示")){
			initTipDialog();
		}
	}

	/**
	 * 加载数据
	 */

	@SuppressWarnings("unused")
	private void initData() {
		
			
		// Code 64 with type "6"; its ReportDto reply stores app_version, app_version_url and the
		// pushon flag.
		HashMap<String, String> map10 = new HashMap<String, String>();
		map10.put("userID", userID);
		map10.put("type", "6");
		getData(map10, 64);
		
		try {
			
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			Log.i("map3_tag","getgerenxinxi传递的userid:"+userID);
			// Clearing the flag keeps the progress dialog up until this request's code 42 reply
			// reaches refresh.
			isBookInfoLoaded = false;
			getData(map1, 42);

			

			// Reuses map1, so code 405 goes out with userID only; isAgreeDialog sends 405 again
			// with isagree "1".
			getData(map1, 405);
			// When a push sid is already held in Const.sid, unread counts are asked for directly
			// with code 46; otherwise code 345 fetches a sid first, and case 345 in refresh then
			// sends 46.
			if (!"".equals(Const.sid)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("sID", Const.sid);
				map.put("count", "0");
				getData(map, 46);
			} else {
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("ip", Utils.getLocalIpAddress());
				map2.put("mac", Utils.getLocalMacAddress(mContext));
				map2.put("userID", userID);
				map2.put("sid", userID);
				map2.put("type", "app");
				getData(map2, 345);
			}
			
			
			userName = mSharedPreferences.getString("username", "");
			password = mSharedPreferences.getString("password", "");
			// Code 391 fetches the shop settings; isBtn_shop_click stays false here, so refresh
			// only stores shopFlag and mUrl.
			if (userName != null && !"".equals(userName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("username", userName);
				getData_new(map, 391);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from onCreate, so code 6 is not re-sent on resume.
	 */
	private void commenMethod() {

		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		getData(map1, 6);
	}

	private void getRenwutaNum() {
		
		

		
	}

	/**
	 * Checks a module before opening it. verificationUseful(index) returns a state string that
	 * selects the action. "0" shows dialog 7 for index 8 or dialog 4 for the other indexes when
	 * the user type is one of the listed values, and a no-network toast otherwise. "1" opens the
	 * module directly, and "2" saves the remaining use counts before opening it. "3" opens it only
	 * if verificationUsefulTime passes and otherwise shows dialog 6. "10000" re-requests code 42,
	 * and any other value does nothing.
	 */
	private void JumpActivity(int index, Context packageContext, Class<?> cls) {
		String useful = verificationUseful(index);
		Log.i("useful", useful);
		switch (useful) {
		case "0":
			if (Const.USER_TYPE.equals("1") || Const.USER_TYPE.equals("12") ||Const.USER_TYPE.equals("11")
					|| Const.USER_TYPE.equals("2") 
					|| Const.USER_TYPE.equals("13") || Const.USER_TYPE.equals("14") 
					||Const.USER_TYPE.equals("15") ) {
				Log.i("111111111111111", "0");
				// Index 8 is the one onClick uses for RenWuTaActivity; it gets dialog 7 instead of
				// dialog 4.
				if(index==8){
					inidialog(7);
				}else {
					inidialog(4);
				}
				
			} else if (Const.USER_TYPE.equals("")|| Const.USER_TYPE==null) {
				showToast(getResources().getString(R.string.NoInternet));
			}else{
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;
		case "1":
			Intent intent = new Intent(packageContext, cls);
			Log.i("index",index+"");
			// Indexes 3 and 4 (HuiYiGuanActivity and LianGongFangActivity) get an activityName
			// extra of "MainActivity" in each of the three opening branches.
			if (index==4||index==3) {
				intent.putExtra("activityName", "MainActivity");
			}
			startActivity(intent);
			break;
		case "2":
			// Counts arrive as strings and go through Integer.parseInt, so a non-numeric count
			// throws NumberFormatException out of this method before anything opens.
			int usefulCount = Integer.parseInt(verificationUsefulCount(index));
			saveUserLaveCount(index, usefulCount);
			// Opening index 0 (GuoZiJianActivity) also saves the current counts for indexes 4 and
			// 3.
			if(index==0){
				int usefulCount2 = Integer.parseInt(verificationUsefulCount(4));
				Log.d("===次数===", "usefulCount2 : " + usefulCount2);
				saveUserLaveCount(4, usefulCount2);
				int usefulCount3 = Integer.parseInt(verificationUsefulCount(3));
				saveUserLaveCount(3, usefulCount3);
				Log.d("===次数===", "usefulCount3 : " + usefulCount3);
			}
			
			Intent limt_count = new Intent(packageContext, cls);
			if (index==4||index==3) {
				limt_count.putExtra("activityName", "MainActivity");
			}
			startActivity(limt_count);
			break;
		case "3":
			boolean usefutTime = verificationUsefulTime(index);
			if (usefutTime) {
				Intent limt_time = new Intent(packageContext, cls);
				if (index==4||index==3) {
					limt_time.putExtra("activityName", "MainActivity");
				}
				startActivity(limt_time);
			} else {
				inidialog(6);
			}
			break;
		// The user is told to tap again, while code 42 is re-sent so that the role data can be
		// reloaded through saveUserRoleData.
		case "10000":
			showToast("信息获取失败，请再次点击");
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);

			getData(map1, 42);
			break;

		default:
			break;
		}

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent messageEvent){
		// Only the "重启应用" message opens the restart dialog; this handler ignores any other
		// message.
		if(messageEvent.getMessage().equals("重启应用")){
			initRestartDialog();
		}
	}

	/**
	 * Confirming schedules MainActivity to start again 100 ms later through an AlarmManager
	 * PendingIntent and then ends the process with System.exit(0). Cancelling dismisses the
	 * dialog, removes the sticky event and unregisters FloatApplication's instance from EventBus.
	 * The dialog cannot be dismissed by the back key.
	 */
	public void initRestartDialog(){
		try {
			final MyDialog my = new MyDialog(this,"重启");
			my.setTitle(getResources().getString(R.string.notice));
			my.setCancleVisable(true);
			my.setMessage(getResources().getString(R.string.whether_restart_app));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					          Intent mStartActivity = new Intent(mContext,MainActivity.class);
					          int mPendingIntentId = 123456;
					          // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the
					          // same request id and uses this intent in its place.
					          PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
					          AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
					          // AlarmManager.RTC counts in wall-clock time and does not wake a
					          // sleeping device to fire.
					          mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
					          System.exit(0);
							  EventBus.getDefault().removeStickyEvent("重启应用");
							  EventBus.getDefault().unregister(FloatApplication.getInstence());
							  finish();
				}
			});
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					my.dismiss();
					EventBus.getDefault().removeStickyEvent("重启应用");
					EventBus.getDefault().unregister(FloatApplication.getInstence());
				}
			});
			my.setMessageSize(18);
			my.setCancelable(false);
			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the help page dialog, passing the guide value. Confirming with the no-tips box checked
	 * sends code 404 with guide "1" and leaves the dialog open until case 404 in refresh reports
	 * success. Confirming with the box unchecked simply dismisses the dialog.
	 */
	public void initTipDialog() {
		try {

			myTipDialog = new MyTipDialog(this,"https://api.learning-portal.example/app_dev01/v2/link/help_main.html",guide);
			myTipDialog.setTitle(getResources().getString(R.string.notice));
			myTipDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(myTipDialog.cb_noTips.isChecked()){
                        HashMap<String,String>map=new HashMap<>();
                        map.put("userID",userID);
                        map.put("guide","1");
                        getData_new(map,404);
                        myTipDialog.cb_noTips.setChecked(true);
                    }else {
						myTipDialog.dismiss();
						myTipDialog.cb_noTips.setChecked(false);
					}
				}
			});
			myTipDialog.setCancelable(false);
			myTipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts taps made while offline. It is not reset in this class, so after one offline tap
	 * every online tap re-requests code 42 before it handles the button.
	 */
	private int noHasNetCount = 0;
	@Override
	public void onClick(View v) {
		// With no network, no button does anything; the tap only shows a toast and adds to
		// noHasNetCount.
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(getResources().getString(R.string.NoInternet));
			noHasNetCount ++;
		} else {
		int id = v.getId();
		// 网络恢复后重新获取信息
			if (noHasNetCount > 0) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				isBookInfoLoaded = false;
				getData(map1, 42);
			}
		
		switch (id) {
		// The scanned text comes back through onActivityResult under SCANNIN_GREQUEST_CODE.
		case R.id.btnCamera:
			Intent intent = new Intent(MainActivity.this, CamreaActivity.class);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		
		// Only sends code 391 when a username is stored; the flag makes the reply open shopDialog.
		case R.id.btn_shop:
			if (userName != null && !"".equals(userName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("username", userName);
				getData_new(map, 391);
				isBtn_shop_click = true;
			}
			break;	
		// Each module has a button id and a second view id that map to the same index, and
		// JumpActivity uses that index for its role checks.
		case R.id.btnGuoZiJian:
		case R.id.vGuoZiJian:
			JumpActivity(0, MainActivity.this, GuoZiJianActivity.class);
			
			break;
		// Opens the same help dialog on demand but hides its no-tips box.
		case R.id.btnTip:
			initTipDialog();
			if(myTipDialog!=null){
				myTipDialog.cb_noTips.setVisibility(View.GONE);
			}
			break;
		case R.id.btnFengShenBang:
		case R.id.vFengShenBang:
			JumpActivity(1, MainActivity.this, FengShenBangActivity.class);
			
			break;
		case R.id.btnDangAnGuan:
		case R.id.vDangAnGuan:
			JumpActivity(2, MainActivity.this, DangAnGuanActivity.class);
			break;
		case R.id.btnHuiYiGuan:
		case R.id.rlHuiYiGuan:
			JumpActivity(3, MainActivity.this, HuiYiGuanActivity.class);
			break;
		case R.id.btnLianGongFang:
		case R.id.vLianGongFang:
			JumpActivity(4, MainActivity.this, LianGongFangActivity.class);
			break;
		case R.id.btnZhuangYuanLou:
		case R.id.vZhuangYuanLou:
			JumpActivity(5, MainActivity.this, ZhuangYuanLouActivity.class);
			break;
		case R.id.btnYanWuChang:
		case R.id.vYanWuChang:
			JumpActivity(6, MainActivity.this, YanWuChangActivity.class);
			break;
		case R.id.btRenWuTa:
		case R.id.vRenWuTa:
			JumpActivity(8, MainActivity.this, RenWuTaActivity.class);
			break;
		case R.id.imgPersonPhoto:
		case R.id.btnSetting:
			// y is 1 or more for any year after 1993, and only then does SettingActivity open,
			// with the isNew value set by case 358. For a year of 1993 or earlier, an alert with
			// R.string.datetip is shown instead.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int y = year - 1993;
			if (y<=0) {
				alertDialog(getResources().getString(R.string.datetip), false);
			}else {
				startActivity(new Intent(MainActivity.this, SettingActivity.class).putExtra("isNew", isNew));
			}
			
			break;
		case R.id.btnMessage:
			startActivity(new Intent(MainActivity.this, MessageActivity.class));
			break;
		case R.id.btnCustomerService:
			startActivity(new Intent(MainActivity.this, KefuActivity.class));
			
			break;
		default:
			break;
		}
		}
	}

	/**
	 * Logs out and is called from case 394 when the password check fails. It clears Const.sid, the
	 * stored userID and push id, the huiyiguan_choose, guozijian_choose and setting_personInfo
	 * stores, and all notifications. It then empties the cache directory, finishes every activity
	 * in MainService.allActivity, resets the reminder keys and opens LoginActivity.
	 */
	public void doExit() {
		Const.sid = "";
		mSharedPreferencesEditor.putString("userID", "");
		//百度推送id置空
		mSharedPreferencesEditor.putString("baidu_userId", "");
		// commit writes synchronously, so the cleared userID is saved before LoginActivity starts.
		mSharedPreferencesEditor.commit();
		// 清空答题选择记录
		SharedPreferences huiyiguan_choose = getSharedPreferences(
				"huiyiguan_choose", MODE_PRIVATE);
		Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
		huiyiguan_choose_editor.clear();
		huiyiguan_choose_editor.commit();
		// 清空国子监答题选择记录
		SharedPreferences guozijian_choose = getSharedPreferences(
				"guozijian_choose", MODE_PRIVATE);
		Editor guozijian_choose_editor = guozijian_choose.edit();
		guozijian_choose_editor.clear();
		guozijian_choose_editor.commit();

		// 清空学生信息
		if (!"".equals(MainActivity.setting_personInfo_editor)
				&& MainActivity.setting_personInfo_editor != null) {
			MainActivity.setting_personInfo_editor.clear();
			MainActivity.setting_personInfo_editor.commit();
		}
		
		// 清空通知
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();

		// 清空缓存
		File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE);
		ConfigCacheUtil.clearCache(cacheDir);

		// Finishes each tracked activity; this one finishes at the end as well.
		for (int i = 0; i < MainService.allActivity.size(); i++) {
			MainService.allActivity.get(i).finish();
		}
		SharedPrefsUtil.putString(this, "reminderTime", "");
		SharedPrefsUtil.putValue(mContext, "ischooses60", false);
		SharedPrefsUtil.putValue(mContext, "ischooses30", false);
		SharedPrefsUtil.putValue(mContext, "ischooses45", false);
		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private MyDialog alertDialog;
	private MyTipDialog myTipDialog;
	/**
	 * False from each code 42 send until that request's reply arrives; it controls the progress
	 * dialog check at the end of refresh.
	 */
	private boolean isBookInfoLoaded = false;
	/**
	 * isagree comes from the code 42 reply and guide from the code 6 reply; "0" in either opens
	 * the agreement dialog or the help dialog respectively.
	 */
	private String isagree,guide;
	/**
	 * Set by case 358 and passed to SettingActivity as "isNew".
	 */
	private boolean isNew = false;
	@SuppressLint("NewApi")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		if (obj != null) {
			switch (type) {
			

			case 64:
				try {
					ReportDto dto = (ReportDto) obj;
					// pushon becomes true unless the reply sends "0". When the reply has no pushon
					// value, a stored true is switched off, so the flag ends up false in that
					// case.
					if (dto.success.equals("1")) {

						String pgInfo = UpdateManager.getVerName(MainActivity.this);
						mSharedPreferencesEditor.putString("app_version", dto.getA_code());
						mSharedPreferencesEditor.putString("app_version_url", dto.getA_url());


						// 要推送
						if (dto.getPushon() != null && !dto.getPushon().equals("")) {
							if (dto.getPushon().equals("0")) {
								mSharedPreferencesEditor.putBoolean("pushon", false);
							} else {
								mSharedPreferencesEditor.putBoolean("pushon", true);
							}
						} else {
							boolean tempPushon = mSharedPreferences.getBoolean("pushon", false);
							if (tempPushon) {
								mSharedPreferencesEditor.putBoolean("pushon", false);
							}
						}

						mSharedPreferencesEditor.commit();
					}

					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				
				try {
					
					UserInfo mUserInfo = (UserInfo) obj;
					if ("1".equals(mUserInfo.success)) {
						tvNickName.setText("昵称：" + mUserInfo.getNick());
						tvLevel.setText("等级：Lv." + mUserInfo.getLevel());
						tvFendou.setText("分豆币：" + mUserInfo.getFendoubi());
						tvHuiXueXing.setText("慧学星：" + mUserInfo.getZuanshi());
						// A round avatar already cached by createCircleImage is reused. Otherwise
						// the picture URL is loaded and made round at 170 px, and that step also
						// fills the cache.
						if (myLruCache.getBitmapLruCache("user_image") != null) {
							target= myLruCache.getBitmapLruCache("user_image");
							imgPersonPhoto.setImageBitmap(target);
						}else {
							// Imgloader 加载图片
							ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
									mContext).memoryCacheExtraOptions(480, 800)
									.build();
							// ImageLoader is initialised again, with a 480x800 memory cache limit,
							// on every code 6 reply that misses the cache.
							ImageLoader.getInstance().init(config);
							ImageLoader.getInstance().loadImage(mUserInfo.getPic(),
									new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(String imageUri,View view, Bitmap bitmap) {
											// Only a completed load changes the photo; the
											// started, failed and cancelled callbacks do nothing.
											Bitmap tmp = createCircleImage(bitmap, 170);
											imgPersonPhoto.setImageBitmap(tmp);
										}

										@Override
										public void onLoadingCancelled(String imageUri,
												View view) {
										}
									});
						}
					
						mSharedPreferencesEditor.putString("student_name",mUserInfo.getStudent_name());
						mSharedPreferencesEditor.putString("username_ST",mUserInfo.getUsername());
						mSharedPreferencesEditor.putString("pic_name",mUserInfo.getPic_name());
						mSharedPreferencesEditor.putString("zuanshi",mUserInfo.getZuanshi());
						mSharedPreferencesEditor.putString("fendoubi",mUserInfo.getFendoubi());
						mSharedPreferencesEditor.putString("jingyan",mUserInfo.getJingyan());
						mSharedPreferencesEditor.putString("level",mUserInfo.getLevel());
						mSharedPreferencesEditor.putString("nick",mUserInfo.getNick());
						mSharedPreferencesEditor.putString("xueduan",mUserInfo.getXueduan());
						// Case 42 reads Const.CURRENT_XUEDUAN to choose the YuWen book id, so a 42
						// reply handled before this one uses the value that was held earlier.
						Const.CURRENT_XUEDUAN = mUserInfo.getXueduan();
						mSharedPreferencesEditor.commit();
						guide = mUserInfo.getGuide();
						// A guide value of "0" opens the help dialog automatically.
						if(!TextUtils.isEmpty(guide)&&guide.equals("0")){
							initTipDialog();
						}

						//判断是否登录红点提醒
						SharedPrefsUtil.putString(this,"reminderTime","3600000");
						SharedPrefsUtil.putString(this,"reminderTime2","600000");
						FloatApplication.getInstence().timerTask("3600000","600000");
						
					} else {
						Log.i("MY", "返回数据失败");
						showToast(mUserInfo.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				break;
			case 42:
				// Set before parsing so that the progress dialog can still close if this reply
				// throws.
				isBookInfoLoaded = true;
				try {
					BookAndSubjectBuy bookAndSubjectBuy = (BookAndSubjectBuy) obj;
					List<BookDto> bookDtoList = bookAndSubjectBuy.getBookDtoList();
					List<String> buyedList = bookAndSubjectBuy.getBuyedList();
					// Role info is saved whatever the success value turns out to be.
					saveUserRoleData(bookAndSubjectBuy.getUserRoleInfo());
					if (!"".equals(bookAndSubjectBuy.getProduct_out_date())
							&& bookAndSubjectBuy.getProduct_out_date() != null) {
						mSharedPreferencesEditor.putString("product_out_date",
								bookAndSubjectBuy.getProduct_out_date());
						mSharedPreferencesEditor.commit();
					}
					if (!"".equals(bookAndSubjectBuy.getCourse_out_date())
							&& bookAndSubjectBuy.getCourse_out_date() != null) {
						mSharedPreferencesEditor.putString("course_out_date",
								bookAndSubjectBuy.getCourse_out_date());
						mSharedPreferencesEditor.commit();
					}
					// A success value of "2" opens the NULL_JIAOCAI dialog, "1" stores the books
					// and purchases, and "0" shows the server message.
					if (bookAndSubjectBuy.success.equals("2")) {
						inidialog(NULL_JIAOCAI);
					} else if (bookAndSubjectBuy.success.equals("1")) {
						// 按科目保存教材
						for (int i = 0; i < bookDtoList.size(); i++) {
							BookDto book = bookDtoList.get(i);
							if (book.getCourseID().equals("02")) {
								Const.Mathbook = book;
							} else if (book.getCourseID().equals("01")) {
								Const.Englishbook = book;
							} else if (book.getCourseID().equals("03")) {
								Const.Physicalbook = book;
							} else if (book.getCourseID().equals("05")) {
								Const.Biologybook = book;
							} else if (book.getCourseID().equals("04")) {
								Const.Chemistrybook = book;
							} else if (book.getCourseID().equals("07")) {
								Const.YuWenBook = book;
							} else if (book.getCourseID().equals("06")) {
								Const.ScienceBook = book;
							}
						}
						// Const.BUYED is rebuilt from scratch on each successful reply.
						Const.BUYED.clear();
						for (int j = 0; j < buyedList.size(); j++) {
							Log.i("yuwen", "Mian buy_sb = " + buyedList.get(j));
							Const.BUYED.add(buyedList.get(j));
							// 语文教材按学段指定
							if (buyedList.get(j).equals("07")) {
								if ("2".equals(Const.CURRENT_XUEDUAN)) {
									Const.YuWenBook.setBookID("430");
								}
								if ("3".equals(Const.CURRENT_XUEDUAN)) {
									Const.YuWenBook.setBookID("429");
								}
								Const.YuWenBook.setJiaocai_type("99");
								Const.YuWenBook.setCourseID("07");
							}
						}
						// The serialised list is written only when it differs from the stored
						// "buyed" value, so an unchanged purchase list causes no commit.
						String liststr = SceneList2String(Const.BUYED);
						if (!mSharedPreferences.getString("buyed", "").equals(liststr)) {
							mSharedPreferencesEditor.putString("buyed", liststr);
							mSharedPreferencesEditor.commit();
						}
						isagree = bookAndSubjectBuy.getIsagree();
						if (!TextUtils.isEmpty(isagree) && isagree.equals("0")) {
							isAgreeDialog();
						}
						// A zyl value of "1" shows and enables ZhuangYuanLou; any other value
						// hides it and disables both its button and its view.
						String zyl = bookAndSubjectBuy.getZyl();
						if (!TextUtils.isEmpty(zyl) && zyl.equals("1")) {
							btnZhuangYuanLou.setVisibility(View.VISIBLE);
							vZhuangYuanLou.setEnabled(true);
							btnZhuangYuanLou.setEnabled(true);
						} else {
							btnZhuangYuanLou.setVisibility(View.INVISIBLE);
							vZhuangYuanLou.setEnabled(false);
							btnZhuangYuanLou.setEnabled(false);
						}
					} else if (bookAndSubjectBuy.success.equals("0")) {
						showToast(bookAndSubjectBuy.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 394:
				UserInfo mUserInfo =(UserInfo) obj;
			// Any other success value, including null, shows the reply message and logs out
			// through doExit.
			if ("1".equals(mUserInfo.success)) {
				
			}else {
				showToast(mUserInfo.message);
				doExit();
			}
				
				
				break;
			case 345:
				// 获取推送sid
								UserInfo mUserInfo1 = (UserInfo) obj;
								// A non-empty sid is stored in Const.sid and at once triggers code
								// 46; after that, initData sends code 46 directly and no longer
								// sends code 345.
								if (mUserInfo1.success != null&&mUserInfo1.success.equals("1")) {
									String main_sid = mUserInfo1.getSid();
									if (main_sid==null||main_sid.equals("")) {
										Log.d("MainActivity", "首界面获取sid失败");
									}else {
										Log.d("MainActivity", "首界面获取sid成功");
										Const.sid=main_sid;
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("userID", userID);
										map.put("sID", Const.sid);
										map.put("count", "0");
										getData(map, 46);
									}
								}else {
									Log.d("MainActivity", "首界面获取sid失败");
								}
				
				break;
 
			case 65:
				try {
					// 任务塔消息数
					RenwutaMessageCountDto countDto = (RenwutaMessageCountDto) obj;
					String count = countDto.getZongshu();
					// An empty count hides the badge, and a count equal to the last one changes
					// nothing. A changed count is shown, capped at "99+" above 99, and a rise over
					// the last count, or a first count, also re-sends code 46. For example, with a
					// last count of "3", a new "5" shows 5 and sends 46, a new "2" shows 2 without
					// 46, and a new "0" hides the badge.
					if (count == null || "".equals(count)) {
						badge.setText("");
						badge.hide();
					} else {
						if (!renwuta_zongshu.equals(count)) {
							int num = Integer.parseInt(count);
							if (num > 0) {
								badge.setText(num > 99 ? "99+" : count);
								badge.show();
								if (renwuta_zongshu.equals("") || Integer.parseInt(renwuta_zongshu) < num) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("userID", userID);
									map.put("sID", Const.sid);
									map.put("count", "0");
									getData(map, 46);
								}
							} else {
								badge.setText("");
								badge.hide();
							}

							renwuta_zongshu = count;
						}

					}

					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 391:
				shoppingUser =(ShoppingUser) obj;
				Log.d(TAG, shoppingUser.toString());
				// The shop values are stored only when both are non-empty strings.
				if (!"".equals(shoppingUser.getShopFlag()) && !"".equals(shoppingUser.getmUrl())) {
					mSharedPreferencesEditor.putString("shopFlag",shoppingUser.getShopFlag());
					mSharedPreferencesEditor.putString("mUrl",shoppingUser.getmUrl());
					mSharedPreferencesEditor.commit();
				}

				// The flag is cleared after use, so only the next shop tap opens the dialog again.
				if (this.isBtn_shop_click==true) {
					//判断是否开启掌上商城
					shopDialog(this);
					this.isBtn_shop_click=false;
				}
				
				break;
				

			case 46:
				try {
					
					ReportDto reportDto = (ReportDto) obj;
					if (reportDto.success.equals("1")) {

						// Only state "1" changes the message badge: an unread count of "0" hides
						// it, a count above 99 shows "99+", and any other count is shown as it is.
						if (reportDto.getState().equals("1")) {
							// 有未读消息
							if (!reportDto.getWeiduCount().equals("0")) {
								int weiducount = Integer.parseInt(reportDto
										.getWeiduCount());
								if (weiducount > 99) {
									badgeMessage.setText("99+");
								} else {
									badgeMessage.setText(reportDto
											.getWeiduCount());
								}
								badgeMessage.show();
							} else {
								badgeMessage.hide();
							}
						} else if (reportDto.getState().equals("2")) {
						}

					}
					else if (reportDto.success.equals("0")) {
						showToast(reportDto.message);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 387:
				UserInfo userInfo = (UserInfo) obj;
				// A null state does nothing, "true" opens LuckPanActivity, and any other state
				// shows the reply message in a LuckyDialog.
				if ("true".equals(userInfo.getState())) {
					startActivity(new Intent(this, LuckPanActivity.class));
				} else if (userInfo.getState() != null) {
					LuckyDialog dialog = new LuckyDialog(this);
					dialog.setTitleGone();
					dialog.setConfirmButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					dialog.setMessage(userInfo.getMessage());
					dialog.show();
				}
				break;
				case 71:	
					try {
						BaiduPushDto baidu = (BaiduPushDto) obj;
						if ("1".equals(baidu.getSuccess().toString())) {
							Log.w("1", "Task.BAIDUPUSH 成功");
						} else if ("0".equals(baidu.getSuccess().toString())) {
							Log.w("0", "Task.BAIDUPUSH失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 250:
					Log.i("===xingwei===", "行为添加成功");
					break;
				case 404:
                        NoTipBean noTipBean = (NoTipBean) obj;
                        // Only a success value of 1 dismisses the help dialog and stores "noTip"
                        // under the user's id as the key.
                        if(noTipBean.getSuccess()!=0&&noTipBean.getSuccess()==1){
                            myTipDialog.dismiss();
                            SharedPrefsUtil.putString(this,userID,"noTip");
                        }
				    break;
				case 358:
					
					try {
						ReportDto dto = (ReportDto) obj;
						if (dto.success.equals("1")) {

								// A newer version switches the settings icon to setting_icon_new.
								// The update dialog appears only if the stored TEMP_VERSION sorts
								// before version_no as a string; for example, "1.2" against "1.3"
								// shows it.
								if (dto.getHaslatest()==1) {
									btnSetting.setBackgroundResource(R.drawable.setting_icon_new);
									isNew = true;
									if (temp_version.compareTo(dto.getVersion_no()) < 0) {
										// 更新app
									    showDialogUpdate(dto);
									}
								}else {
									isNew = false;
								}
						
							
			
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("信息获取失败");
					}
					
					
					break;
			default:
				break;
			}
			try {
				// The dialog is only dismissed once a task 42 response has set isBookInfoLoaded.
				// Responses that arrive earlier leave it showing. initData and the reconnect path in
				// onClick reset the flag before resending 42.
				if (progressDialog != null && progressDialog.isShowing()&&isBookInfoLoaded) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	Bitmap source, target;

	/**
	 * Scales the bitmap to a square of mins by mins pixels, draws a filled circle on a blank
	 * bitmap of the same size, then draws the square over it with SRC_IN so that only the pixels
	 * inside the circle remain. createScaledBitmap sets both sides to mins, so a 340x170 image at
	 * 170 becomes 170x170. The result is kept in target and cached as "user_image" for case 6. Any
	 * exception returns null.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap createCircleImage(Bitmap resource, int mins) {
		try {

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// 计算缩放比例
			int width = resource.getWidth();
			int height = resource.getHeight();
			int min = width < height ? width : height;
			float s = (mins / (float) min);

			// 设置矩阵
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);

			// 生成缩放图
			source = Bitmap.createScaledBitmap(resource, mins, mins, true);
			// 建立目标图
			target = Bitmap.createBitmap(mins, mins, Bitmap.Config.ARGB_8888);
			// 生成画布
			Canvas canvas = new Canvas(target);
			// 生成圆形
			canvas.drawCircle(mins / 2, mins / 2, mins / 2, paint);
			// 设置图案相交模式
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			// 将源图，画到目标图上
			canvas.drawBitmap(source, 0, 0, paint);
			myLruCache.addBitmapCache("user_image", target);
			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	/**
	 * Shown when code 42 reports isagree "0". Confirming sends code 405 with isagree "1" and
	 * closes the dialog, and the back key cannot cancel it.
	 */
	public void isAgreeDialog(){
		try {
			final AgreeDialog agreeDialog = new AgreeDialog(this,"https://api.learning-portal.example/app_dev01/v2/link/yonghuxieyi.html?rid=7753");
			agreeDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {// 处理确认按钮
		
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("userID", userID);
							map.put("isagree","1");
							getData_new(map, 405);
							agreeDialog.dismiss();
						}
					});
			agreeDialog.setCancelable(false);
			agreeDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds a notice dialog with only a positive button, whose message and action depend on
	 * source. ANOTHER_LOGIN and THREE_LOGIN clear the stored password and userID, the
	 * huiyiguan_choose records and the reminder keys, then open LoginActivity. NULL_JIAOCAI opens
	 * JiaoCaiActivity with login_type "02", and the role cases only dismiss. An unknown source
	 * shows the title with no message or action set.
	 */
	public void inidialog(int source) {
		try {
			final MyDialog my = new MyDialog(this);
			my.setTitle(getResources().getString(R.string.notice));
			my.setNegativeButtonGone();
			switch (source) {
			case ANOTHER_LOGIN:
				my.setMessage(getResources().getString(R.string.areyousurekicked));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								mSharedPreferencesEditor.putString("password", "");
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();
								// 清空答题选择记录
								SharedPreferences huiyiguan_choose = getSharedPreferences(
										"huiyiguan_choose", MODE_PRIVATE);
								Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();
								SharedPrefsUtil.putString(MainActivity.this, "reminderTime", "");
								SharedPrefsUtil.putValue(mContext, "ischooses60", false);
								SharedPrefsUtil.putValue(mContext, "ischooses30", false);
								SharedPrefsUtil.putValue(mContext, "ischooses45", false);
								Intent intent = new Intent(MainActivity.this, LoginActivity.class);
								startActivity(intent);
								MainActivity.this.finish();

							}
						});
				break;
			case NULL_JIAOCAI:
				my.setMessage(getResources().getString(R.string.areyousurekeepregister));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MainActivity.this,
										JiaoCaiActivity.class);
								intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", true);
								intent.putExtra("login_type", "02");
								startActivity(intent);
								MainActivity.this.finish();
							}
						});
				break;
			case THREE_LOGIN:
				
				my.setMessage(msg);
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {// 处理确认按钮
							@Override
							public void onClick(DialogInterface dialog, int which) {

								mSharedPreferencesEditor.putString("password", "");
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();
								// 清空答题选择记录
								SharedPreferences huiyiguan_choose = getSharedPreferences(
										"huiyiguan_choose", MODE_PRIVATE);
								Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();
								SharedPrefsUtil.putString(MainActivity.this, "reminderTime", "");
								SharedPrefsUtil.putValue(mContext, "ischooses60", false);
								SharedPrefsUtil.putValue(mContext, "ischooses30", false);
								SharedPrefsUtil.putValue(mContext, "ischooses45", false);
								Intent intent = new Intent(MainActivity.this, LoginActivity.class);
								startActivity(intent);
								MainActivity.this.finish();
							}
						});
				break;
			case USER_ROLE_CLOSE:

				my.setMessage("权限不可用");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								my.dismiss();
							}
						});
				break;
			case USER_ROLE_COUNT:

				my.setMessage("次数已用尽");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								my.dismiss();
							}
						});
				break;
			case USER_ROLE_TIME:

				my.setMessage("时间已到期");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								my.dismiss();
							}
						});
				break;
				case USER_ROLE_ZHENGSHIYONGHU_APPYONGHU:
					my.setMessage("您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~");
					my.setPositiveButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									my.dismiss();
								}
							});
					break;
			default:
				break;
			}
			my.setMessageSize(18);
			my.setCancelable(false);
			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recycles the two avatar bitmaps so that their pixel memory is released; the checks skip any
	 * bitmap that was never made or is already recycled.
	 */
	protected void onDestroy() {
		EventBus.getDefault().unregister(FloatApplication.getInstence());
		super.onDestroy();
		Log.i("======", "主界面销毁");
		if (source != null && !source.isRecycled()) {
			source.recycle();
			source = null;
		}
		if (target != null && !target.isRecycled()) {
			target.recycle();
			target = null;
		}
		System.gc();

	}

	@Override
	public void onBackPressed() {
		count++;
		// The first press only shows the exittip toast, the second finishes every activity in
		// allActivity1 that is not already finishing, and later presses do nothing.
		if (count == 1) {
			Toast.makeText(mContext, getResources().getString(R.string.exittip), Toast.LENGTH_SHORT).show();		
		} else if (count == 2) {
			for (Activity ac : allActivity1) {
				if (!ac.isFinishing()) {
					ac.finish();
				}
			}
		}
	}

	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// Only a successful scan whose text passes isZnjf opens WisdomActivity with that text
			// as "url"; any other text shows a toast.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				//扫描到的内容
				String s = bundle.getString("result");
				if(isZnjf(s)){
					Intent intent = new Intent(this, WisdomActivity.class);
					intent.putExtra("url", s);
					startActivity(intent);
				}else {
					Toast.makeText(mContext, "二维码不合法", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		}
	}

	/**
	 * Plain prefix matching against a fixed set of catalog_detail addresses; a null scan result
	 * would throw NullPointerException.
	 */
	private boolean isZnjf(String s) {
		return s.startsWith("http://192.168.12.176/api/book/catalog_detail")
				||s.startsWith("https://y-sos.study-cloud.example/api/book/catalog_detail?")
				||s.startsWith("https://sos.study-cloud.example/api/book/catalog_detail")
				||s.startsWith("http://sos.study-cloud.example/api/book/catalog_detail");
	}

	/**
	 * Receiver and filter for ACTION_CLOSE_SYSTEM_DIALOGS; onReceive does nothing.
	 */
	HomeBtnReceiver mHomeBtnReceiver = new HomeBtnReceiver();
	IntentFilter mHomeBtnIntentFilter = new IntentFilter(
			Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

	class HomeBtnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Created with the looper of the thread that builds the activity, so each timer tick sends
	 * code 65 on that thread, with userID as both userID and student_id; case 65 in refresh
	 * updates the badge.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("***===!!!===***","获取任务塔消息数->userID:"+userID);
			HashMap<String,String> map3=new HashMap<>();
			map3.put("userID",userID);
			map3.put("student_id",userID);
			map3.put("isKzFlag","2");
			getData(map3,65);
		}
	};

}
