/*
 * Shows one discussion task's topic and lets the student answer with text plus one kind of
 * attachment: up to three photos, one document, or one voice recording. Each request goes out
 * through getData_new with an action number, and the response comes back in refresh under the same
 * number: 396 loads the topic, 395 uploads a file or voice clip, 403 uploads images, and 397 asks
 * for the report. Confirm runs upLoadFile, whose upload reply calls getDisscussReport, and a
 * successful report reply opens the report page and closes this one. The chosen attachment kind is
 * kept in the shared-preferences key "my_choose" ("1" images, "2" file, "3" voice), which the
 * click handlers, onResume and the upload step all read. The buttons first ask for permissions
 * through PermissionHelper, and the requestCode field tells the success and failure callbacks
 * which button started the request.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.dto.Consant;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.RenWuDiscuss;
import com.my.student_for_androidphone.content.dto.RenWuTaDiscussReport;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.AudioRecorderButton;
import com.my.student_for_androidphone.content.util.ConstantSet;
import com.my.student_for_androidphone.content.util.FileOpenUtils;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.Recorder;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务塔讨论题作答页面
 */
public class RenWuTaDiscussActivity extends BaseActivity implements PermissionInterface {
    private EditText mEt_dicusss_topic;
    private EditText mEt_answer;
    /**
     * Attachment buttons plus reset, add-more-pictures and confirm; handlers show, hide and flip
     * the enabled state of these to keep one attachment kind on screen at a time.
     */
    private Button mBtn_sendPicture,mBtn_sendwenjians,mBtn_sendluyins,mBtn_resetImage,mBtn_addPictures,mConfirm;
    /**
     * Task id read from the launching intent's "id" extra; sent as "renwuId" in both the topic and
     * the report requests.
     */
    String renWuId;
    private File tempfile;
    /**
     * Directory prefix for camera captures; the capture file name is appended straight to it, so
     * it is expected to end with a separator.
     */
    private static final String IMAGE_FILE_LOCATION = ConstantSet.LOCALFILE;
    private  File dir;
    private Uri photoUri;
    /**
     * Activity request codes for the camera and the gallery; both results go through getPhotoPath
     * in onActivityResult.
     */
    private static final int FLAG_TAKE_PHOTO = 6;// 照相
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private String path = "";
    private static final int FLAG_CHOOSE_IMG = 5;// 本地相册
    private static final int CROP_REQUEST_CODE = 7;// 结果
    private MediaRecorder recorder;
    private Uri uri;
    private String filePath="";
    /**
     * Used only for stop/reset when a voice answer is cleared and release in onDestroy; voice
     * playback itself goes through audioPlayer.
     */
    final MediaPlayer player = new MediaPlayer();
    private Dialog myRecorderDialog;
    private AudioRecorderButton mAudioRecorderButton;
    /**
     * Last result of the recorder dialog; an empty file path here means no recording is kept.
     */
    private Recorder mrecorder;
    private TextView tv_time;
    /**
     * Static, so a playing clip outlives a single instance; onCreate resets it to null and
     * onDestroy stops it.
     */
    public static AudioPlayer audioPlayer;
    /**
     * Request parameter maps, one per request kind, reused on every call, so a key set by an
     * earlier call stays in the map unless it is overwritten.
     */
    HashMap<String, Object> mapTheme;
    HashMap<String, Object> mapFile;
    HashMap<String, Object> mapReport;
    private List<String> list;
    private File file;
    private String imgUrl = "";
    private String imgAbsolutePath;
    private ImageView mImage_answer0, mImage_answer1, mImage_answer2;
    /**
     * Local paths of chosen photos, parallel to images by index; the three ImageViews cap it at
     * three entries.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Filled in initView with the three answer ImageViews in order, so index i of imagePath shows
     * in images.get(i).
     */
    private List<ImageView> images = new ArrayList<>();
    private String my_paths;
    private String my_choose;
    private File tempFile;
    String file_path;
    private LinearLayout mLinearLayout;
    private RelativeLayout mRlInputAnswer;
    private String message;
    /**
     * Which permission request is pending: 10000 none, 0 photo, 1 voice, 2 file. The click
     * handlers set it before asking, PermissionHelper reads it back through
     * getPermissionsRequestCode, and the success and failure callbacks branch on it.
     */
    private int requestCode = 10000;
    private PermissionHelper mPermissionHelper;
    private QuanXianTiShiDialog quanXianTiShiDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_discuss_renwu);
        mapTheme = new HashMap<String, Object>();
        mapFile = new HashMap<String, Object>();
        mapReport = new HashMap<String, Object>();
        // Clears any player left in the static field by an earlier instance of this page.
        audioPlayer = null;
        // Created before initView so the click handlers set up there can use it.
        mPermissionHelper = new PermissionHelper(this, this);
        initView();

    }

    private void initView() {

          // 题目
        setMimgTitle(R.drawable.title_renwuta);
        setHelpHtml("https://help.example/v2/link/help_renwuta.html");
        mRlInputAnswer = (RelativeLayout)findViewById(R.id.rlInputAnswer);
        mLinearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        mEt_dicusss_topic = (EditText) findViewById(R.id.et_dicusss_topic);
        mEt_answer = (EditText) findViewById(R.id.et_answer);
        mBtn_sendPicture = (Button) findViewById(R.id.btn_sendPicture);
        mBtn_sendwenjians = (Button) findViewById(R.id.btn_sendwenjians);
        mBtn_sendluyins = (Button) findViewById(R.id.btn_sendluyins);
        mImage_answer0 = (ImageView) findViewById(R.id.image_answer0);
        mImage_answer1 = (ImageView) findViewById(R.id.image_answer1);
        mImage_answer2 = (ImageView) findViewById(R.id.image_answer2);
        mBtn_resetImage = (Button) findViewById(R.id.btn_resetImage);
        mBtn_addPictures = (Button) findViewById(R.id.btn_addPictures);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mConfirm = (Button) findViewById(R.id.confirm);
        images.add(mImage_answer0);
        images.add(mImage_answer1);
        images.add(mImage_answer2);
        // If the extra is missing this is null and is sent as null in the request maps.
        renWuId = getIntent().getStringExtra("id");
        // Fires the topic request (action 396); the text is filled in later by refresh.
        getData();//获取题目
        setListener();

    }

    /**
     * Builds the photo source popup (camera, gallery, cancel); it is shown from the send-picture
     * permission callback and from the add-pictures button.
     */
    private void initPop() {
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the outside-touch setting below can dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_TakePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btn_ChosePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btn_Cancle = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the dimmed area around the buttons closes the popup without choosing.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 拍照按钮
        btn_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo answer excludes file and voice, so their buttons are hidden before the
                // camera opens.
                mBtn_sendwenjians.setVisibility(View.GONE);
                mBtn_sendluyins.setVisibility(View.GONE);
                pop.dismiss();
                ll_popup.clearAnimation();
                // 创建目录
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    // Creates the capture directory on first use; the file name is the current
                    // time in milliseconds plus "userTemp.jpg", so each capture gets a new file.
                    dir = new File(IMAGE_FILE_LOCATION);
                    if (!dir.exists()) {
                        dir
                                .mkdirs();
                    }
                    tempfile = new File(
                            IMAGE_FILE_LOCATION + System.currentTimeMillis()
                                    + "userTemp.jpg");
                    // photoUri holds the plain file path, not a file URI, so getPhotoPath can use
                    // its string form directly as a local path when the camera returns no data.
                    photoUri = Uri.parse(tempfile.getPath());
                    path = photoUri.toString();
                    // EXTRA_OUTPUT makes the camera write the full image to tempfile rather than
                    // returning a thumbnail.
                    startActivityForResult(new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                            MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile)),
                            FLAG_TAKE_PHOTO);
                } else {
                    // 显示吐司
                    showToast("请检查SDCard！");
                }
            }
        });
        // 选择照片
        btn_ChosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtn_sendwenjians.setVisibility(View.GONE);
                mBtn_sendluyins.setVisibility(View.GONE);
                pop.dismiss();
                ll_popup.clearAnimation();
                // ACTION_PICK with an image type opens the gallery; the returned content URI is
                // turned into a path in getPhotoPath.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, FLAG_CHOOSE_IMG);

            }
        });
        // 取消按钮
        btn_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // Cancel brings back all three attachment buttons and clears the stored picture
                // string, but imagePath itself is left as it is.
                mBtn_sendwenjians.setVisibility(View.VISIBLE);
                mBtn_sendluyins.setVisibility(View.VISIBLE);
                mBtn_sendPicture.setVisibility(View.VISIBLE);
                mBtn_sendPicture.setEnabled(mBtn_sendPicture.isEnabled());
                mBtn_resetImage.setVisibility(View.GONE);
                mImage_answer0.setVisibility(View.GONE);
                SharedPrefsUtil.putValue(mContext, "pictureString", "");
            }
        });

    }

    /**
     *  展示报告页面
     */
    private void getDisscussReport(String answerFileUrl) {
        // Builds and sends the report request (action 397). It must run after upLoadFile, which
        // sets my_choose; on the path through refresh, answerFileUrl is the server path or paths
        // of the upload.
        String mAnswer = mEt_answer.getText().toString();
        mapReport.put("userId", mSharedPreferences.getString("userID", ""));
        mapReport.put("renwuId", renWuId);
        JSONObject obj =new JSONObject();
        try {
            // Text and file URL are always present in the JSON, as an empty string when missing or
            // null.
            if(!TextUtils.isEmpty(mAnswer)){
                obj.put("answer", mAnswer);
            }else{
                obj.put("answer", "");
            }
            if(answerFileUrl!=null){
                obj.put("answerFileUrl",answerFileUrl);
            }else{
                obj.put("answerFileUrl", "");
            }
            // The choice code maps to a different server fileType: images "1" gives "1", file "2"
            // gives "3", voice "3" gives "2". With no choice ("") no fileType key is written.
            if(my_choose.equals("1")){
                obj.put("fileType","1");
            }else if(my_choose.equals("2")){
                obj.put("fileType","3");
            }else  if(my_choose.equals("3")){
                obj.put("fileType","2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapReport.put("list", obj);
        // The JSON object goes into the map as the value of "list"; the reply is handled in
        // refresh case 397.
        getData_new(mapReport, 397);
        // Playback is stopped as the answer is submitted, and the static field is cleared so the
        // next page starts without a player.
        if (audioPlayer!=null)
            audioPlayer.stop();
        audioPlayer = null;
    }

    /**
     *  上传文件或音频
     */
    private void upLoadFile() {
        // Reads the current choice and copies the picked file (for "2") or the recorded or picked
        // audio path (for "3") into preferences, so the checks below read one source for both.
        my_choose = SharedPrefsUtil.getValue(mContext, "my_choose", "");
        if (my_choose.equals("2")) {
            // A File's string form is its path; after reset sets file to new File(""), this stores
            // "" and the file branch below is skipped.
            if (file != null) {
                SharedPrefsUtil.putValue(mContext, "my_file", file + "");
            } else {
                SharedPrefsUtil.putValue(mContext, "my_file", "");
            }
        } else if (my_choose.equals("3")) {
            SharedPrefsUtil.putValue(mContext, "my_uri", filePath);
        }

        // Same user id key as the other requests, but spelled "userID" in this map rather than
        // "userId".
        mapFile.put("userID", mSharedPreferences.getString("userID", ""));
        String my_uri = SharedPrefsUtil.getValue(mContext, "my_uri", "");
        String my_file = SharedPrefsUtil.getValue(mContext, "my_file", "");

        // Nothing to send: no audio, no file, no photos and no text. A warning dialog is shown and
        // no request is made, so text alone is enough to go on.
        if (TextUtils.isEmpty(my_uri) && TextUtils.isEmpty(my_file) && imagePath.size() == 0 && TextUtils.isEmpty(mEt_answer.getText().toString())) {
            inidialog(6);
        }else {
            // Precedence is audio first, then file, then images, then an empty upload. Each file
            // upload sends the content as a base64 string with the extension taken after the last
            // dot: "/sdcard/a.pdf" gives "pdf"; a path with no dot gives lastIndexOf -1 + 1 = 0,
            // so the whole path is sent as the extension.
            if (!TextUtils.isEmpty(my_uri)) {
                mapFile.put("file", changewenjianToBase(my_uri));
                mapFile.put("ext", my_uri.substring(my_uri.lastIndexOf(".") + 1));
                getData_new(mapFile, 395);
            } else if (!TextUtils.isEmpty(my_file)) {
                mapFile.put("file", changewenjianToBase(my_file));
                mapFile.put("ext", my_file.substring(my_file.lastIndexOf(".") + 1));
                getData_new(mapFile, 395);
            } else {
                // Each photo becomes a {file, ext:"jpg"} object in one JSON array sent as "data"
                // under action 403, whose reply is a list of server paths.
                if (imagePath != null && imagePath.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int k = 0; k < imagePath.size(); k++) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("file", changeImgToBase(imagePath.get(k)));
                            obj.put("ext", "jpg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(obj);
                    }
                    mapFile.put("data", jsonArray);
                    getData_new(mapFile, 403);
                } else {
                    // Text-only answers still go through the upload action 395 with empty fields,
                    // so the report request is always sent from the upload reply.
                    mapFile.put("file", "");
                    mapFile.put("ext", "");
                    getData_new(mapFile, 395);
                }
            }
            // The file and voice keys are cleared once a request is sent; the choice stays until
            // the report opens, so a submit again after a failed report sends the same kind.
            // They are not cleared when the empty-answer dialog is shown.
            SharedPrefsUtil.putValue(mContext, "my_file", "");
            // Note the existing comment: the keys cleared here are the file and voice keys, not
            // "my_choose".
            SharedPrefsUtil.putValue(mContext, "my_uri", "");
        }
    }



    @Override
    public void refresh(Object... param) {
        try {
            int action = (Integer) param[0];
            Object result = param[1];
            switch (action) {
                // Topic reply: state 1 fills the topic field; any other state or a null result
                // opens the error dialog, whose confirm button closes the page.
                case 396:// 获取题目
                    RenWuDiscuss renWuDiscuss = (RenWuDiscuss) result;
                    if (renWuDiscuss != null) {
                        if (renWuDiscuss.getState() == 1) {
                            String discussTheme = renWuDiscuss.getData().getDiscussTheme();
                            mEt_dicusss_topic.setText(discussTheme);
                        } else {
                            showErrorDialog(renWuDiscuss.getMessage(),"题目获取失败");
                        }
                    } else {
                        showErrorDialog("","题目获取失败");
                    }
                    break;
                case 397:// 获取报告页面
                    RenWuTaDiscussReport renWuTaDiscussReport = (RenWuTaDiscussReport) result;
                    if (renWuTaDiscussReport != null) {
                        if (renWuTaDiscussReport.getState() == 1) {
                            // Report ready: the report page gets the html URL, the task id and
                            // fixed "did" and "renwuType" extras. SINGLE_TOP reuses that page if
                            // it is already on top.
                            Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                            intent.putExtra("did", "200++");
                            intent.putExtra("html", renWuTaDiscussReport.getData().getHtmlurl());
                            intent.putExtra("id", renWuId);
                            intent.putExtra("renwuType", "14");
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // The choice is cleared only once the report opens, so a resubmit
                            // after a failed report still knows the attachment kind.
                            SharedPrefsUtil.putValue(mContext, "my_choose", "");
                            finish();
                        } else if (renWuTaDiscussReport.getState() == 0) {
                            Toast.makeText(this, "任务不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialogForRepoet();
                        }
                    } else {
                        showDialogForRepoet();
                    }
                    break;
                case 395:// 音频或者文件上传
                    WenjianPath wenjianpath = (WenjianPath) result;
                    // State is a string here; any state but "0" counts as success. On failure
                    // file_path keeps its earlier value (null before the first success), and the
                    // report is still requested.
                    if (wenjianpath != null && !"0".equals(wenjianpath.getState())) {
                        showToast("上传成功");
                        file_path = wenjianpath.getData();
                    }
                    getDisscussReport(file_path);
                    break;
                case 403:// 图片上传
                    ImgPaths imgPath = (ImgPaths) result;
                    // Server paths are joined with commas: ["a","b"] builds "a,b," and the
                    // substring drops the last comma, giving "a,b".
                    if (imgPath != null && !"0".equals(imgPath.getState())) {
                        showToast("上传成功");
                        List<String> data = imgPath.getData();
                        // A submit again (after a failed report) joins only the new uploads.
                        imgUrl = "";
                        for (int k = 0; k < data.size(); k++) {
                            imgUrl += data.get(k) + ",";
                        }
                        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
                    }
                    // As with files, the report is requested whatever the upload state; after a
                    // failed upload imgUrl keeps its earlier value.
                    getDisscussReport(imgUrl);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try/catch, so the progress dialog is closed even when handling a response
        // throws.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * A non-empty server message wins over the fallback text; the message field is read by
     * inidialog(2), which closes the page on confirm.
     */
    private void showErrorDialog(String serverMessage,String fallbackMessage) {
        if (serverMessage!=null&&!"".equals(serverMessage)){
            message = serverMessage;
        }else{
            message= fallbackMessage;
        }
        inidialog(2);
    }


    /**
     * 获取讨论题
     */
    private void getData() {
        // Topic request; its reply arrives in refresh case 396.
        mapTheme.put("userId", mSharedPreferences.getString("userID", ""));
        mapTheme.put("renwuId", renWuId);
        getData_new(mapTheme, 396);
    }

    /**
     * 事件监听
     */
    private void setListener() {
        // 发送照片
        mBtn_sendPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //两个权限申请
                requestCode = 0;
                // Camera plus storage are asked together; on success the photo source popup opens
                // under this button.
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // 上传文件
        mBtn_sendwenjians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the file picker opens and the choice becomes "2".
                requestCode = 2;
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // 发送语音
        mBtn_sendluyins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode = 1;
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
            }
        });
        // 添加图片
        mBtn_addPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding more photos skips the permission request, since photos were already
                // allowed for the first one.
                SharedPrefsUtil.putValue(mContext, "my_choose", "1");
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                mBtn_addPictures.getLocationOnScreen(location_add_btn);
                // The x position comes from the button's screen position; the y offset is fixed at
                // 450.
                pop.showAtLocation(mBtn_addPictures, Gravity.START,
                        location_add_btn[0], 450);
            }
        });
        // Tapping the single attachment preview opens the picked document for "2" or toggles voice
        // playback for "3"; photos use the separate image views.
        mImage_answer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_choose = SharedPrefsUtil.getValue(mContext, "my_choose", "");
                if (my_choose.equals("2")) {
                    Log.i("filemy", "onClick: " + file);
                    FileOpenUtils.openFile(RenWuTaDiscussActivity.this, file);
                } else if (my_choose.equals("3")) {
                    if (!(filePath.equals(""))) {
                        mImage_answer0.setImageResource(R.drawable.rwt_anima);
                        // Frame 2 of the animation is selected and held still so the icon shows
                        // one frame until playAudio starts it.
                        AnimationDrawable animationDrawable = (AnimationDrawable) mImage_answer0.getDrawable();
                        animationDrawable.selectDrawable(2);
                        animationDrawable.stop();
                        playAudio(animationDrawable, filePath);
                    } else {
                        Toast.makeText(RenWuTaDiscussActivity.this, "此录音不能播放", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(RenWuTaDiscussActivity.this, "亲,您没有选择哦！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // 重新上传
        mBtn_resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the current attachment of whichever kind my_choose names and brings
                // back all three attachment buttons; the choice key itself stays set.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                audioPlayer = null;
                mBtn_sendwenjians.setVisibility(View.VISIBLE);
                mBtn_sendluyins.setVisibility(View.VISIBLE);
                mBtn_sendPicture.setVisibility(View.VISIBLE);
                my_choose = SharedPrefsUtil.getValue(mContext, "my_choose", "");
                // For photos the path list, the stored picture keys and all three image views are
                // cleared, and the send-picture button is enabled again.
                if (my_choose.equals("1")) {
                    mBtn_sendPicture.setEnabled(true);
                    SharedPrefsUtil.putValue(mContext, "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, "my_paths", "");
                    for (int i = 0; i < images.size(); i++) {
                        images.get(i).setVisibility(View.GONE);
                    }
                    if (imagePath != null) {
                        imagePath.clear();
                    }
                    mBtn_addPictures.setVisibility(View.GONE);
                } else if (my_choose.equals("2")) {
                    // Flips the file button back; the picker result flipped it off, so the two
                    // flips must stay paired to leave it enabled.
                    mBtn_sendwenjians.setEnabled(!mBtn_sendwenjians.isEnabled());
                    SharedPrefsUtil.putValue(mContext, "my_file", "");
                    // An empty File makes upLoadFile store "" for "my_file", so no document is
                    // sent after a reset.
                    file = new File("");
                } else if (my_choose.equals("3")) {
                    // An empty recorder path is what the recorder dialog's dismiss listener treats
                    // as "nothing recorded".
                    if (mrecorder!=null){
                        mrecorder.setFilePath("");
                    }
                    tv_time.setVisibility(View.GONE);
                    mBtn_sendluyins.setEnabled(!mBtn_sendluyins.isEnabled());
                    SharedPrefsUtil.putValue(mContext, "my_uri", "");
                    // stop then reset returns the MediaPlayer to its idle state so it can be
                    // reused.
                    player.stop();
                    player.reset();
                    filePath ="";
                }
                mBtn_resetImage.setVisibility(View.GONE);
                mImage_answer0.setVisibility(View.GONE);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLoadFile();
            }
        });
        // The popup is built after the listeners but before any click can reach it, since the
        // click handlers read pop and ll_popup.
        initPop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the zoom page or the gallery, the chosen photos and button states are
        // restored from imagePath.
        if (SharedPrefsUtil.getValue(this, "my_choose", "").equals("1")) {
            showChosenImages();
        }
    }

    /**
     * 播放语音
     *
     * @param animationDrawable
     * @param audioUrl
     */
    private void playAudio(AnimationDrawable animationDrawable, String audioUrl) {
        // One player per clip: the first tap creates and starts it. Later taps only act once the
        // player reports it is prepared, toggling pause and play along with the icon animation;
        // before that, taps do nothing.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mContext, audioUrl, mImage_answer0, animationDrawable, tv_time);
            audioPlayer.play();
            animationDrawable.start();
        } else {
            if (audioPlayer.isPrepared) {
                if (audioPlayer.isPlaying) {
                    audioPlayer.pause();
                    animationDrawable.stop();
                } else {
                    audioPlayer.play();
                    animationDrawable.start();
                }
            }
        }
    }


    /**
     * Shows a notice dialog on the activity on top: when Utils says this page is not on top, the
     * dialog is built on the activity MainService returns for the top activity's name.
     */
    public void inidialog(int type) {
        Activity activity = this;
        if(!Utils.isTopActivy(this)){
            activity = MainService.getActivityByName(Utils.getTopActivity(this));
        }
        MyDialog my = new MyDialog(activity);
        my.setTitle(getResources().getString(R.string.notice));
        // Type 2 closes the page on confirm; type 6 (empty answer) only closes the dialog. Any
        // other type shows the title with no message set.
        switch (type) {
            case 2:// 获取题目错误
                my.setMessage(message);
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 返回上页
                                finish();
                            }
                        });
                break;
            case 6:
                my.setMessage(getResources().getString(
                         R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
        my.setMessageSize(18);
        // Not cancelable, so the confirm button is the only way out of either dialog.
        my.setCancelable(false);
        my.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery successes both go through getPhotoPath; getPhotoPath falls back to
        // photoUri when the camera returns no data.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            getPhotoPath(data);
        } else if (requestCode == FLAG_TAKE_PHOTO && resultCode == RESULT_OK) {
            getPhotoPath(data);
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == FLAG_CHOOSE_IMG
                || resultCode == Activity.RESULT_CANCELED && requestCode == FLAG_TAKE_PHOTO) {
            mBtn_sendwenjians.setVisibility(View.VISIBLE);
            mBtn_sendluyins.setVisibility(View.VISIBLE);
            mBtn_sendPicture.setVisibility(View.VISIBLE);
            mBtn_sendPicture.setEnabled(mBtn_sendPicture.isEnabled());
            mBtn_resetImage.setVisibility(View.GONE);
            mImage_answer0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, "pictureString", "");
        }
        // Result code 0 is taken as an audio pick: the file path is read from the returned content
        // URI and the voice preview is shown.
        if (resultCode == RESULT_OK && 0 == requestCode) {
            uri = data.getData();
            filePath  = getAudioFilePathFromUri(uri);
            if (uri != null && !uri.equals("")) {
                mImage_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                mBtn_sendluyins.setEnabled(!mBtn_sendluyins.isEnabled());
                mBtn_resetImage.setVisibility(View.VISIBLE);
                mImage_answer0.setVisibility(View.VISIBLE);
            }
            Log.d("adadfafafa", uri + "");
        } else if (resultCode == Activity.RESULT_CANCELED&&0 == requestCode) {
            mBtn_sendwenjians.setVisibility(View.VISIBLE);
            mBtn_sendluyins.setVisibility(View.VISIBLE);
            mBtn_sendPicture.setVisibility(View.VISIBLE);
            mBtn_sendluyins.setEnabled(mBtn_sendluyins.isEnabled());
            mBtn_resetImage.setVisibility(View.GONE);
            mImage_answer0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, "my_uri", "");
        }

        // File picker result; the picker runs in single-select mode, so the first entry of the
        // returned list is the chosen file.
        if (resultCode == RESULT_OK && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            list = data.getStringArrayListExtra(Constant.RESULT_INFO);
            Toast.makeText(getApplicationContext(), "选中了" + list.size() + "个文件", Toast.LENGTH_SHORT).show();
            // The file button is flipped off only when something was picked; reset flips it back.
            if (list.size() != 0) {
                mImage_answer0.setImageResource(R.drawable.wenjian);
                mBtn_sendwenjians.setEnabled(!mBtn_sendwenjians.isEnabled());//设置按钮不能点击
                mBtn_resetImage.setVisibility(View.VISIBLE);
                mImage_answer0.setVisibility(View.VISIBLE);
            }
            file = new File(list.get(0));
        } else if (resultCode == Activity.RESULT_CANCELED && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            mBtn_sendwenjians.setVisibility(View.VISIBLE);
            mBtn_sendluyins.setVisibility(View.VISIBLE);
            mBtn_sendPicture.setVisibility(View.VISIBLE);
            mBtn_sendwenjians.setEnabled(mBtn_sendwenjians.isEnabled());
            mBtn_resetImage.setVisibility(View.GONE);
            mImage_answer0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, "my_file", "");
        }
    }


    //从uri中获取音频的路径
    private String getAudioFilePathFromUri(Uri uri) {
        // Reads the DATA column of the first row of the content URI's query as the file path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        return cursor.getString(index);
    }

    /**
     * 返回键结束当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page. Every key is reported as handled by returning true, and the time
        // label is hidden on any key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        tv_time.setVisibility(View.GONE);
        return true;
    }


    /**
     * 录音弹窗
     */
    private void showRecorderDialog() {
        // Recorder dialog: a completed recording becomes the voice answer. Closing it without one
        // restores the attachment buttons.
        myRecorderDialog = new AlertDialog.Builder(this).create();
        myRecorderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Closes on the first back press only (repeat count 0); returning false leaves the
                // key to the default handling too.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0)
                    myRecorderDialog.dismiss();
                return false;
            }
        });
        myRecorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // No recorder result yet, or an empty path, means nothing was recorded, so the
                // page goes back to offering all three kinds.
                if (mrecorder == null || mrecorder.getFilePath().equals("")) {
                    mBtn_sendwenjians.setVisibility(View.VISIBLE);
                    mBtn_sendluyins.setVisibility(View.VISIBLE);
                    mBtn_sendPicture.setVisibility(View.VISIBLE);
                    mBtn_resetImage.setVisibility(View.GONE);
                    mImage_answer0.setVisibility(View.GONE);
                }
            }
        });
        myRecorderDialog.show();
        Window window = myRecorderDialog.getWindow();
        // The window's content is swapped for the recorder layout after show(), and the record
        // button is then looked up in that window.
        window.setContentView(R.layout.dailog_set_password);
        mAudioRecorderButton = (AudioRecorderButton) window.findViewById(R.id.recorderButton);
        mAudioRecorderButton
                .setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {
                    @Override
                    public void onFinish(float seconds, String FilePath) {
                        // An empty path means the recording was not kept, and the dialog stays
                        // open for another try.
                        mrecorder = new Recorder(seconds, FilePath);
                        if (!mrecorder.getFilePath().equals("")){
                            filePath = mrecorder.getFilePath();
                            SharedPrefsUtil.putValue(mContext,"my_uri",mrecorder.getFilePath());
                            myRecorderDialog.dismiss();
                            mImage_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                            // Flips the voice button from the enabled state it was clicked in to
                            // disabled; reset flips it back.
                            mBtn_sendluyins.setEnabled(!mBtn_sendluyins.isEnabled());
                            mBtn_resetImage.setVisibility(View.VISIBLE);
                            mImage_answer0.setVisibility(View.VISIBLE);
                            mBtn_sendPicture.setVisibility(View.GONE); //语音图片时只能存在一种
                            mBtn_sendwenjians.setVisibility(View.GONE); //语音或文件时只能存在一种
                        }
                    }
                });


    }

    /**
     * 展示选择之后的图片
     */
    public void setImageViewAnswer(List<String> imagePath) {
        // Stores the list as the current photo list and loads each path into the view with the
        // same index. The list must hold at most three entries, one per answer image view.
        this.imagePath = imagePath;
        if (SharedPrefsUtil.getValue(this, "my_choose", "").equals("1")) {
            for (int i = 0; i < imagePath.size(); i++) {
                images.get(i).setVisibility(View.VISIBLE);
                File file = new File(imagePath.get(i));
                Glide.with(this).load(file).into(images.get(i));
                setImageViewClickListener(i);
            }
        }
    }

    /**
     * 展示界面上图片，点击可实现查看大图效果
     *
     * @param index
     */
    public void setImageViewClickListener(final int index) {
        // Each view opens the zoom page for the path at its own index at click time, so a later
        // change to imagePath is picked up.
        images.get(index).setVisibility(View.VISIBLE);
        images.get(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath != null && imagePath.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", imagePath.get(index)));
                }
            }
        });
    }


    /**
     * 取消选择图片只显示文件以及语音
     */
    private void showChosenImages() {
        // At three photos only the buttons are set (add hidden, reset shown); the images are not
        // reloaded here. With one or two, the images are reloaded and the add button stays
        // visible.
        if (imagePath != null && imagePath.size() == 3) {//此时添加图片不能再点击
            mBtn_addPictures.setVisibility(View.GONE);
            mBtn_sendwenjians.setVisibility(View.GONE);
            mBtn_sendluyins.setVisibility(View.GONE);
            mBtn_resetImage.setVisibility(View.VISIBLE);
        } else if (imagePath != null && imagePath.size() > 0) {
            mBtn_sendPicture.setEnabled(false);
            mBtn_resetImage.setVisibility(View.VISIBLE);
            mBtn_sendwenjians.setVisibility(View.GONE);
            mBtn_sendluyins.setVisibility(View.GONE);
            mBtn_addPictures.setVisibility(View.VISIBLE);
            for (int j = 0; j < imagePath.size(); j++) {
                images.get(j).setVisibility(View.VISIBLE);
                File file = new File(imagePath.get(j));
                Glide.with(this).load(file).into(images.get(j));
            }
        }
    }

    /**
     * 获取图片的path
     *
     * @param data
     */
    public void getPhotoPath(Intent data) {
        // Reset first so a path from an earlier pick cannot be added again if this one fails.
        my_paths = "";
        Cursor cursor = null;
        try {
            if (data != null && data.getData() != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // A URI with an authority is a content URI and is queried for its DATA column; one
                // without (a file URI) gives its path directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = managedQuery(uri,
                            proj,
                            null,
                            null,
                            null);
                    // 获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    my_paths = cursor.getString(column_index);
                } else {
                    my_paths = uri.getPath();
                }
            } else if (photoUri != null) {
                // The camera with EXTRA_OUTPUT may return no data; then the capture file path
                // saved in photoUri is used.
                my_paths = photoUri.toString();
            }
            // An empty or null path shows "image not found" and adds nothing; any exception above
            // shows the same toast.
            if ((my_paths == null) || "".equals(my_paths)) {
                Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
            } else {
                if (cursor != null && !cursor.isClosed()) {
                    if (android.os.Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
                mBtn_sendPicture.setEnabled(false);
                mBtn_resetImage.setVisibility(View.VISIBLE);
                // Appends the new photo; at the third one the add button is hidden so the list
                // cannot grow past the three image views.
                imagePath.add(my_paths);
                my_paths = "";
                if (imagePath.size() == 3) {
                    mBtn_addPictures.setVisibility(View.GONE);
                }
                setImageViewAnswer(imagePath);
            }
        } catch (Exception e) {
            Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the photo paths with the page; the MediaPlayer is released below and cannot be
        // used after this.
        if (imagePath != null) {
            imagePath.clear();
        }
        // The static voice player would play on, and hold this page, after it is left.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        player.release();
        if (mPermissionHelper!=null){
            mPermissionHelper=null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收预览页面发送的信息,做界面刷新。
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MessageEvent messageEvent) {
        // Only the message string compared here triggers a refresh; the buttons and images are
        // restored to match how many photos are held (three, some, or none).
        if (messageEvent.getMessage().equals("返回")) {
            if (imagePath.size() == 3) {
                mBtn_addPictures.setVisibility(View.GONE);
            } else if (imagePath.size() > 0) {
                mBtn_sendPicture.setEnabled(false);
                mBtn_sendwenjians.setVisibility(View.GONE);
                mBtn_sendluyins.setVisibility(View.GONE);
                for (int j = 0; j < imagePath.size(); j++) {
                    images.get(j).setVisibility(View.VISIBLE);
                    File file = new File(imagePath.get(j));
                    Glide.with(this).load(file).into(images.get(j));
                }
            } else {
                mBtn_sendwenjians.setVisibility(View.VISIBLE);
                mBtn_sendluyins.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return requestCode;
    }

    @Override
    public void requestPermissionsSuccess() {
        // 10000 means no button started the request, and nothing happens.
        if (requestCode == 10000) {

        } else if (requestCode == 0) {//拍照读写
            // Photo choice is stored before the popup opens so the camera and gallery results are
            // treated as images.
            SharedPrefsUtil.putValue(this, "my_choose", "1");
            ll_popup.startAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.activity_translate_in));
            int[] location_add_btn = new int[2];
            mBtn_sendPicture.getLocationOnScreen(location_add_btn);
            pop.showAtLocation(mBtn_sendPicture, Gravity.START,
                    location_add_btn[0], 450);
        } else if (requestCode == 1) {//语音
            // Voice excludes the other two kinds, so their buttons are hidden before the recorder
            // opens.
            SharedPrefsUtil.putValue(mContext, "my_choose", "3");//3表示语音
            mBtn_sendPicture.setVisibility(View.GONE);
            mBtn_sendwenjians.setVisibility(View.GONE);
            showRecorderDialog();
        } else if (requestCode == 2) {//文件读写
            // The picker is limited to single selection and to txt, ppt, pptx, doc, docx and pdf
            // files; its result comes back under Consant.REQUESTCODE_FROM_ACTIVITY.
            SharedPrefsUtil.putValue(mContext, "my_choose", "2");//2表示文件
            mBtn_sendluyins.setVisibility(View.GONE);
            mBtn_sendPicture.setVisibility(View.GONE);
            //调动文件获取
            new LFilePicker()
                    .withActivity(this)
                    .withRequestCode(Consant.REQUESTCODE_FROM_ACTIVITY)
                    .withTitle("文件选择")
                    .withMutilyMode(false)
                    .withFileFilter(new String[]{".txt", ".ppt", ".docx", ".pptx", ".doc", ".pdf"})//指定文件类型
                    .start();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissionsFail() {//当用户永久禁止后引导去设置中重新开启权限
        // Same request-code routing as the success callback, choosing which permission the message
        // names; 10000 leaves the message unset.
        quanXianTiShiDialog = new QuanXianTiShiDialog(this);
        quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));
        if (requestCode == 10000) {

        } else if (requestCode == 0) {//拍照读写
            quanXianTiShiDialog.messageTextView.setText("相机权限不可用，请在设置-应用管理-权限中开启");
        } else if (requestCode == 1) {//语音
            quanXianTiShiDialog.messageTextView.setText("麦克风权限不可用，请在设置-应用管理-权限中开启");
        } else if (requestCode == 2) {//文件读写
            quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        quanXianTiShiDialog.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page so the user can turn the
                        // permission back on.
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
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // PermissionHelper handles the result first; only a result it does not claim goes to the
        // default handling.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The settings page returns with request code 123, which none of the branches in
        // onActivityResult handle.
        startActivityForResult(intent, 123);
    }
}
