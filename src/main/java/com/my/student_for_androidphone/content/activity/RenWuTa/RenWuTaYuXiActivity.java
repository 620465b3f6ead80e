/*
 * Shows a task's preview screen: the launch bundle supplies explanation text, an optional
 * recording URL and four JSON array strings (videos, audios, documents, pictures), which are
 * parsed into one tagged list shown in an XListView below a header row. Tapping a row opens the
 * video screen, plays audio in place with an animated icon, requests storage permission and then
 * downloads a document, or opens the picture screen, and each tap also sends a progress request
 * with the user and task ids. Audio playback state is shared through the static icon, animation
 * and tag list, Const.YUNYINURL and tempUrl, so readyPlayer must set the URL before playOrToggle
 * compares it. The start button forwards the whole bundle to the next test screen and closes this
 * one.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务塔 预习测试界面
 */
public class RenWuTaYuXiActivity extends BaseActivity implements XListView.IXListViewListener,
	View.OnClickListener, PermissionInterface {

	private String idStr;
	private String renwuType;
	private String didStr;
	private Bundle renwuta_bundle;
	private XListView xListView;
	private RenWuTaYuXiVideoAdapter listAdapter;
	private Button button_test;
	private TextView textView_biaoti, textView_yuxi;
	/**
	 * Full parsed list; a row at list position p maps to index p - 1 here because position 0 is
	 * the header row.
	 */
	private ArrayList<VideosYuXi> videoListData;
	private VideosYuXi itemData;
	/**
	 * Backing list of the adapter; geneItems fills it from videoListData.
	 */
	private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();
	private Handler mHandler;
	private int start = 0;
	private String zsdName;
	private String cc_id; //视频的cc_id
	private String msg="";
	private RelativeLayout ll_task_explain;
	private TextView tv_task_explain;
	String yuxi;
	private String cdn_url; //音频、文档、图片的url
	private String record_url; //音频
	private ScrollView scrollview_msg; // 滚动条显示

	private ImageView iv_audio;
	private AudioPlayer audioPlayer;
	/** Whether onPause paused a playing clip, which onResume then plays on. */
	private boolean playOnResume;
	/**
	 * Static so the one animated icon and its drawable stay shared; startAnimation and
	 * stopAnimation act on whichever icon was set last.
	 */
	public static AnimationDrawable animationDrawable;
	public static ImageView mAnimView;
	public static ArrayList<Integer>integerAudioTags;
	/**
	 * Kind tags stored as each item's flag by initListData and switched on in toViewRenwuRes.
	 */
	private final String VIDEOTAG = "1";
	private final String AUDIOTAG = "2";
	private final String DOCUMENTATIONTAG = "3";
	private final String PICTURETAG = "4";
	private TextView tv_task_title;

	int renwutype = 11 ;
	private String tempUrl = "";
	private PermissionHelper mPermissionHelper;
	/**
	 * Starts at 10000, for which the success callback does nothing; set to 0 just before the
	 * storage request so the helper, via getPermissionsRequestCode, routes the result to the
	 * document download.
	 */
	private int requestCode = 10000;
	private QuanXianTiShiDialog quanXianTiShiDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi);
		mPermissionHelper = new PermissionHelper(this, this);
		initView();
		initData();
	}

	private void initView(){
		setMimgTitle(R.drawable.title_renwuta);
		setHelpHtml("https://app.example/v2/link/help_renwuta.html");
		integerAudioTags = new ArrayList<Integer>();
		button_test = (Button)findViewById(R.id.bt_start_test);
		button_test.setOnClickListener(this);
		textView_yuxi = (TextView)findViewById(R.id.tv_yuxi);
		textView_biaoti = (TextView)findViewById(R.id.tv_biaoti);
		tv_task_title = (TextView) findViewById(R.id.tv_task_title);

		xListView = (XListView) findViewById(R.id.xlvReTuTaYuXi);
		// The adapter holds tempvideoListData, which stays empty until initData calls geneItems.
		listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
		xListView.setAdapter(listAdapter);
		xListView.setPullLoadEnable(false);// 不能上拉加载更多
		xListView.setPullRefreshEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//更新预习测试中的资源点进度表
				if (position != 0) { //过滤标题头：课程视频
					if (!NetUtil.isWIFI(RenWuTaYuXiActivity.this)){ //判断是否在wifi非状态
						// Off Wi-Fi the item opens only after the user confirms in the dialog.
						showDialog("当前处于非wifi状态，确定继续吗？", view, position);
					}else{
						try{
							toViewRenwuRes(view, position);
						}catch(Exception e){
							ToastUtil.showMessage(mContext, "当前文件已损坏，请选择其他文件");
						}
						
					}
					// The progress request is sent on every tap of an item row, right after the
					// dialog is shown or the item is opened, without waiting for the dialog
					// answer.
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("renwuID", idStr);
					getData_new(map, 347);

				}
			}
		});
		mHandler = new Handler();
		ll_task_explain = (RelativeLayout) findViewById(R.id.ll_task_explain);
		tv_task_explain = (TextView) findViewById(R.id.tv_task_explain);
		scrollview_msg = (ScrollView) findViewById(R.id.scrollview_msg) ;

		iv_audio = (ImageView) findViewById(R.id.iv_audio);

		iv_audio.setOnClickListener(this);
	}
	private void initData(){
		renwuta_bundle = new Bundle();
		// The fresh Bundle is replaced by the launch extras, which every later read, and the start
		// button's forwarding, depend on.
		renwuta_bundle = getIntent().getExtras();
		didStr = renwuta_bundle.getString("did");
		idStr = renwuta_bundle.getString("id");
		renwuType = renwuta_bundle.getString("renwuType");
		msg = renwuta_bundle.getString("msg");
		String videos = renwuta_bundle.getString("videos");
		String biaoti = renwuta_bundle.getString("biaoti");
		yuxi = renwuta_bundle.getString("yuxi");
		String audios = renwuta_bundle.getString("audios");
		String documentations = renwuta_bundle.getString("documentations");
		String pictures = renwuta_bundle.getString("pictures");
		record_url  = renwuta_bundle.getString("record_url");

		tv_task_explain.setText(msg);
		textView_yuxi.setText(yuxi);
		textView_biaoti.setText(biaoti);
		if (!TextUtils.isEmpty(yuxi)) {
			if (yuxi.equals("研讨")) { //研讨的类型单独处理
				tv_task_title.setText("研讨主题");
			}
		}
		//控制相关说明的显示隐藏
		if (TextUtils.isEmpty(msg) && (TextUtils.isEmpty(record_url) || "null".equals(record_url))){
			ll_task_explain.setVisibility(View.GONE);
		} else {
			ll_task_explain.setVisibility(View.VISIBLE);
		}
		//控制语音的显示隐藏
		if("null".equals(record_url) || record_url==null || "".equals(record_url)){
			iv_audio.setVisibility(View.GONE);
		}else{
			iv_audio.setVisibility(View.VISIBLE);
		}
		//控制信息的显示隐藏
		if (msg==null||"".equals(msg)){
			scrollview_msg.setVisibility(View.GONE);
		} else {
			scrollview_msg.setVisibility(View.VISIBLE);

		}
		// The old list is dropped rather than reused; a new empty list is created next.
		if (videoListData != null){
			videoListData.clear();
		}
		videoListData = new ArrayList<VideosYuXi>();
		// Kinds are appended in this fixed order, so with two videos and one audio, rows 1 and 2
		// are videos and row 3 is the audio.
		if(videos != null && !videos.equals("")){
			initListData(videos, VIDEOTAG);
		}
		if (audios != null && !audios.equals("")){
			initListData(audios, AUDIOTAG);
		}
		if (documentations != null && !documentations.equals("")){
			initListData(documentations, DOCUMENTATIONTAG);
		}
		if (pictures != null && !pictures.equals("")){
			initListData(pictures, PICTURETAG);
		}
		geneItems();
	}

	/**
	 * 解析字符串成list对象
	 * @param data : json字符串
	 * @param tag: 视频，音频，文档，图片 tag
	 */
	private void initListData(String data, String tag){
		JSONArray datasJsonArray;
		try {
			datasJsonArray = new JSONArray(data);
			for (int i = 0; i < datasJsonArray.length(); i++) {
				JSONObject jsonObject = datasJsonArray.getJSONObject(i);

				VideosYuXi videosYuXi = new VideosYuXi();
				// Videos need cc_id and the other kinds need cdn_url; a missing key throws, and
				// the catch below then skips the rest of that array while keeping the items
				// already added.
				if (VIDEOTAG.equals(tag)){ //视频
					String cc_id = jsonObject.getString("cc_id");
					videosYuXi.setCc_id(cc_id);
				} else { //音频，文档，图片
					String cdn_url = jsonObject.getString("cdn_url");
					videosYuXi.setCdn_url(cdn_url);
				}
				String name = jsonObject.getString("name");
				String id = jsonObject.getString("id");
				videosYuXi.setName(name);
				videosYuXi.setId(id);
				videosYuXi.setFlag(tag);
				videoListData.add(videosYuXi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends every parsed item to the adapter's list; it does not clear first, so onRefresh
	 * empties the list before calling it.
	 */
	private void geneItems() {
		if(videoListData!=null && videoListData.size() > 0){
			tempvideoListData.addAll(videoListData);
		}else{
			xListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_start_test:
				Intent intent;
				String course_no = renwuta_bundle.getString("course_no");
				// Type "14" is tested first, so it wins even when course_no is "01"; course "01"
				// or types 4, 5, 12, 13 and 17 go to the EN screen, anything else to the default
				// one.
				if("14".equals(renwuType)){
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaDiscussActivity.class);
				}else if("01".equals(course_no)||"4".equals(renwuType)||"5".equals(renwuType)||"13".equals(renwuType)||"12".equals(renwuType)||"17".equals(renwuType)){
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianENActivity.class);
				}else{
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianActivity.class);
				}
				intent.putExtras(renwuta_bundle);
				startActivity(intent);
				// The screen closes once the next one starts, so returning skips it.
				finish();
				break;
			case R.id.iv_audio://音频点击
				//清空已缓存的音频位置
				if (integerAudioTags.size() > 0){
					integerAudioTags.clear();
				}
				// The animated icon is looked up inside the explanation area, not inside a list
				// row.
				readyPlayer(findViewById(R.id.ll_task_explain), R.id.iv_audio,record_url);

				break;
			default:
				break;
		}
	}

	/**
	 * 预习测试资源的显示
	 * @param view 当前view
	 * @param position 点击的位置
     */
	private void toViewRenwuRes(View view,int position){
		// Item lookup is shifted by one for the header; itemData is kept for the document download
		// that runs after the permission result.
		itemData = videoListData.get(position - 1);
		String resTag = itemData.getFlag();
		switch (resTag){
			case VIDEOTAG: //视频
				// Opening a video first stops any audio and resets the animated icon.
				stopAnimation();
				if(audioPlayer != null){
					audioPlayer.stop();
				}
				cc_id = itemData.getCc_id();
				zsdName = itemData.getName();
				Intent intent = new Intent(this, RenWuTaYuXiVideoActivity.class);
				intent.putExtra("cc_id", cc_id);
				intent.putExtra("zsdName", zsdName);
				intent.putExtra("yuxi", yuxi);
				intent.putExtra("renwuID", idStr);
				startActivity(intent);
				break;
			case AUDIOTAG: //音频
				cdn_url = videoListData.get(position - 1).getCdn_url();
				readyPlayer(view, R.id.iv_yufuxi, cdn_url);
				//缓存相应的数量，依据来判断录音开启动画的显示
				Integer p = position -1;
				if (integerAudioTags.size() > 0) {//如果当前集合中集合已经存在 则清空
					integerAudioTags.clear();
				} else {//否则添加该条数据的游标值
					integerAudioTags.add(p);
				}

				break;
			case DOCUMENTATIONTAG: //文档
				stopAnimation();
				// Code 0 marks the storage request; the download itself runs only in
				// requestPermissionsSuccess.
				requestCode = 0;
				mPermissionHelper.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
				if(audioPlayer != null){
					audioPlayer.stop();
				}
				break;
			case PICTURETAG:
				stopAnimation();
				if(audioPlayer != null){
					audioPlayer.stop();
				}
				// The picture's cdn_url is passed to the picture screen as its "html" extra.
				String pictureHtml = videoListData.get(position - 1).getCdn_url();
				//跳转至网页界面显示
				Intent pictureIntent = new Intent(this, DownloadPictureActivity.class);
				pictureIntent.putExtra("html", pictureHtml);
				pictureIntent.putExtra("tag", "notitle");
				startActivity(pictureIntent);
				break;
			default:
				break;
		}
	}

	/**
	 *
	 * @param v view
	 * @param viewId 控制动画播放的view的id
	 * @param playUrl 要播放的音频url
     */
	private void readyPlayer(View v,int viewId,String playUrl) {
		// Set the shared URL before playOrToggle(), which compares it with tempUrl to choose between
		// toggling the current player and creating a new one.
		Const.YUNYINURL = playUrl;
		stopAnimation();
		if (mAnimView != null) {
			// Resets the previously animated icon to the static voice image, so only one icon
			// animates at a time.
			mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
			mAnimView = null;
		}
		mAnimView = (ImageView) v.findViewById(viewId);
		// The animation starts before playOrToggle(); if playOrToggle() then pauses the same audio, it stops
		// the animation again.
		startAnimation();
		playOrToggle();
	}
	//同一音频则暂停或继续播放，否则重新创建播放器
	private void playOrToggle() {
		// Same URL: toggles pause and play, but only once the player reports it is prepared;
		// otherwise nothing changes beyond the animation readyPlayer already started.
		if (tempUrl.equals(Const.YUNYINURL)) { //播放器已初始化，点击重复的音频资源
			if (audioPlayer.isPrepared) { //已经初始化播放器了
				if (audioPlayer.isPlaying == true) { //在播放，点击
					audioPlayer.pause();
					stopAnimation(); //停止动画
				} else { //暂停，点击
					audioPlayer.play();
					startAnimation();
				}
			}
		} else { //播放器未初始化，或者初始化了播放器，但是是新的音频资源

			// A new URL is recorded before the old player stops, so the next tap on this item
			// counts as a repeat and toggles.
			tempUrl = Const.YUNYINURL;

			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			playAudio(Const.YUNYINURL);
		}
	}
	//启动当前条目的动画
	public static void startAnimation() {
		if (mAnimView != null) {
			// Swaps in the animation drawable and keeps it in the static field so stopAnimation
			// and a new AudioPlayer can reach it.
			mAnimView.setBackgroundResource(R.drawable.rwt_anima);
			animationDrawable = (AnimationDrawable) mAnimView.getBackground();
			animationDrawable.start();
		}
	}
	//  关闭动画
	public static void stopAnimation() {
		// Needs both the icon and a drawable; it also empties the shared row index list.
		if (mAnimView != null && animationDrawable != null) {
			integerAudioTags.clear();
			animationDrawable.stop();
			mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
		}
	}
	private void playAudio(String url) {
		// The player receives the current icon and drawable, so it is built after readyPlayer set
		// them.
		audioPlayer = new AudioPlayer(mContext, url, mAnimView, animationDrawable);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
		// start is only ever reset to 0, so the toast appears only when the list is empty.
		if(start == videoListData.size()){
			showToast("没有更多数据了");
		}
	}

	@Override
	public void onRefresh() {
		// Pull to refresh is disabled in initView; when run, this waits one second, rebuilds the
		// list from the parsed items and installs a new adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = 0;
				xListView.setPullLoadEnable(true);
				tempvideoListData.clear();
				geneItems();
				listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
				xListView.setAdapter(listAdapter);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Appends the parsed items again and redraws the current adapter.
				geneItems();
				listAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 1000);
	}
	/**
	 * 用非wifi播放的时候弹窗提示
	 */
	private void showDialog(String message, final View view, final int position){
		try {
			final MyDialog alertDialog = new MyDialog(RenWuTaYuXiActivity.this);
			alertDialog.setTitle(getResources().getString(R.string.notice));
			alertDialog.setMessageSize(18.0F);
			// The dialog can only be closed through its buttons.
			alertDialog.setCancelable(false);
			alertDialog.setNegativeButtonGone();
			alertDialog.setMessage(message);
			alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(alertDialog!=null && alertDialog.isShowing()){
						alertDialog.dismiss();
					}
				}
			});
			alertDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The confirmed path calls toViewRenwuRes without the catch used on Wi-Fi, so
					// its errors are not turned into the damaged-file toast.
					toViewRenwuRes(view, position);
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records whether audio was playing before pausing, so onResume restarts only playback the
		// pause interrupted.
		playOnResume = audioPlayer != null && audioPlayer.isPlaying;
		if(audioPlayer!=null){
			audioPlayer.pause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(audioPlayer!=null && playOnResume){
			audioPlayer.play();
		}
	}

	@Override
	public int getPermissionsRequestCode() {
		return requestCode;
	}

	@Override
	public void requestPermissionsSuccess() {
		if(requestCode==10000){ //请求跳转权限页面请求码

		} else if (requestCode == 0) { //获取存储权限后下载文档
			// The file name joins id and name with no separator; id "7" and name "a.pdf" give
			// "7a.pdf".
			String name = itemData.getId() + itemData.getName();
			String url = itemData.getCdn_url();
			DownloadResources downloadResources = new DownloadResources(this, name, url);
			downloadResources.initFile();
		} else if (requestCode == 1) {
		}
	}

	@Override
	@TargetApi(23)
	public void requestPermissionsFail() {
		quanXianTiShiDialog = new QuanXianTiShiDialog(this);
		quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));

		// Each request code picks the message; for 10000 the dialog keeps its default text.
		if(requestCode==10000){ //请求跳转权限页面请求码
		} else if (requestCode == 0) {
			quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
		}else if (requestCode == 1){
			quanXianTiShiDialog.messageTextView.setText("录音权限不可用，请在设置-应用管理-权限中开启");
		}
		quanXianTiShiDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm opens this app's system settings page so the user can grant the
						// permission there.
						goToAppSetting();
					}
				});
		quanXianTiShiDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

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
		// The helper handles the result when it recognizes the request; other results go to the
		// base class.
		if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * 跳转到当前应用的权限设置页
	 */
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mPermissionHelper!=null){
			mPermissionHelper = null;
		}
		// The player and the static icon and animation would hold this screen after it is gone.
		if(audioPlayer != null){
			audioPlayer.stop();
		}
		mAnimView = null;
		animationDrawable = null;
	}

}
