/*
 * Shows the analysis of one wrong-answer record. initData reads question and answer page
 * addresses, a type code, a category code (fenlei), the student's answer and an optional
 * attachment address from the launching Intent, and uses them to fill two WebViews and several
 * hint texts. Which texts are visible depends on the type code and on fenlei. For some types it
 * also adds one ReaderOrListern row per YuWenCuotiInfo entry. The attachment button picks its
 * action from the file extension, and the shared requestCode field links a document click to the
 * permission callbacks that download the file.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.DownloadResources;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;
import com.my.student_for_androidphone.content.view.ReaderOrListern;
import com.my.student_for_androidphone.content.view.ReportAudioDialog;

import java.util.ArrayList;

public class CuotiJiexiActivity extends BaseActivity implements PermissionInterface{

    public static int NUM;
    private WebView web_html;
    private WebView web_answer;
    private Button btn_dayi;
    private Button btn_xiangjie;
    private String html;
    private String html_answer;
    private String fenlei = "";
    private String type;
    private boolean isstart = false;
    MediaPlayer player = new MediaPlayer();
    private String student_ansewer;//学生答案
    private LinearLayout ll_right;//放置媒体播放 img html 控件
    private String my_answer;//单选，多选等简答题用户答案
    private String correct_answer;//正确答案
    private String img_html;
    private String topic_text;//朗读/听写 申请正音题干
    private LinearLayout dangan_jiexie_ll;
    private LinearLayout ll_right_parent;
    private TextView tv_en_lis;//朗读和听写题干
    private TextView tv_my_answer;//单选，多选等简答题用户答案
    private TextView tv_correct_answer;//正确答案
    private TextView tv_noAnswer;//没有答案显示的提示文字
    private TextView tv_Error_Recognition;//没有答案显示的提示二
    private LinearLayout ll_jiexi_bottom;
    private ImageView imageButton;
    /**
     * Extension of img_html after its last dot, assigned only in the fenlei "2" branch when
     * img_html is non-empty; both the button icon and the click action are chosen from it.
     */
    private String prefix;
    private TextView img_answer;
    private PermissionHelper mPermissionHelper;
    private QuanXianTiShiDialog quanXianTiShiDialog;//权限
    /**
     * Handed to PermissionHelper through getPermissionsRequestCode; the document click sets it to
     * 0, and only the value 0 makes requestPermissionsSuccess download or requestPermissionsFail
     * set the storage message.
     */
    private int requestCode = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_dangan_jiexie);
        // The activity is passed as both context and PermissionInterface, so the helper's results
        // come back to the callbacks below.
        mPermissionHelper = new PermissionHelper(this, this);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_danganguan);
        setHelpHtml("https://help.study-app.example/v2/link/help_danganguan.html");
        web_html = (WebView) findViewById(R.id.webview_timu);
        web_html.getSettings().setSupportZoom(true);
        web_html.getSettings().setBuiltInZoomControls(true);
        // Pages are loaded without using the WebView cache, so a changed question page is fetched
        // again rather than shown from an older copy.
        web_html.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ll_right = (LinearLayout) findViewById(R.id.ll_Right);
        dangan_jiexie_ll = (LinearLayout) findViewById(R.id.dangan_jiexie_ll);
        ll_jiexi_bottom = (LinearLayout) findViewById(R.id.ll_jiexi_bottom);
        web_answer = (WebView) findViewById(R.id.webview_answer);
        web_answer.getSettings().setSupportZoom(true);
        web_answer.getSettings().setBuiltInZoomControls(true);
        web_answer.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tv_en_lis = (TextView) findViewById(R.id.tv_en_lis);
        ll_right_parent = (LinearLayout) findViewById(R.id.ll_right_parent);
        tv_noAnswer = (TextView) findViewById(R.id.tv_noAnswer);
        tv_Error_Recognition = (TextView) findViewById(R.id.tv_Error_Recognition);
        tv_my_answer = (TextView) findViewById(R.id.tv_my_answer);
        tv_correct_answer = (TextView) findViewById(R.id.tv_correct_answer);
        img_answer = (TextView) findViewById(R.id.img_answer);
        imageButton = (ImageView) findViewById(R.id.img_btn_answer);

    }

    private void initData() {
        //获取传过来的参数
        topic_text = getIntent().getStringExtra("topic_text");
        html = getIntent().getStringExtra("html");
        html_answer = getIntent().getStringExtra("aswer_html");
        type = getIntent().getStringExtra("type");
        // The stu_answer extra is trimmed so that the later comparisons with "", "1", "2", "T" and
        // "F" are not defeated by surrounding spaces.
        student_ansewer = getIntent().getStringExtra("stu_answer").trim();
        //如果是判断题 1 对 ; 2 错;  T对 F错
        img_html = getIntent().getStringExtra("img_html");
        // For true/false questions the answer is normalised: "1" becomes "T", "2" becomes "F", "T"
        // and "F" are kept, and any other value such as "A" becomes "", which later counts as no
        // answer.
        if ("3".equals(type)) { //判断题
            Log.d("CuotiJiexiActivity","判断题答案：" +student_ansewer);
            if ("1".equals(student_ansewer)) { //1对,判断题
                student_ansewer = "T";
            } else if ("2".equals(student_ansewer)) { //2错
                student_ansewer = "F";
            } else if (!"T".equals(student_ansewer) && !"F".equals(student_ansewer)) {
                student_ansewer = ""; //没有答案
            }
        }
        fenlei = getIntent().getStringExtra("fenlei");
        // For these types the rows come from the serialized yuwencuotiInfo list; the answer text
        // block below is filled only for types 20 and 21.
        if (type.equals("32")
                || type.equals("13")
                || type.equals("14")
                || type.equals("20") || type.equals("21")
                || type.equals("28") || type.equals("29")) {
            ArrayList<YuWenCuotiInfo> yuWenCuotiInfoList = (ArrayList<YuWenCuotiInfo>) getIntent().getSerializableExtra("yuwencuotiInfo");
            // Cleared first so the rows added in the loop below are the only children.
            ll_right.removeAllViews();
            //用户的答案非空
            ll_right_parent.setVisibility(View.VISIBLE);
            if (type.equals("20") || type.equals("21")) {//听写/跟读题
                tv_en_lis.setVisibility(View.VISIBLE);//显示听写题干
                tv_correct_answer.setVisibility(View.VISIBLE);
                tv_my_answer.setVisibility(View.VISIBLE);
                tv_en_lis.setText(topic_text);//朗读/听写 申请正音题干
                // Preset from the first entry and overwritten in the multi-entry branch.
                tv_correct_answer.setText("【正确答案】:1、" + yuWenCuotiInfoList.get(0).getAnswer());
                // Only entry 0 is shown when there is a single entry or the first entry's type is
                // not "1".
                if (yuWenCuotiInfoList == null || yuWenCuotiInfoList.size() == 1
                        || !"1".equals(yuWenCuotiInfoList.get(0).getType())) {//只有一个的时候
                    tv_my_answer.setText("【我的答案】:1、" + yuWenCuotiInfoList.get(0).getMy_answer());
                } else {
                    StringBuffer sb = new StringBuffer();
                    // Entries are joined with a number before each one after the first; with
                    // answers a, b and c the text becomes "1、a 2、b 3、c", because separator i+2 is
                    // appended after every entry but the last.
                    for (int i = 0; i < yuWenCuotiInfoList.size(); i++) {
                        sb.append(yuWenCuotiInfoList.get(i).getMy_answer());
                        if (i != yuWenCuotiInfoList.size() - 1) {
                            sb.append(" "+(i + 2) + "、");
                        }
                    }
                    tv_my_answer.setText("【我的答案】:1、" + sb.toString());//朗读/听写 用户答案
                    StringBuffer sb1 = new StringBuffer();
                    for (int i = 0; i < yuWenCuotiInfoList.size(); i++) {
                        sb1.append(yuWenCuotiInfoList.get(i).getAnswer());
                        if (i != yuWenCuotiInfoList.size() - 1) {
                            sb1.append(" "+(i + 2) + "、");
                        }
                    }
                    tv_correct_answer.setText("【正确答案】:1、" + sb1.toString());
                }

                // For dictation and read-aloud questions the dangan_jiexie_ll block is hidden.
                dangan_jiexie_ll.setVisibility(View.GONE);
            }
            for (int i = 0; i < yuWenCuotiInfoList.size(); i++) {
                ReaderOrListern cw = new ReaderOrListern(yuWenCuotiInfoList.get(i), type, this);
                ll_right.addView(cw);
            }
            // Hidden for these types, but the fenlei "2" branch below can make it visible again.
            tv_Error_Recognition.setVisibility(View.GONE);
        }

        web_html.loadUrl(html);
        // Without an answer page address, the answer WebView is hidden and the noAnswerTip text is
        // shown in its place.
        if (html_answer != null && !"".equals(html_answer)) {
            web_answer.loadUrl(html_answer);
            web_answer.setVisibility(View.VISIBLE);
        } else {
            //题目没有答案，没有解析
            web_answer.setVisibility(View.GONE);
            tv_noAnswer.setVisibility(View.VISIBLE);//显示没有答案
            tv_noAnswer.setText(getResources().getString(R.string.noAnswerTip));
        }
        // The correct-answer line stays visible only for types 20 and 21; every other type hides
        // it here.
        if (!"20".equals(type) && !"21".equals(type)) {
            tv_correct_answer.setVisibility(View.GONE);
        }

        //语文或者讲解
        if ("3".equals(type) || "5".equals(type) || "13".equals(type)
                || "15".equals(type) || "32".equals(type)) {
            tv_Error_Recognition.setVisibility(View.GONE);
        } else if ("1".equals(fenlei)) {//讲解
            if (student_ansewer.equals("")) {
                tv_Error_Recognition.setText("您之前没有选择(填写)答案！");
            } else {
                tv_Error_Recognition.setText(getResources().getString(R.string.error_recognition) + student_ansewer);
            }
        } else if ("2".equals(fenlei)) {//答疑
            tv_correct_answer.setVisibility(View.GONE);
        }
        //显示问题图片答案
        if ("2".equals(fenlei)) {
            if(!student_ansewer.equals("") && student_ansewer != null)
            {
                img_answer.setVisibility(View.VISIBLE);
                img_answer.setText(student_ansewer);
            }
            if(img_html != null && !"".equals(img_html)) {
                tv_Error_Recognition.setVisibility(View.VISIBLE);
                // Example: "x/y/file.pdf" gives "pdf" and the document icon. A name with no dot
                // gives the whole string, because lastIndexOf returns -1 and -1 + 1 = 0, and such
                // a name falls through to the audio icon.
                prefix = img_html.substring(img_html.lastIndexOf(".") + 1);
                if (prefix.equals("jpg") || prefix.equals("gif") || prefix.equals("png") || prefix.equals("jpeg")
                        || prefix.equals("bmp")) {
                    // Image files use the background drawable, while the other two cases set the
                    // image resource.
                    imageButton.setBackgroundResource(R.drawable.btn_img_answer);
                }else if(prefix.equals("ppt") || prefix.equals("pptx") || prefix.equals("doc")
                        || prefix.equals("docx")
                        || prefix.equals("pdf")  || prefix.equals("txt")){
                    imageButton.setImageResource(R.drawable.wenjian);
                }else {
                    imageButton.setImageResource(R.drawable.rwt_rwsm_voice);
                }

                imageButton.setVisibility(View.VISIBLE);
                tv_Error_Recognition.setText(getResources().getString(R.string.error_recognition));
            }else{
                tv_Error_Recognition.setVisibility(View.VISIBLE);
                imageButton.setVisibility(View.GONE);
                tv_Error_Recognition.setText("该题您之前没有添加图片");
            }
        }
        //点击图片进入显示大图
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefix.equals("jpg") || prefix.equals("gif") || prefix.equals("png")
                        || prefix.equals("jpeg") || prefix.equals("bmp")) {
                    Intent intent = new Intent(CuotiJiexiActivity.this, DownloadPictureActivity.class);
                    intent.putExtra("html", img_html);
                    startActivity(intent);

                }else if (prefix.equals("ppt") || prefix.equals("pptx") || prefix.equals("doc")
                        || prefix.equals("docx") || prefix.equals("pdf") || prefix.equals("txt")) {
                    //  开始下载文件
                    requestCode = 0;
                    mPermissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }else {
                    //  播放音频
                    try {
                        // Any extension that is not an image or document type is treated as audio
                        // and played in a dialog; exceptions are only logged.
                        showAudioDialog(img_html);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //显示多媒体播放对话框
    private void showAudioDialog(String audioUrl) {
        // The dialog cannot be cancelled by touching outside it, and both attached listeners have
        // empty bodies.
        ReportAudioDialog alertDialog = new ReportAudioDialog(this);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setAudioRes(audioUrl,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback in the dialog's static audioPlayer is paused when the activity leaves the
        // foreground and resumed in onResume.
        if (ReportAudioDialog.audioPlayer != null)
            ReportAudioDialog.audioPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ReportAudioDialog.audioPlayer != null)
            ReportAudioDialog.audioPlayer.play();
    }




    @Override
    public int getPermissionsRequestCode() {
        return requestCode;
    }


    @Override
    public void requestPermissionsSuccess() {
        if (requestCode == 0){
            //下载文件
            long time = System.currentTimeMillis();
            String filename = String.valueOf(time);
            DownloadResources downloadResources = new DownloadResources(mContext, filename, img_html);
            downloadResources.initFile();
        }
    }

    @Override
    @TargetApi(23)
    public void requestPermissionsFail() {
        // A notice dialog is shown on denial; the confirm button opens the app settings page, and
        // cancel only dismisses the dialog.
        quanXianTiShiDialog = new QuanXianTiShiDialog(this);
        quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));
        if (requestCode == 0) {
            quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        quanXianTiShiDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToAppSetting();

            }
        });
        quanXianTiShiDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                quanXianTiShiDialog.dismiss();
            }
        });
        quanXianTiShiDialog.setCancelable(false);
        quanXianTiShiDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results the helper does not claim are passed on to the superclass.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the system details page for this app's own package so the user can grant the storage
     * permission by hand; it is started with request code 123.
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
        // The helper reference is dropped and the unused-here MediaPlayer is released when the
        // activity is destroyed.
        if (mPermissionHelper != null) {
            mPermissionHelper = null;
        }
        player.release();
    }

}
