/*
 * Lets a student type an answer to a task shown as a web page and attach one kind of extra:
 * several pictures, a single picture, one document file or a voice recording. All answer state
 * lives in SharedPrefsUtil. Keys are built from userID plus either mRenWuId, position and i (type
 * "1") or renwuID and mPositon (otherwise). A my_choose entry of "1", "2" or "3" marks which
 * attachment kind is active. Attach buttons first ask PermissionHelper for permissions and record
 * in requestCode which flow to continue; the success callback opens the photo popup, the recorder
 * dialog or the file picker, whose results come back through onActivityResult and getPhotoPath.
 * Leaving by back or confirm goes through goBack, which stores the answer and attachment paths and
 * returns the text to the caller.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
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
import com.my.student_for_androidphone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidphone.content.dto.Consant;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.util.AudioRecorderButton;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ConstantSet;
import com.my.student_for_androidphone.content.util.FileOpenUtils;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.Recorder;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;
import com.my.student_for_androidphone.content.view.ReportAudioDialog;
import com.my.student_for_androidphone.content.view.WrongSubmit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写答案的界面
 */
public class InputAnswerActivity2 extends BaseActivity implements View.OnClickListener, PermissionInterface {
    private Uri photoUri;// 拍照时临时文件的Uri
    private TextView textView, tv_time;
    private RelativeLayout rlInputAnswer;
    private Button confirm, btn_resetImage;
    private WrongSubmit wrongsubmit;
    private WebView mwbContent;
    private EditText et_answer;
    /**
     * tempAnswer holds the answer text: seeded from the intent, overwritten from et_answer on back
     * or confirm, then stored and returned by goBack. type selects the key scheme, and html is the
     * URL loaded into mwbContent.
     */
    private String tempAnswer, html, type, renwu, renwuID;
    /**
     * position and i (with type "1") or mPositon (otherwise) come from the intent and are appended
     * as digits to every SharedPrefsUtil key, which keeps the stored answers of different items
     * apart.
     */
    private int position, i, mPositon;
    /**
     * The result code that goBack returns through setResult. initData sets it to 1 or 0, so the
     * caller sees 1 or 0 rather than Activity.RESULT_OK (-1).
     */
    private int resultCode = 0;
    private String my_paths;
    /**
     * Picture paths saved on an earlier visit under the imagePath list key, read only in
     * new-homework mode (type and renwutype both null); cancleChooseImg falls back to it when
     * imagePath is empty.
     */
    private List<Serializable> oldImagePath;
    /**
     * The chosen document, null until a file is picked. Reset sets it to new File(""), whose
     * string form is "", so confirm then counts no file.
     */
    private File file;

    /**
     * 照片的本地存储地址
     */
    private static final String IMAGE_FILE_LOCATION = ConstantSet.LOCALFILE;
    private static final int FLAG_CHOOSE_IMG = 5;// 相册选取闪照
    private static final int FLAG_TAKE_PHOTO = 6; // 拍摄闪照
    private static final int FLAG_CHOOSE_RECORDER = 7; // 录音闪照
    /**
     * Photo source popup built once in Init; its buttons take a picture, pick one from the gallery
     * or cancel.
     */
    private PopupWindow pop = null;
    private Button mBtn_addPicture, btn_sendPicture, btn_sendwenjians, btn_sendluyins;
    private LinearLayout ll_popup;
    private String pictureString = "";// 存储添加图片后的地址

    private String path = "";// 存储图片的路径
    private Bitmap bm; // 用于存储图片
    private Dialog myRecorderDialog;
    private MediaRecorder recorder;
    private String mrecorderString;

    private AudioRecorderButton mAudioRecorderButton;
    /**
     * Result of the last finished recording; the recorder dialog's dismiss listener checks whether
     * its file path is non-empty to decide if the voice attachment stays shown.
     */
    private Recorder mrecorder;
    private Map<Integer, Button> btnMap;
    private File audioFile;

    private final int UP_LOAD = 1;
    private final int DOWN_LOAD = 2;
    /**
     * Path of the current recording; "" means none, which confirm, goBack and the playback tap all
     * test for.
     */
    private String filePath = "";

    // 播放用到的
    private int num = 0;
    private Uri uri;
    /**
     * Static player for the voice attachment, created lazily by palyAudio on the first tap.
     * onCreate nulls it, and reset, confirm and back pause it and then null it, so the next tap
     * builds a fresh one.
     */
    public static AudioPlayer audioPlayer;
    private MediaPlayer mediaPlayer;
    private Bitmap myBitmap;

    // 相册选择和录音
    private String recorderStrings;//获取录音文件
    private String fileStrings;//获取上传文件
    private String pictureStrings;//获取相册中的图片文件
    private String my_choose;
    private String my_chooses;
    private ImageView image_answer0;
    // 添加图片时使用

    private int ispicture = 0;
    private int isplay = 0;
    private File dir;
    private File tempfile;
    // 上传文件使用
    private List<String> list;
    private boolean isstart = false;
    private String mRenWuId;

    private MediaRecorder mediaRecorder = new MediaRecorder();
    private String filename;
    /**
     * Stopped and reset when a recording is reset and in goBack, and released in onDestroy.
     */
    final MediaPlayer player = new MediaPlayer();
    private String renwutype;
    private ImageView image_answer1;
    private ImageView image_answer2;
    /**
     * Paths of pictures added in new-homework mode, in display order. Entry j is drawn in
     * images.get(j), so the list must not grow past three, the number of image views.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * The three answer ImageViews, filled in initView in the order image_answer0, 1, 2.
     */
    private List<ImageView> images = new ArrayList<>();
    private QuanXianTiShiDialog quanXianTiShiDialog;
    private PermissionHelper mPermissionHelper;
    /**
     * Serves both as the code PermissionHelper is asked with and as the flow to run once
     * permissions resolve: 0 photo, 1 recording, 2 file. The starting 10000 means no attach button
     * has been tapped; the success callback then does nothing, and the failure dialog shows no
     * permission-specific message.
     */
    private int requestCode = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_answer2);
        // Cleared because the field is static and may still hold a player from an earlier instance
        // of this screen.
        audioPlayer = null;
        // initView must run first: it reads the intent extras and finds the views that initData
        // fills.
        initView();
        initData();
        // Created after initView, but the button listeners only use it when tapped, so it exists
        // by then.
        mPermissionHelper = new PermissionHelper(this, this);
    }

    private void initView() {
        // getExtras() is assumed non-null, so the screen must be started with these extras.
        Bundle b = getIntent().getExtras();
        html = b.getString("html");
        tempAnswer = b.getString("tempAnswer");
        renwu = b.getString("renwu");
        i = b.getInt("i");
        type = b.getString("type");
        position = b.getInt("position");
        mPositon = b.getInt("mPositon");
        renwuID = b.getString("renwuID");
        mRenWuId = b.getString("mRenWuId");
        renwutype = b.getString("renwutype");
        setMimgTitle(R.drawable.input_answer_title);
        iv_help.setVisibility(View.GONE);
        mwbContent = (WebView) findViewById(R.id.wbContent);
        mwbContent.getSettings().setSupportZoom(true);
        mwbContent.getSettings().setBuiltInZoomControls(true);
        mwbContent.setWebViewClient(new TestWebViewClient(mContext));
        et_answer = (EditText) findViewById(R.id.et_answer);
        tv_time = (TextView) findViewById(R.id.tv_time);
        confirm = (Button) findViewById(R.id.confirm);
        btn_resetImage = (Button) findViewById(R.id.btn_resetImage);
        mBtn_addPicture = (Button) findViewById(R.id.btn_addPictures);

        image_answer0 = (ImageView) findViewById(R.id.image_answer0);
        image_answer1 = (ImageView) findViewById(R.id.image_answer1);
        image_answer2 = (ImageView) findViewById(R.id.image_answer2);

        btn_sendPicture = (Button) findViewById(R.id.btn_sendPicture);
        btn_sendwenjians = (Button) findViewById(R.id.btn_sendwenjians);
        btn_sendluyins = (Button) findViewById(R.id.btn_sendluyins);
        rlInputAnswer = (RelativeLayout) findViewById(R.id.rlInputAnswer);
        btnMap = new HashMap<>();
        images.add(image_answer0);
        images.add(image_answer1);
        images.add(image_answer2);
        // Type "1" entries use userID + mRenWuId + position + i as key prefix; for example,
        // mRenWuId "r9", position 2 and i 0 give userID + "r920my_choose". Other entries use
        // userID + renwuID + mPositon.
        if (type != null && type.equals("1")) {// type为1时的入口
            pictureStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "pictureString", "");
            fileStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_file", "");
            recorderStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_uri", "");
            my_chooses = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
            // Writes back the value just read, so the my_choose entry exists, as "" when it was
            // absent.
            SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", my_chooses);
            // Type "1" never uses the multi-picture add button.
            mBtn_addPicture.setVisibility(View.GONE);// 隐藏增加图片
        } else {
            // 我的作业，新建作业界面
            pictureStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "pictureString", "");
            fileStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_file", "");
            recorderStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_uri", "");
            my_chooses = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", my_chooses);
        }
        // 点击了某一个之后，就不能再点了
        if (pictureStrings.equals("") && fileStrings.equals("") && recorderStrings.equals("")) {
            btn_sendPicture.setEnabled(btn_sendPicture.isEnabled());
            btn_sendluyins.setEnabled(btn_sendluyins.isEnabled());
            btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled());
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
        }
        // my_chooses decides which saved kind to restore: "1" pictures, "2" file, "3" recording.
        if (my_chooses.equals("1")) {
            // If type or renwutype is set, the screen is in single-picture mode; if both are null
            // it is in new-homework mode with up to three pictures.
            if (type != null || renwutype != null) {
                // Both "" and the text "null" count as no picture.
                if (!pictureStrings.equals("") && !pictureStrings.equals("null")) {
                    pictureString = pictureStrings;
                    btn_sendPicture.setEnabled(!btn_sendPicture.isEnabled());
                    btn_sendluyins.setVisibility(View.GONE);
                    btn_sendwenjians.setVisibility(View.GONE);
                    btn_resetImage.setVisibility(View.VISIBLE);
                    mBtn_addPicture.setVisibility(View.GONE); // 点击一个只显示一个图
                    image_answer0.setVisibility(View.VISIBLE);
                    File file = new File(pictureString);
                    Glide.with(this).load(file).into(image_answer0);
                } else {
                    btn_sendPicture.setEnabled(btn_sendPicture.isEnabled());
                    btn_resetImage.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);
                }
            } else {
                // 新建作业界面
                oldImagePath = SharedPrefsUtil.getList(this, userID + renwuID + mPositon + "imagePath");
                if (oldImagePath != null) {
                    // Fewer than three saved pictures leaves room to add another.
                    if (oldImagePath.size() < 3) {
                        mBtn_addPicture.setVisibility(View.VISIBLE);
                    } else {
                        mBtn_addPicture.setVisibility(View.GONE);
                    }
                    // Each saved path j is drawn into images.get(j); a list longer than three
                    // would run past the three views.
                    for (int j = 0; j < oldImagePath.size(); j++) {
                        File file = new File((String) oldImagePath.get(j));
                        Glide.with(this).load(file).into(images.get(j));
                    }
                    if (oldImagePath.size() == 3) {
                        mBtn_addPicture.setVisibility(View.GONE);
                        btn_sendPicture.setEnabled(false);
                    }
                    // Copies the saved paths into imagePath so later additions and the confirm
                    // check build on them; for example, two saved paths give imagePath size 2, and
                    // the next add reaches the size-3 limit in getPhotoPath.
                    if (oldImagePath.size() <= 3) {
                        btn_sendPicture.setEnabled(false);
                        for (int j = 0; j < oldImagePath.size(); j++) {
                            imagePath.add((String) oldImagePath.get(j));
                        }
                    }
                    // Makes each filled view visible and clickable for zooming.
                    setImageViewAnswer(imagePath);// 显示图片
                    btn_sendwenjians.setVisibility(View.GONE);
                    btn_sendluyins.setVisibility(View.GONE);
                }
            }
        } else if (my_chooses.equals("2")) {
            // Restores a saved file: the preview shows a generic document icon and the other two
            // kinds are hidden.
            if (!fileStrings.equals("") && !fileStrings.equals("null")) {
                file = new File(fileStrings);
                // Flips the file button's enabled state.
                btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled() == true ? false : true);
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
                image_answer0.setImageResource(R.drawable.wenjian);
                btn_sendPicture.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
            } else {
                btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled());
                btn_resetImage.setVisibility(View.GONE);
                image_answer0.setVisibility(View.GONE);
            }
        } else if (my_chooses.equals("3")) {
            // Restores a saved recording into filePath so the preview tap can play it.
            if (recorderStrings != null && !recorderStrings.equals("")) {
                filePath = recorderStrings;
                uri = Uri.parse(filePath);
                btn_sendluyins.setEnabled(btn_sendluyins.isEnabled() == true ? false : true);
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
                image_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                btn_sendPicture.setVisibility(View.GONE);
                btn_sendwenjians.setVisibility(View.GONE);
            } else {
                btn_sendluyins.setEnabled(btn_sendluyins.isEnabled());
                btn_resetImage.setVisibility(View.GONE);
                image_answer0.setVisibility(View.GONE);
            }
        }
        // The title bar back button saves the current text the same way confirm does, but without
        // the empty-answer check.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempAnswer = et_answer.getText().toString().trim();
                goBack();
            }
        });
        //触屏时关闭键盘
        touchPinMuCloseJianPan(mwbContent);
        // Each attach button only records its flow in requestCode and asks for permissions; the
        // real action runs in requestPermissionsSuccess.
        btn_sendPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 0;
                mPermissionHelper.requestPermissions(new String[]{"android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"});// 检查读写以及相机
            }
        });
        // Adding a further picture skips the permission step and opens the source popup directly,
        // marking pictures as the active kind first.
        mBtn_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                ispicture++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "1");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "1");
                }
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                btn_sendPicture.getLocationOnScreen(location_add_btn);
                // The popup is anchored at the picture button's on-screen x with a fixed y offset
                // of 450.
                pop.showAtLocation(btn_sendPicture, Gravity.START, location_add_btn[0], 450);
            }
        });
        // Drops the active attachment: reads my_choose from storage, clears that kind's keys and
        // fields, shows all three kind buttons again and hides the reset button.
        btn_resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                audioPlayer = null;
                btn_sendluyins.setEnabled(btn_sendluyins.isEnabled());
                btn_sendwenjians.setVisibility(View.VISIBLE);
                btn_sendluyins.setVisibility(View.VISIBLE);
                btn_sendPicture.setVisibility(View.VISIBLE);
                // my_choose is read from storage because the attach flows write it there, not into
                // a field.
                if (type != null && type.equals("1")) {
                    my_choose = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
                } else {
                    my_choose = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
                if (my_choose.equals("1")) {
                    btn_sendPicture.setEnabled(true);
                    // Each mode clears its own key set: type "1" by mRenWuId, position and i;
                    // new-homework mode also empties the saved imagePath list; the remaining
                    // single-picture mode clears pictureString, my_paths and my_choose.
                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "mypictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_paths", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
                    } else if (type == null && renwutype == null) {
                        // 新建作业界面
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                        SharedPrefsUtil.clearListNull(InputAnswerActivity2.this, userID + renwuID + mPositon + "imagePath", "");
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_paths", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                    }
                    pictureString = "";
                    // Hides all three previews, not just the first, since new-homework mode may
                    // show three.
                    for (int j = 0; j < images.size(); j++) {
                        images.get(j).setVisibility(View.GONE);
                    }
                    if (oldImagePath != null && oldImagePath.size() > 0) {
                        oldImagePath.clear();
                    }
                    if (imagePath != null) {
                        imagePath.clear();
                    }
                    mBtn_addPicture.setVisibility(View.GONE);
                } else if (my_choose.equals("2")) {
                    image_answer0.setVisibility(View.GONE);
                    // Flips the file button's enabled state.
                    btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled() == true ? false : true);

                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_file", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
                    } else {
                        // Outside type "1" my_choose stays "2" here; goBack then stores the
                        // emptied file path.
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", "");
                    }
                    file = new File("");
                } else if (my_choose.equals("3")) {
                    tv_time.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);
                    btn_sendluyins.setEnabled(btn_sendluyins.isEnabled() == true ? false : true);
                    // Empties the last recording's path so the recorder dialog's dismiss check
                    // treats it as gone.
                    if (mrecorder != null) {
                        mrecorder.setFilePath("");
                    }
                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uri", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                    }
                    // Stops the activity's own MediaPlayer and returns it to the idle state.
                    player.stop();
                    player.reset();
                    filePath = "";
                }
                btn_resetImage.setVisibility(View.GONE);
            }
        });
        // Tapping the first preview acts on the kind stored in my_choose: zoom a picture, open the
        // file, or play or pause the recording.
        image_answer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null && type.equals("1")) {
                    my_chooses = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
                } else {
                    my_chooses = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
                if (my_chooses.equals("1")) {
                    // Reads my_paths under the renwuID/mPositon key in every mode.
                    String my_path = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_paths", "");
                    if (!my_path.equals("")) {
                        my_paths = my_path;
                    }
                    // Single-picture mode zooms pictureString; new-homework mode zooms the first
                    // current path, or else the first saved one.
                    if (type != null || renwutype != null) {
                        mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", pictureString));
                    } else {
                        if (imagePath != null && imagePath.size() > 0) {
                            mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", imagePath.get(0)));
                        } else {
                            if (oldImagePath != null && oldImagePath.size() > 0) {
                                mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", (String) oldImagePath.get(0)));
                            }
                        }
                    }
                } else if (my_chooses.equals("2")) {
                    Log.i("filemy", "onClick: " + file);
                    FileOpenUtils.openFile(InputAnswerActivity2.this, file);
                } else if (my_chooses.equals("3")) {
                    if (!filePath.equals("")) {
                        // Switches the preview to the animated drawable, selects frame index 2 as
                        // its resting frame and stops it, so palyAudio can start and stop the
                        // animation along with playback.
                        image_answer0.setImageResource(R.drawable.rwt_anima);
                        AnimationDrawable animationDrawable = (AnimationDrawable) image_answer0.getDrawable();
                        animationDrawable.selectDrawable(2);
                        animationDrawable.stop();
                        palyAudio(animationDrawable, filePath);
                    } else {
                        Toast.makeText(InputAnswerActivity2.this, "此录音不能播放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InputAnswerActivity2.this, "亲,您没有选择哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_sendluyins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 1;
                mPermissionHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"});
            }
        });
        btn_sendwenjians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 2;
                mPermissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        });
        /// 弹窗，拍照
        Init();
    }

    /**
     * 软件播放录音
     *
     * @param animationDrawable 动画背景
     * @param audioUrl          音频的链接
     */
    private void palyAudio(final AnimationDrawable animationDrawable, String audioUrl) {
        // The first tap builds the static player for this path and starts it together with the
        // animation. Later taps toggle pause and play only once the player reports isPrepared, so
        // taps before that do nothing. The audioUrl of later taps is ignored; the player keeps its
        // first path until it is nulled.
        if (audioPlayer == null) {
            // 创建播放器
            audioPlayer = new AudioPlayer(mContext, audioUrl, image_answer0, animationDrawable, tv_time);
            // 开始播放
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
     * 弹出录音控件
     */
    private void showRecorderDialog() {
        // Each call builds a new dialog.
        myRecorderDialog = new AlertDialog.Builder(this).create();
        myRecorderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back without repeat closes the dialog; returning false lets normal key handling
                // continue as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    myRecorderDialog.dismiss();
                }
                return false;
            }
        });
        myRecorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing without a saved recording brings back all three kind buttons and hides
                // the reset button and preview, undoing the hiding done in
                // requestPermissionsSuccess.
                if (mrecorder == null || mrecorder.getFilePath().equals("")) {
                    btn_sendwenjians.setVisibility(View.VISIBLE);
                    btn_sendluyins.setVisibility(View.VISIBLE);
                    btn_sendPicture.setVisibility(View.VISIBLE);
                    btn_resetImage.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);
                }
            }
        });
        myRecorderDialog.show();
        Window window = myRecorderDialog.getWindow();
        // The layout is set after show(), so it replaces the AlertDialog's own content, and the
        // recorder button is then looked up in that window.
        window.setContentView(R.layout.dailog_set_password);
        mAudioRecorderButton = (AudioRecorderButton) window
                .findViewById(R.id.recorderButton);
        mAudioRecorderButton
                .setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {
                    @Override
                    public void onFinish(float seconds, String FilePath) {
                        // mrecorder is set before dismiss() below, so the dismiss listener sees
                        // the new non-empty path and leaves the voice preview in place.
                        mrecorder = new Recorder(seconds, FilePath);
                        // An empty path means no usable recording, and the dialog stays open.
                        if (!mrecorder.getFilePath().equals("")) {
                            filePath = mrecorder.getFilePath();
                            if (type != null && type.equals("1")) {
                                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uri",
                                        mrecorder.getFilePath());
                            } else {
                                SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri",
                                        mrecorder.getFilePath());
                            }
                            myRecorderDialog.dismiss();
                            image_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                            // Flips the recording button's enabled state.
                            btn_sendluyins.setEnabled(btn_sendluyins.isEnabled() == true ? false : true);
                            btn_resetImage.setVisibility(View.VISIBLE);
                            image_answer0.setVisibility(View.VISIBLE);
                            btn_sendPicture.setVisibility(View.GONE);
                            btn_sendwenjians.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the photo popup once, from initView, so pop and ll_popup exist before either picture
     * button can be tapped.
     */
    public void Init() {
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // 设置弹出窗体的宽度
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高度
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        pop.setFocusable(true);
        // 设置点击窗体外面是否消失
        pop.setOutsideTouchable(true);
        // 设置窗体的layout布局
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_TakePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btn_ChosePhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_Cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the parent container closes the popup and stops the panel's slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a source commits to pictures, so the file and recording buttons are
                // hidden.
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                // The camera output goes to external storage, so capture only starts when it is
                // mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    dir = new File(IMAGE_FILE_LOCATION);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // 创建一个以当前系统时间为名称的文件，防止重复
                    tempfile = new File(IMAGE_FILE_LOCATION + System.currentTimeMillis() + "userTemp.jpg");
                    // 从文件中创建uri
                    photoUri = Uri.parse(tempfile.getPath());
                    // photoUri is parsed from a bare path, so its string is the temp file's path
                    // with no scheme; getPhotoPath uses that string when the camera returns no
                    // data, while the camera itself gets a file Uri of the same file.
                    path = photoUri.toString();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile)), FLAG_TAKE_PHOTO);
                } else {
                    showToast("请检查SDCard！");
                }
            }
        });
        btn_ChosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                // 激活系统图库，选择一张图片相册
                Intent intent = new Intent();
                // 开启Pictures画面Type设定为image
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back through onActivityResult as a Uri in data.
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }
        });
        btn_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling redraws whatever pictures already exist and clears the stored single
                // pictureString.
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                cancleChooseImg();
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "pictureString", "");
                } else {
                    // 我的作业以及新建作业的接口
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results both go to getPhotoPath, which tells them apart by whether
        // data carries a Uri.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            getPhotoPath(data);
        } else if (requestCode == FLAG_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            getPhotoPath(data);
        } else if (resultCode == RESULT_CANCELED && requestCode == FLAG_CHOOSE_IMG || resultCode == RESULT_CANCELED && requestCode == FLAG_TAKE_PHOTO) {
            // A cancelled pick restores the three kind buttons and hides all previews, including
            // pictures added earlier.
            btn_sendwenjians.setVisibility(View.VISIBLE);
            btn_sendluyins.setVisibility(View.VISIBLE);
            btn_sendPicture.setVisibility(View.VISIBLE);
            btn_sendPicture.setEnabled(btn_sendPicture.isEnabled());
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
            image_answer1.setVisibility(View.GONE);
            image_answer2.setVisibility(View.GONE);
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "pictureString", "");
            } else {
                // 我的作业以及新建作业的接口
                SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
            }
        }
        // The file picker returns its selection under Constant.RESULT_INFO; single mode means at
        // most one path.
        if (resultCode == Activity.RESULT_OK && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            list = data.getStringArrayListExtra(Constant.RESULT_INFO);
            Toast.makeText(getApplicationContext(), "选中了" + list.size() + "个文件", Toast.LENGTH_SHORT).show();
            if (list.size() != 0) {
                image_answer0.setImageResource(R.drawable.wenjian);
                btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled() == true ? false : true);
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
            }
            // Stores the first selected path as the answer file; this runs for every OK result, so
            // the picker must return at least one path.
            file = new File(list.get(0));
        } else if (resultCode == RESULT_CANCELED && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            btn_sendwenjians.setVisibility(View.VISIBLE);
            btn_sendluyins.setVisibility(View.VISIBLE);
            btn_sendPicture.setVisibility(View.VISIBLE);
            // 上传文件没有点击确认
            btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled());
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
            // Clears my_file under the renwuID/mPositon key in every mode.
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", "");
        }
    }

    /**
     * 查询选择图片
     */
    public void getPhotoPath(Intent data) {
        // Reset first, so a failed lookup leaves it empty and the toast below shows.
        my_paths = "";
        try {
            Cursor cursor = null;
            // A gallery pick carries a Uri in data; a camera capture given EXTRA_OUTPUT may return
            // none, and then the path saved in photoUri is used.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // A Uri with an authority, such as a content Uri, is resolved to a file path
                // through the MediaStore DATA column; one without gives its path directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The result of moveToFirst is not checked; an empty cursor makes getString
                    // throw, which the catch turns into the not-found toast.
                    cursor.moveToFirst();
                    my_paths = cursor.getString(column_index);
                } else {
                    my_paths = uri.getPath();
                }
            } else if (photoUri != null) {
                my_paths = photoUri.toString();
            }
            if (my_paths == null || "".equals(my_paths)) {
                Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
            } else {
                // managedQuery cursors are managed by the activity, so this one is closed here
                // only below API 14.
                if (cursor != null && !cursor.isClosed() && Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
                // Any picture disables the picture button and offers reset.
                btn_sendPicture.setEnabled(false);
                btn_resetImage.setVisibility(View.VISIBLE);
                pictureString = my_paths;
                // New-homework mode appends the path, saves the whole list right away and redraws
                // all views; the other modes replace the single picture in image_answer0.
                if (type == null && renwutype == null) {
                    // 新建作业的接口
                    imagePath.add(pictureString);
                    SharedPrefsUtil.putList(this, userID + renwuID + mPositon + "imagePath", imagePath);
                    setImageViewAnswer(imagePath);// 显示图片
                    // At three pictures the add button is hidden, since images holds exactly three
                    // views.
                    if (imagePath.size() == 3) {
                        mBtn_addPicture.setVisibility(View.GONE);// 添加三张图片之后，隐藏添加按钮
                    }
                    if (imagePath != null && imagePath.size() > 0) {
                        for (int j = 0; j < imagePath.size(); j++) {
                            File file = new File(imagePath.get(j));
                            Glide.with(this).load(file).into(images.get(j));
                        }
                    }
                } else {
                    mBtn_addPicture.setVisibility(View.GONE); // 点击一个只显示一个图
                    image_answer0.setVisibility(View.VISIBLE);
                    File file = new File(pictureString);
                    Glide.with(this).load(file).into(image_answer0);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回  MessageEvent
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MessageEvent messageEvent) {
        // Reacts only to the "返回" message, on the main thread, and redraws according to imagePath:
        // three pictures only hide the add button, one or two show the pictures and hide the other
        // kinds, and none shows the file and recording buttons.
        if (messageEvent.getMessage().equals("返回")) {
            if (imagePath.size() == 3) {
                mBtn_addPicture.setVisibility(View.GONE);
            } else if (imagePath.size() > 0) {
                btn_sendPicture.setEnabled(false);
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
                for (int j = 0; j < imagePath.size(); j++) {
                    images.get(j).setVisibility(View.VISIBLE);
                    File file = new File(imagePath.get(j));
                    Glide.with(this).load(file).into(images.get(j));
                }
            } else {
                btn_sendwenjians.setVisibility(View.VISIBLE);
                btn_sendluyins.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases the bitmap, both lists, the recorder and the player, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
        if (imagePath != null) {
            imagePath.clear();
            imagePath = null;
        }
        if (oldImagePath != null) {
            oldImagePath.clear();
            oldImagePath = null;
        }
        if (mPermissionHelper != null) {
            mPermissionHelper = null;
        }
        // Both media objects are created with the activity, so they are released here in every
        // case.
        mediaRecorder.release();
        player.release();
        EventBus.getDefault().unregister(this);
        System.gc();
    }


    @Override
    public void refresh(Object... param) {

    }

    private void initData() {

        if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {

            resultCode = 1;
        } else {
            resultCode = 0;
        }
        // The task text is shown only when present and not the text "null".
        if (!TextUtils.isEmpty(renwu) && !renwu.equals("null")) {
            textView = (TextView) findViewById(R.id.text_up);
            textView.setText(renwu);
            textView.setVisibility(View.VISIBLE);
        }
        et_answer.setText(tempAnswer);
        // An empty html string leaves the web view blank.
        if (!"".equals(html)) {
            mwbContent.loadUrl(html);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled: it pauses playback, then checks that some answer
        // exists before leaving through goBack.
        int id = v.getId();
        switch (id) {
            case R.id.confirm:
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                audioPlayer = null;
                // The text is trimmed, so an answer of only spaces counts as empty.
                String answer = et_answer.getText().toString().trim();
                // String.valueOf gives "null" for a null file; that is mapped to "" so the
                // emptiness test below covers both cases.
                String fileString = String.valueOf(file);
                if (fileString.equals("null")) {
                    fileString = "";
                } else {
                    if (filePath == null) {
                        filePath = "";
                    }
                }
                // New-homework mode counts pictures by imagePath size, the other modes by
                // pictureString. An answer needs text or any attachment; for example, empty text
                // with one picture in imagePath passes.
                if (type == null && renwutype == null) {
                    if ("".equals(answer) && answer.length() == 0 && filePath.equals("") && fileString.equals("") && imagePath != null && imagePath.size() == 0) {
                        alertDialog("骚年，输入答案好么！", false);
                    } else {
                        tempAnswer = answer;
                        goBack();
                    }
                } else {
                    if ("".equals(answer) && answer.length() == 0 && filePath.equals("") && fileString.equals("") && pictureString.equals("")) {
                        alertDialog("骚年，输入答案好么！", false);
                    } else {
                        tempAnswer = answer;
                        goBack();
                    }
                }
        }
    }

    /**
     * Saves the typed answer and the paths of the active attachment kind, then returns the answer
     * to the caller with the resultCode field and finishes. In the non-type-1 modes, an active kind
     * with nothing to store has my_choose cleared, so the next open starts with no choice.
     */
    private void goBack() {
        Intent intent = new Intent();
        // Stops the activity's MediaPlayer before leaving.
        player.stop();
        player.reset();
        Bundle b = new Bundle();
        if (tempAnswer.equals("")) {
            b.putString("answer", "");
        } else {
            b.putString("answer", tempAnswer);
        }
        intent.putExtras(b);
        // Type "1" stores the typed answer under userID + mRenWuId + position + i with no suffix;
        // other modes use the usual prefix plus "my_answer".
        if (type != null && type.equals("1")) {
            SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i, tempAnswer);
            // my_choose is read again because the attach flows and reset write it only to storage.
            my_choose = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + i + "my_choose", "");
        } else {
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_answer", tempAnswer);
            my_choose = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
        }
        // Only the active kind is saved. Type "1" also blanks the other kinds' path keys, so a
        // single attachment kind stays recorded.
        if (my_choose.equals("1")) {
            if (type != null && type.equals("1")) {
                if (!pictureString.equals("") && !pictureString.equals("null")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "pictureString", pictureString);
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "mypictureString", pictureString);
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uripath", "");
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_filepath", "");
                }
            } else if (type == null && renwutype == null) {
                if (imagePath != null && imagePath.size() > 0) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", pictureString);
                    SharedPrefsUtil.putList(mContext, userID + renwuID + mPositon + "imagePath", imagePath);
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
            } else {
                if (!pictureString.equals("") && !pictureString.equals("null")) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", pictureString);
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
            }
        } else if (my_choose.equals("2")) {
            if (type != null && type.equals("1")) {
                if (file != null) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_file", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_filepath", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "mypictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uripath", "");
                }
            } else {
                if (file != null) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_filepath", String.valueOf(file));
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
            }
        } else if (my_choose.equals("3")) {
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uri", filePath);
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_uripath", filePath);
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "mypictureString", "");
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_filepath", "");
            } else {
                if (!filePath.equals("")) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri", filePath);
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_urirecorder", filePath);
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
            }
        }
        // Sets the global "issure" flag to true on every exit through here.
        SharedPrefsUtil.putValue(mContext, "issure", true);
        // Returns the answer bundle with the code chosen in initData.
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Back saves the trimmed answer, stops playback and leaves through goBack; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The answer is saved to the mode's key here, and goBack saves it again to the same
            // key.
            String answer = et_answer.getText().toString().trim();
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i, answer);
            } else {
                SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_answer", answer);
            }
            tempAnswer = answer;
            // Hides the playback time and drops the static player before leaving.
            tv_time.setVisibility(View.GONE);
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            audioPlayer = null;
            goBack();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The report dialog's static player is paused while this screen is hidden and resumed in
        // onResume.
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
        // When type is null and pictures are the stored kind, the pictures are redrawn on each
        // resume; onActivityResult runs before onResume, so a fresh pick is drawn as well.
        String my_choose = SharedPrefsUtil.getValue(this, userID + renwuID + mPositon + "my_choose", "");
        if (type == null && my_choose != null && my_choose.equals("1")) {
            cancleChooseImg();
        }
    }

    public void setImageViewAnswer(List<String> imagePath) {
        // Keeps the passed list as imagePath; the callers here pass imagePath itself. Only
        // new-homework mode gets per-picture tap handlers.
        this.imagePath = imagePath;
        if (type == null && renwutype == null) {
            // 新建作业的接口
            for (int i = 0; i < imagePath.size(); i++) {
                setImageViewClickListener(i);
            }
        }
    }

    public void setImageViewClickListener(final int index) {
        // Shows the view at index and, on tap, zooms imagePath.get(index); the list is read at tap
        // time, so an emptied list makes the tap do nothing.
        images.get(index).setVisibility(View.VISIBLE);
        images.get(index).setOnClickListener(new View.OnClickListener() {// 设置我答案中的图片点击事件，因为涉及多张图片，所以需要位置
            @Override
            public void onClick(View v) {
                if (imagePath != null && imagePath.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", imagePath.get(index)));
                }
            }
        });
    }

    // 取消选择图片
    private void cancleChooseImg() {
        // Redraws picture state. Three pictures hide every add path and keep reset; one or two
        // also reload the images and allow adding; with imagePath empty it falls back to
        // oldImagePath. With no pictures anywhere nothing changes.
        if (imagePath != null && imagePath.size() == 3) {
            mBtn_addPicture.setVisibility(View.GONE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            btn_resetImage.setVisibility(View.VISIBLE);
        } else if (imagePath != null && imagePath.size() > 0) {
            btn_sendPicture.setEnabled(false);
            btn_resetImage.setVisibility(View.VISIBLE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            mBtn_addPicture.setVisibility(View.VISIBLE);
            for (int j = 0; j < imagePath.size(); j++) {
                images.get(j).setVisibility(View.VISIBLE);
                File file = new File(imagePath.get(j));
                Glide.with(this).load(file).into(images.get(j));
            }
        } else if (oldImagePath != null && oldImagePath.size() > 0) {
            btn_sendPicture.setEnabled(false);
            btn_resetImage.setVisibility(View.VISIBLE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            mBtn_addPicture.setVisibility(View.VISIBLE);
            for (int j = 0; j < oldImagePath.size(); j++) {
                images.get(j).setVisibility(View.VISIBLE);
                File file = new File((String) oldImagePath.get(j));
                Glide.with(this).load(file).into(images.get(j));
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Gives PermissionHelper the code of the flow set by the last attach button.
        return requestCode;
    }

    @Override
    public void requestPermissionsSuccess() {
        // 10000 means no attach button has set a flow, so nothing runs.
        if (requestCode != 10000) {
            // Code 0 marks pictures active and opens the source popup, anchored at the add-picture
            // button with the same fixed y of 450 that button uses.
            if (requestCode == 0) {
                num++;
                ispicture++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "1");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "1");
                }
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                mBtn_addPicture.getLocationOnScreen(location_add_btn);
                pop.showAtLocation(mBtn_addPicture, Gravity.START, location_add_btn[0], 450);
            } else if (requestCode == 1) {
                num++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "3");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "3");
                }
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendPicture.setVisibility(View.GONE);
                showRecorderDialog();
            } else if (requestCode == 2) {
                num++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + i + "my_choose", "2");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "2");
                }
                btn_sendluyins.setVisibility(View.GONE);
                btn_sendPicture.setVisibility(View.GONE);
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(Consant.REQUESTCODE_FROM_ACTIVITY)
                        .withTitle("文件选择")
                        .withMutilyMode(false)
                        .withFileFilter(new String[]{".txt", ".ppt", ".docx", ".pptx", ".doc", ".pdf"})
                        .start();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissionsFail() {
        // A new dialog is built on each failure, with a message naming the permission for flows 0,
        // 1 and 2. It cannot be cancelled with back, so one of its two buttons must be chosen.
        quanXianTiShiDialog = new QuanXianTiShiDialog(this);
        quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));
        if (requestCode != 10000) {
            if (requestCode == 0) {
                quanXianTiShiDialog.messageTextView.setText("相机权限不可用，请在设置-应用管理-权限中开启");
            } else if (requestCode == 1) {
                quanXianTiShiDialog.messageTextView.setText("麦克风权限不可用，请在设置-应用管理-权限中开启");
            } else if (requestCode == 2) {
                quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
            }
        }
        quanXianTiShiDialog.setPositiveButton(this.getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm leads to this app's settings page, where the permission can be granted.
                goToAppSetting();
            }
        });

        quanXianTiShiDialog.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
        // PermissionHelper gets the result first; only results it does not claim reach the default
        // handler.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void goToAppSetting() {
        // Opens this app's details page in system settings through a package Uri; request code 123
        // matches no branch of onActivityResult, so the return is not handled.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }
}
