package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.interfaces.QueryDateInterface;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.MyLruCache;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.WritePadDialog;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MyTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The base of every screen: the common title bar over a content frame, the user's stored
 * settings, the requests to the server, and the module rights of the user.
 */
public class BaseActivity extends Activity implements QueryDateInterface {
    /** Requests that run in the background without the progress dialog. */
    private static final List<Integer> SILENT_CODES = Arrays.asList(65, 124, 250);
    /** The module rights from the last 42 or 363 reply; null until one arrives. */
    private static UserRoleInfo userRoleInfo;

    /** Every screen that is open. */
    public static List<Activity> allActivity1 = new ArrayList<Activity>();
    public Context mContext;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mSharedPreferencesEditor;
    public String userID;
    /** School stage of the user: "2" junior, "3" senior middle school. */
    public String xueduan;
    public MyLruCache myLruCache = new MyLruCache();
    public Dialog progressDialog;
    public ImageView iv_help;

    private View mrlTitle;
    private Button mbtnBack;
    private ImageView mimgTitle;
    private TextView tvTitle;
    private long startTime;
    /** Plays the audio of the task explanation (inidialog_renwu). */
    private static AudioPlayer renwuPlayer;
    private WritePadDialog writePadDialog;
    /** Asks for a report again and again (getRequestReport) until the screen cancels it. */
    public Timer httpTimer;
    /** The rounds of asking since httpTimerWork. */
    public int request_time;
    private MyDialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSharedPreferences = getSharedPreferences("user_login_setting", MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();
        userID = mSharedPreferences.getString("userID", "");
        xueduan = mSharedPreferences.getString("xueduan", "");
        MainService.allActivity.add(this);
        allActivity1.add(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        MainService.allActivity.remove(this);
        allActivity1.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (httpTimer != null) {
            httpTimer.cancel();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Shows the layout under the common title bar; the back button closes the screen. */
    public void BaseSetContentView(int layoutResID) {
        setContentView(R.layout.activity_base);
        mrlTitle = findViewById(R.id.rl_title);
        mbtnBack = (Button) findViewById(R.id.btn_back);
        mimgTitle = (ImageView) findViewById(R.id.img_title);
        tvTitle = (TextView) findViewById(R.id.tv_base_title);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.GONE);
        getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.fl_content), true);
        mbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** A screen that sets its own layout still gets the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == R.layout.activity_base) {
            super.setContentView(layoutResID);
        } else {
            BaseSetContentView(layoutResID);
        }
    }

    /**
     * The draft-paper button of the title bar: it opens the draft pad, a new one when newPad (a
     * new question), else the pad drawn on so far.
     */
    public View getMbtnCaogao(boolean newPad) {
        if (newPad) {
            writePadDialog = null;
        }
        View caogao = findViewById(R.id.btn_caogao);
        caogao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writePadDialog == null) {
                    writePadDialog = new WritePadDialog(BaseActivity.this);
                }
                writePadDialog.show();
            }
        });
        return caogao;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void hideMrlTitle() {
        mrlTitle.setVisibility(View.GONE);
    }

    public void hideMbtnBack() {
        mbtnBack.setVisibility(View.GONE);
    }

    public View getMbtnBack() {
        return mbtnBack;
    }

    public void setMimgTitle(int resId) {
        mimgTitle.setImageResource(resId);
        tvTitle.setVisibility(View.GONE);
    }

    /** Shows the help icon, which opens the page. */
    public void setHelpHtml(final String url) {
        iv_help.setVisibility(View.VISIBLE);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyTipDialog help = new MyTipDialog(BaseActivity.this, url, "1");
                help.cb_noTips.setVisibility(View.GONE);
                help.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        help.dismiss();
                    }
                });
                help.show();
            }
        });
    }

    /** Hides the keyboard when the view is touched. */
    public void touchPinMuCloseJianPan(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /** Hides the keyboard. */
    public void closeJianPan() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The trimmed text of the field. */
    public String editTextGetString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Logs an action of the user (250); extra may be null. */
    public void SendXingWei(String action, String content, JSONObject extra) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
        map.put("userID", userID);
        map.put("action", action);
        map.put("content", content);
        map.put("extra", extra == null ? new JSONObject() : extra);
        getData(map, 250);
    }

    /** Marks when the user began on this screen, for onSend. */
    public void StartTime() {
        startTime = System.currentTimeMillis();
    }

    /** Logs the action with the seconds spent since StartTime. */
    public void onSend(String action) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("time", (System.currentTimeMillis() - startTime) / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendXingWei(action, "", extra);
    }

    /** A request through MainService's own table; the reply comes to refresh(code, result). */
    public void getData(Map<String, ?> map, int code) {
        send(map, code, false);
    }

    /** A request through UrlUtil; the reply comes to refresh(code, result). */
    public void getData_new(Map<String, ?> map, int code) {
        send(map, code, true);
    }

    private void send(Map<String, ?> map, int code, boolean byUrlUtil) {
        if (!SILENT_CODES.contains(code) && !isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        MainService.newTask(this, code, map, byUrlUtil);
    }

    /** Receives each reply; screens override it. */
    @Override
    public void refresh(Object... param) {
        cancleDialog();
    }

    /**
     * Resets the shared views before a question or an answer: the keyboard goes away and the
     * draft-paper button waits for the question to show it.
     */
    public void isViewEnable() {
        closeJianPan();
        findViewById(R.id.btn_caogao).setVisibility(View.GONE);
    }

    public void cancleDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Asks for the report every two seconds, on the main thread, until httpTimer is cancelled. */
    public void httpTimerWork() {
        request_time = 0;
        if (httpTimer != null) {
            httpTimer.cancel();
        }
        httpTimer = new Timer();
        httpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            getRequestReport();
                        }
                    }
                });
            }
        }, 2000, 2000);
    }

    /** One round of asking for the report; screens add their request. */
    public void getRequestReport() {
        request_time++;
    }

    /** Tells that the report is being made; asking goes on meanwhile. */
    public void showDialogForRepoet() {
        if (reportDialog == null) {
            reportDialog = new MyDialog(this);
            reportDialog.setTitle(getString(R.string.notice));
            reportDialog.setMessage(getString(R.string.report_making));
            reportDialog.setPositiveButton(getString(R.string.comfirm), null);
            reportDialog.setCancelable(false);
        }
        if (!reportDialog.isShowing() && !isFinishing()) {
            reportDialog.show();
        }
    }

    /** Sends the answers kept by Utils.writeInfo under "answer_map" to the archive (124), then drops them. */
    public void sendResultToDangAnGuan() {
        SharedPreferences records = getSharedPreferences("answer_records", MODE_PRIVATE);
        try {
            JSONArray kept = new JSONArray(records.getString("answer_map", "[]"));
            JSONArray list = new JSONArray();
            for (int i = 0; i < kept.length(); i++) {
                JSONArray one = kept.getJSONObject(i).optJSONArray("list");
                for (int j = 0; one != null && j < one.length(); j++) {
                    list.put(one.get(j));
                }
            }
            if (list.length() > 0) {
                java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
                map.put("userID", userID);
                map.put("list", list);
                getData_new(map, 124);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        records.edit().remove("answer_map").commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
    }

    /** Asks the server whether a newer version exists (358 or 359). */
    public void checkUpdateNew(int code) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put("version", UpdateManager.getVerName(this));
        map.put("type", "android");
        getData_new(map, code);
    }

    /** Checks for an update again; screens that show it override this. */
    public void updateApp() {
    }

    /**
     * Offers the newer version; it is offered once, so its number is kept as TEMP_VERSION.
     */
    public void showDialogUpdate(final ReportDto dto) {
        Constants.UPDATEING = true;
        mSharedPreferencesEditor.putString("TEMP_VERSION", dto.getVersion_no()).commit();
        MyDialog my = new MyDialog(this);
        my.setTitle("检测到新版本：V" + dto.getVersion_no());
        my.setMessage("更新内容：\n" + dto.getComment());
        my.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateApkInfoDto udto = new UpdateApkInfoDto();
                udto.setUrl(dto.getA_url());
                udto.setMustUpdate(dto.getIsforce() == 1);
                new UpdateAppManager(BaseActivity.this, BaseActivity.this).checkUpdateInfo(udto, BaseActivity.this);
            }
        });
        if (dto.getIsforce() == 1) {
            my.setNegativeButtonGone();
            my.setCancelable(false);
        } else {
            my.setNegativeButton(getString(R.string.cancel), null);
        }
        my.show();
    }

    /** A notice with one button; with finishAfter the screen closes after it. */
    public void alertDialog(String message, final boolean finishAfter) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getString(R.string.notice));
        my.setMessage(message);
        my.setNegativeButtonGone();
        my.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishAfter) {
                    finish();
                }
            }
        });
        my.setCancelable(false);
        my.show();
    }

    /** Offers the shop page that 391 stored (mUrl). */
    public void shopDialog(final Context context) {
        final String url = mSharedPreferences.getString("mUrl", "");
        MyDialog my = new MyDialog(context);
        my.setTitle(getString(R.string.notice));
        my.setMessage(getString(R.string.go_shop));
        my.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(url)) {
                    context.startActivity(new Intent(context, WisdomActivity.class).putExtra("url", url));
                }
            }
        });
        my.setNegativeButton(getString(R.string.cancel), null);
        my.show();
    }

    /** Joins the list with commas. */
    public String SceneList2String(List<String> list) {
        return TextUtils.join(",", list);
    }

    /** Keeps the module rights of a 42 or 363 reply and the account type they give. */
    public void saveUserRoleData(UserRoleInfo info) {
        if (info != null) {
            userRoleInfo = info;
            Const.USER_TYPE = info.getUser_type() == null ? "" : info.getUser_type();
        }
    }

    /** The right of a module: "0" none, "1" open, "2" by count, "3" by date; "10000" unknown. */
    public String verificationUseful(int index) {
        String useful = roleValue(userRoleInfo == null ? null : userRoleInfo.getUseful(), index);
        return useful == null ? "10000" : useful;
    }

    /** The uses left of a module whose right is by count. */
    public String verificationUsefulCount(int index) {
        return roleValue(userRoleInfo.getCount(), index);
    }

    /** Whether today is on or before the last day of a module whose right is by date. */
    public boolean verificationUsefulTime(int index) {
        String outTime = roleValue(userRoleInfo.getOut_time(), index);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return outTime != null && today.compareTo(outTime) <= 0;
    }

    private static String roleValue(List<String> values, int index) {
        return values == null || index >= values.size() ? null : values.get(index);
    }

    /** Refills the bought courses from the stored list ("buyed") when they are not in memory. */
    public void checkBUYED() {
        String buyed = mSharedPreferences.getString("buyed", "");
        if (Const.BUYED.isEmpty() && !buyed.isEmpty()) {
            Const.BUYED.addAll(Arrays.asList(buyed.split(",")));
        }
    }

    public void saveUserLaveCount(int index, int count) {
        mSharedPreferencesEditor.putInt("lave_count_" + index, count).commit();
    }

    public int getUserLaveCount(int index) {
        return mSharedPreferences.getInt("lave_count_" + index, 0);
    }

    /** The file's bytes as Base64 text, for an upload; "" when it cannot be read. */
    public String changewenjianToBase(String path) {
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                for (int read = 0, n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                    read += n;
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The picture as a JPEG in Base64 text, for an upload as "jpg"; "" when it cannot be read. */
    public String changeImgToBase(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The explanation of the opened task (Const.RENWU_RENWUSHUOMING), with its audio to play if it has one. */
    public void inidialog_renwu() {
        MyDialog my = new MyDialog(this);
        my.setTitle(getString(R.string.renwu_shuoming));
        my.setMessage(Const.RENWU_RENWUSHUOMING);
        my.setPositiveButton(getString(R.string.comfirm), null);
        if (!TextUtils.isEmpty(Const.RENWU_RENWUSHUOMING_AUDIO)) {
            my.setNegativeButton(getString(R.string.renwu_shuoming_audio), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (renwuPlayer != null) {
                        renwuPlayer.stop();
                    }
                    renwuPlayer = new AudioPlayer(BaseActivity.this, Const.RENWU_RENWUSHUOMING_AUDIO, null, null);
                }
            });
        }
        my.show();
    }
}
