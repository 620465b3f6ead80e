/*
 * Runs the settings screen of a student app, which has four panels: personal info, textbook
 * versions ("换版"), system settings and subject activation. There are also password change,
 * software update and logout. Button handlers build a HashMap of parameters and pass it to getData
 * or getData_new with a numeric task code. The server answer comes back through refresh, which
 * switches on the same code, updates the views, shared preferences and the static book objects in
 * Const, and sometimes starts a follow-up request (activation 362 leads to 363, and logout 70
 * leads to doExit). Textbook choices travel from the server list into a local SQLite table. From
 * there they go into paired version/volume spinners, then into string fields, and saveJiaocai
 * packs those fields into one "banben" string.
 */
package com.my.student_for_androidphone.content.activity.Setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidphone.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.interfaces.PermissionInterface;
import com.my.student_for_androidphone.content.service.DataBaseHelper;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AgreeDialog;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the panel tabs and PermissionInterface so that PermissionHelper
 * can report the storage-permission outcome for the update download. Layout buttons that are not
 * routed through onClick call onBtnClick or saveJiaocai directly.
 */
public class SettingActivity extends BaseActivity implements OnClickListener, PermissionInterface {
    private EditText editNumber; // 激活码
    private EditText editNick; // 昵称
    private EditText editRealName; // 真实姓名
    private EditText editSchool; // 学校
    private Button btnSaveInfo; // 保存按钮

    private Spinner spCity; // 城市

    /**
     * Static, so doExit can clear the cached personal info through setting_personInfo_editor. The
     * pair is assigned in sp_personInfo and getSp_personInfo, and doExit checks the editor for
     * null first because it stays null until sp_personInfo has run in this process.
     */
    public static SharedPreferences setting_personInfo;
    public static Editor setting_personInfo_editor;

    private RadioGroup rgsex; // 性别
    private RadioButton rbman; // 男
    private RadioButton rbwoman; // 女
    private RadioButton rbsecret; // 保密

    private RelativeLayout rlChangeVersion; // 换版
    private RelativeLayout rlPersonInfo; // 个人信息
    private TextView imgPersonInfo; // 个人信息背景
    private RelativeLayout rlSystemSetting; // 系统设置

    private LinearLayout llChangePwd; // 修改密码
    private Button btnpwdSave; // 密码保存
    private EditText oldPwd; // 原密码
    private EditText newPwd; // 新密码
    private EditText qrPwd; // 确认密码

    private RelativeLayout rlActivationSubject; // 激活科目

    /**
     * Holds the four panels in the order personal info, change version, system setting, activation
     * subject. onClick hides every entry before it shows the one that matches the tapped button.
     */
    private List<RelativeLayout> rllist;
    private RelativeLayout setting_rl;

    private LinearLayout llMath;
    private LinearLayout llPhysical;
    private LinearLayout llChemistry;
    private LinearLayout llBiology;
    private LinearLayout llEnglish;
    private LinearLayout llYuWen;
    private LinearLayout llScience;
    private LinearLayout llSystemUpdate; // 系统升级

    /**
     * Each subject has a version spinner ("Book") and a volume spinner ("Ce"). Choosing a version
     * replaces the volume spinner's adapter with that version's book list, so the volume choice
     * always belongs to the current version.
     */
    private Spinner spMathBook, spMathCe, spEnglishBook, spEnglishCe, spPhysicalBook, spPhysicalCe, spChemistryBook,
            spChemistryCe, spBiologyBook, spBiologyCe, spYuWenBook, spYuwenCe, spScienceBook, spScienceCe; // 各科教材版本及册数

    /**
     * Filled by banbeninfo for the matching course ID only when that subject is flagged as bought.
     * Each Banben groups the books of one jiaocai_type.
     */
    private List<Banben> MathBanben; // 数学
    private List<Banben> EnglishBanben; // 英语
    private List<Banben> YuWenBanben; // 语文
    private List<Banben> PhysicalBanben; // 物理
    private List<Banben> ChemistryBanben; // 化学
    private List<Banben> BiologyBanben; // 生物
    private List<Banben> ScienceBanben; // 科学

    /**
     * Chinese values set in initData and by the Chinese spinners, sent in the "07" part of
     * saveJiaocai.
     */
    private String yuWenBookId = "", yuWenJiaocaiType = ""; // 语文 册数

    /**
     * Set to true by checkSubBuyed from Const.BUYED and never reset in this class. showJiaoCai
     * builds spinners only for subjects whose flag is true.
     */
    private boolean isMath, isPhysical, isChemistry, isBiology, isEnglish, isYuWen, isScience; // 已购买科目标志

    private TextView tvVersionNum; // 当前版本号
    private TextView daytext; // 生日
    private RelativeLayout rlsound; // 消息提醒
    private Button btnnewmessagesound; // 声音提醒
    private Button btnnewmessagepush; // 推送提醒

    /**
     * The editor for the user_login_setting preferences, assigned in onCreate. It is used to
     * persist the push and sound switches, the bought-subject string and the cleared login IDs in
     * doExit.
     */
    public SharedPreferences.Editor mSharedPreferencesEditor;
    /**
     * soundOn and pushOn are the boolean switch states, and soundon and pushon mirror them as "1"
     * or "0" because the request map sent with task 83 takes strings.
     */
    private boolean soundOn; // 声音提醒开关
    private boolean pushOn; // 推送提醒开关
    private String soundon, pushon; // 声音提示，推送提示
    /**
     * 100 is set in initView, so a task 83 reply that arrives before any toggle updates neither
     * button. The sound toggle sets 0 and the push toggle sets 1, and that decides which button
     * refresh redraws.
     */
    private int pushSelected; // 0声音,1推送

    /**
     * The current version (ban) and volume (ce) pick per subject, as strings: c chemistry, e
     * English, m math, p physics, b biology, s science. initData empties them all, showJiaoCai
     * seeds them from Const, the spinner listeners overwrite them, and saveJiaocai replaces any
     * still-empty version with its default pair.
     */
    private String cban, cce;
    private String eban, ece;
    private String mban, mce;
    private String pban, pce;
    private String bban, bce;
    private String sban, sce;

    private List<BookDto> bookDtoList;
    private ReportDto dto; // 升级用模型
    private DataBaseHelper dataBaseHelper; // 数据库

    private SharedPreferences liangongfang_choose;
    private Editor liangongfang_choose_editor;
    private SharedPreferences huiyiguan_choose;
    private Editor huiyiguan_choose_editor;
    private SharedPreferences yanwuchang_choose;
    private Editor yanwuchang_choose_editor;

    /**
     * Filled from Calendar in onCreate. The month has one added because Calendar.MONTH counts from
     * zero, so March is stored as 3.
     */
    private int sys_year, sys_month, sys_data; // 系统时间
    private String[] citys; // 省份
    private String[] codes;
    /**
     * The birthday passed to the date picker and to setDay. It starts as 1995-1-1 and is replaced
     * by setbirthday1 when a stored birthday other than "0000-00-00" is parsed, and again by
     * onDateSet.
     */
    public int year_1 = 1995, month_1 = 1, day_1 = 1;// 初始生日

    private UserInfo mUserInfo;
    private TextView tv_update_num, rl_update_text_title, rl_update_text_message;
    private Button btn_update;
    private RelativeLayout rl_update_text;
    private String updateURL; // 新版本下载地址
    private String versionName;// 当前版本名称
    private TextView tvXueduan;
    /**
     * Working copy of the personal info. getSp_personInfo or the task 7 reply fills it,
     * setPersonInfo shows it, and the save button refills it from the form before it is sent and
     * cached.
     */
    private String str_nick = "", str_name = "", str_birthday = "", str_sex = "", str_city = "", str_school = "",
            str_grade = "";// 设置界面
    private RadioButton tirtyminutes, firtyfive, sixty; // 弹窗提醒
    private TextView course_out_date, product_out_date;
    private RadioGroup radioGroup;// 提醒时长选择组
    private int click_num; // 单击次数
    /**
     * Set by saveJiaocai when any chosen version differs from the one stored in Const. Refresh
     * case 44 then sends the version-change event only if this is true, and clears it after
     * sending.
     */
    private boolean sendxingwei = false; // 发送换版修改行为的条件
    /**
     * Remembers the spinner position chosen by code in showJiaoCai. Each version listener ignores
     * the callback whose position equals this value and sets it to -1 on the first real change, so
     * after that every pick is applied. Chinese and science start at -1, so no position is skipped
     * for them unless showJiaoCai finds a match.
     */
    private int isLoadJiaoCai_Math = 0, isLoadJiaoCai_Physical = 0, isLoadJiaoCai_Chemistry = 0,
            isLoadJiaoCai_English = 0, isLoadJiaoCai_Biology = 0, isLoadJiaoCai_YuWen = -1,
            isLoadJiaoCai_Science = -1; // 初始选中的版本位置
    /**
     * Stays 99 until a biology volume is picked, which sets 28. Refresh case 44 checks for 28 to
     * clear the LianGongFang choices after saving.
     */
    private int num = 99; // 首先默认值是99
    /**
     * Keeps a second tap on the change-version tab from requesting the textbook list (task 43)
     * again. Refresh case 362 clears it after a successful activation so the next visit reloads.
     */
    private boolean isLoading = false; // 是否已加载数据
    private RadioButton btnSystemUpdate;
    public PermissionHelper mPermissionHelper;
    public QuanXianTiShiDialog quanXianTiShiDialog;
    /**
     * The province code for the city spinner position, updated by the spinner listener installed
     * in setPersonInfo. The save button sends this code, not the city name.
     */
    private String code; // 城市的编码
    private Dialog tiShiDialog; // 提示框
    private ImageView iv_clean_cache;

    /**
     * initView and initData run before mPermissionHelper is created and before mSharedPreferences
     * is pointed at "user_login_setting". Code they reach that uses those two fields depends on
     * the values the fields already hold from the base activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_setting); // 基本框架
        initView(); // 初始化
        initData(); // 初始化数据
        mPermissionHelper = new PermissionHelper(this, this);

        Calendar c = Calendar.getInstance();
        sys_year = c.get(Calendar.YEAR);
        sys_month = c.get(Calendar.MONTH) + 1;
        sys_data = c.get(Calendar.DAY_OF_MONTH);

        mSharedPreferences = getSharedPreferences("user_login_setting", MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * Looks up every view, then restores three pieces of state from preferences: the
     * reminder-interval radio, the sound/push switches and the course and product expiry texts.
     * When the intent carries isNew=true, it starts an update check right away and hides the
     * personal-info panel and its save button instead of showing them.
     */
    private void initView() {
        setMimgTitle(R.drawable.title_setting);
        iv_help.setVisibility(View.GONE);

        rllist = new ArrayList<>();
        rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
        rllist.add(rlPersonInfo);
        rlChangeVersion = (RelativeLayout) findViewById(R.id.rlChangeVersion);
        rllist.add(rlChangeVersion);
        rlSystemSetting = (RelativeLayout) findViewById(R.id.rlSystemSetting);
        rllist.add(rlSystemSetting);
        rlActivationSubject = (RelativeLayout) findViewById(R.id.rlActivationSubject);
        rllist.add(rlActivationSubject);
        setting_rl = (RelativeLayout) findViewById(R.id.setting_rl);

        imgPersonInfo = (TextView) findViewById(R.id.imgPersonInfo);
        btnSaveInfo = (Button) findViewById(R.id.btnSaveInfo);
        btnSystemUpdate = (RadioButton) findViewById(R.id.btnSystemUpdate);
        editNumber = (EditText) findViewById(R.id.editNumber);

        if (getIntent().getBooleanExtra("isNew", false)) {
            checkUpdateNew(359); // 检查软件升级
            btnSystemUpdate.setChecked(true);
            rlPersonInfo.setVisibility(View.GONE);
            imgPersonInfo.setVisibility(View.GONE);
            btnSaveInfo.setVisibility(View.GONE);
        } else {
            rlPersonInfo.setVisibility(View.VISIBLE);
            imgPersonInfo.setVisibility(View.VISIBLE);
            btnSaveInfo.setVisibility(View.VISIBLE);
        }
        editNick = (EditText) findViewById(R.id.editNick);
        spCity = (Spinner) findViewById(R.id.spCity); // 城市
        editSchool = (EditText) findViewById(R.id.editSchool);
        editRealName = (EditText) findViewById(R.id.editRealName);

        rgsex = (RadioGroup) findViewById(R.id.rgSex);
        rbman = (RadioButton) findViewById(R.id.rbman);
        rbwoman = (RadioButton) findViewById(R.id.rbwoman);
        rbsecret = (RadioButton) findViewById(R.id.rbsecret);
        tvXueduan = (TextView) findViewById(R.id.tvXueduan);

        llChangePwd = (LinearLayout) findViewById(R.id.llChangePwd);
        oldPwd = (EditText) findViewById(R.id.old_pwd);
        newPwd = (EditText) findViewById(R.id.new_pwd);
        qrPwd = (EditText) findViewById(R.id.qr_pwd);
        btnpwdSave = (Button) findViewById(R.id.btn_Save_Pwd);

        iv_clean_cache = (ImageView) findViewById(R.id.iv_clean_cache);
        iv_clean_cache.setOnClickListener(this);

        spMathBook = (Spinner) findViewById(R.id.spMathBook);
        spMathCe = (Spinner) findViewById(R.id.spMathCe);
        spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
        spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
        spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
        spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
        spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
        spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
        spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
        spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);
        spYuWenBook = (Spinner) findViewById(R.id.spYuWenBook);
        spYuwenCe = (Spinner) findViewById(R.id.spYuwenCe);
        spScienceBook = (Spinner) findViewById(R.id.spScienceBook);
        spScienceCe = (Spinner) findViewById(R.id.spScienceCe);

        versionName = UpdateManager.getVerName(this);

        tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);
        daytext = (TextView) findViewById(R.id.daytext);

        btnnewmessagesound = (Button) findViewById(R.id.btnnewmessagesound);

        btnnewmessagepush = (Button) findViewById(R.id.btnnewmessagepush);
        rlsound = (RelativeLayout) findViewById(R.id.rlsound);

        radioGroup = (RadioGroup) findViewById(R.id.hychooses);
        tirtyminutes = (RadioButton) findViewById(R.id.three);
        firtyfive = (RadioButton) findViewById(R.id.firtyfive);
        sixty = (RadioButton) findViewById(R.id.sixty);

        // The three flags are tested in the order 30, 45, 60 and the first true one picks the
        // button. When none is stored, sixty is checked, so a fresh install shows 60 minutes.
        Boolean ischooses30 = SharedPrefsUtil.getValue(mContext, "ischooses30", false);
        Boolean ischooses45 = SharedPrefsUtil.getValue(mContext, "ischooses45", false);
        Boolean ischooses60 = SharedPrefsUtil.getValue(mContext, "ischooses60", false);
        if (ischooses30.equals(true)) {
            sixty.setChecked(false);
            firtyfive.setChecked(false);
            tirtyminutes.setChecked(true);
        } else if (ischooses45.equals(true)) {
            sixty.setChecked(false);
            firtyfive.setChecked(true);
            tirtyminutes.setChecked(false);
        } else if (ischooses60.equals(true)) {
            sixty.setChecked(true);
            firtyfive.setChecked(false);
            tirtyminutes.setChecked(false);
        } else {
            sixty.setChecked(true);
        }

        // Matches the checked button by its visible text. It starts the timer with the interval in
        // milliseconds, stores that value as "reminderTime", and writes all three ischooses flags
        // so that at most one is true. For example, "45分钟" gives 45 × 60 × 1000 = 2700000. The
        // second timerTask argument is 600000 for all three choices. The "saved" toast shows for
        // any checked change, including one whose text matches none of the three.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                String s = rb.getText().toString();
                if (s.equals("30分钟")) {
                    // 倒计时 30分钟*60秒*1000(毫秒)=1800000
                    FloatApplication.getInstence().timerTask("1800000", "600000");
                    SharedPrefsUtil.putString(mContext, "reminderTime", "1800000");
                    SharedPrefsUtil.putValue(mContext, "ischooses45", false);
                    SharedPrefsUtil.putValue(mContext, "ischooses60", false);
                    SharedPrefsUtil.putValue(mContext, "ischooses30", true);
                }
                if (s.equals("45分钟")) {
                    FloatApplication.getInstence().timerTask("2700000", "600000");
                    SharedPrefsUtil.putString(mContext, "reminderTime", "2700000");
                    SharedPrefsUtil.putValue(mContext, "ischooses45", true);
                    SharedPrefsUtil.putValue(mContext, "ischooses60", false);
                    SharedPrefsUtil.putValue(mContext, "ischooses30", false);
                }
                if (s.equals("60分钟")) {
                    SharedPrefsUtil.putString(mContext, "reminderTime", "3600000");
                    FloatApplication.getInstence().timerTask("3600000", "600000");
                    SharedPrefsUtil.putValue(mContext, "ischooses45", false);
                    SharedPrefsUtil.putValue(mContext, "ischooses60", true);
                    SharedPrefsUtil.putValue(mContext, "ischooses30", false);
                }
                ToastUtil.showMessage(mContext, "保存成功");
            }
        });
        // The switches are read from preferences only when a baidu_userId is stored. Without one,
        // both show as off whatever was saved earlier.
        if (!"".equals(mSharedPreferences.getString("baidu_userId", ""))) {
            soundOn = mSharedPreferences.getBoolean("soundon", false);
            pushOn = mSharedPreferences.getBoolean("pushon", false);
        } else {
            soundOn = false;
            pushOn = false;
        }
        if (soundOn) {
            btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
            soundon = "1";
        } else {
            btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
            soundon = "0";
        }
        if (pushOn) {
            btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
            pushon = "1";
        } else {
            btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
            pushon = "0";
        }

        // 100 matches neither 0 (sound) nor 1 (push), so refresh case 83 updates no button until
        // the user taps one of the toggles.
        pushSelected = 100;

        llMath = (LinearLayout) findViewById(R.id.llMath);
        llPhysical = (LinearLayout) findViewById(R.id.llPhysical);
        llChemistry = (LinearLayout) findViewById(R.id.llChemistry);
        llBiology = (LinearLayout) findViewById(R.id.llBiology);
        llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
        llYuWen = (LinearLayout) findViewById(R.id.llYuWen);
        llScience = (LinearLayout) findViewById(R.id.llScience);

        llSystemUpdate = (LinearLayout) findViewById(R.id.llSystemUpdate);

        tv_update_num = (TextView) findViewById(R.id.tv_update_num);
        rl_update_text_title = (TextView) findViewById(R.id.rl_update_text_title);
        rl_update_text_message = (TextView) findViewById(R.id.rl_update_text_message);
        btn_update = (Button) findViewById(R.id.btn_update);
        rl_update_text = (RelativeLayout) findViewById(R.id.rl_update_text);

        course_out_date = (TextView) findViewById(R.id.course_out_date);
        product_out_date = (TextView) findViewById(R.id.product_out_date);
        // 获取课程有效期以及产品有效期
        String c_date = mSharedPreferences.getString("course_out_date", ""), p_date = mSharedPreferences.getString("product_out_date", "");

        // An empty stored date hides its line instead of showing the bare label.
        if ("".equals(c_date)) {
            course_out_date.setVisibility(View.GONE);
        } else {
            course_out_date.setText("课程有效期：" + c_date);
        }
        if ("".equals(p_date)) {
            product_out_date.setVisibility(View.GONE);
        } else {
            product_out_date.setText("产品有效期：" + p_date);
        }
        // 部分字体变色
        SpannableString str = new SpannableString("提示:体验版课程序列号只能使用一次");
        ForegroundColorSpan fcspan = new ForegroundColorSpan(Color.parseColor("#ff1637"));
        str.setSpan(fcspan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.text_tishi);
        textView.setText(str);
    }

    /**
     * Runs once from onCreate. It clears the twelve version strings so saveJiaocai falls back to
     * defaults for subjects whose spinners were never built. It sets the Chinese book by school
     * stage: "429" for stage 3, "430" otherwise, and type "99". It then fills the personal-info
     * form.
     */
    private void initData() {
        mban = "";
        mce = "";
        pban = "";
        pce = "";
        cban = "";
        cce = "";
        bban = "";
        bce = "";
        eban = "";
        ece = "";
        sban = "";
        sce = "";
        if ("3".equals(Const.CURRENT_XUEDUAN)) {
            yuWenBookId = "429";
        } else {
            yuWenBookId = "430";
        }
        yuWenJiaocaiType = "99";

        getSp_personInfo(); // 取值
        // 用户原来信息
        if ("".equals(str_nick) || "".equals(str_name) || "".equals(str_birthday) || "".equals(str_sex) || "".equals(str_city) || "".equals(str_school) || "".equals(str_grade)) {
            Log.i("MY222", "252 noon");
            // 请求服务器，重新获取个人信息
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            getData(map, 7); // 获取个人信息

        } else {
            setPersonInfo();
            Log.i("MY222", "252 bookDtoList = Const.BOOKDTOLIST ");
        }

        // 性别//设置一个监听事件
        rgsex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbman:
                        str_sex = getResources().getString(R.string.man);
                        break;
                    case R.id.rbwoman:
                        str_sex = getResources().getString(R.string.woman);
                        break;
                    case R.id.rbsecret:
                        str_sex = getResources().getString(R.string.secret);
                        break;
                    default:
                        break;
                }
            }
        });

        touchPinMuCloseJianPan(setting_rl); // 滑动屏幕、触摸屏幕焦点取消，键盘消失
    }

    /**
     * Every tap first hides all four panels in rllist, so exactly one panel or none ends up
     * visible. The system-update and clear-cache cases show no rllist panel here: the update panel
     * appears when refresh handles task 359, and the clear-cache case shows the system settings
     * again and opens a confirmation. The keyboard is closed after every tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < rllist.size(); i++) {
            rllist.get(i).setVisibility(View.GONE); // 默认全部进行隐藏
        }
        switch (id) {
            case R.id.btnPersonInfo: // 个人信息
                rlPersonInfo.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.VISIBLE);
                btnSaveInfo.setVisibility(View.VISIBLE);
                llSystemUpdate.setVisibility(View.GONE);
                llChangePwd.setVisibility(View.GONE);
                break;
            case R.id.btnChangePwd: // 修改密码
                llChangePwd.setVisibility(View.VISIBLE);
                rlSystemSetting.setVisibility(View.GONE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                llSystemUpdate.setVisibility(View.GONE);
                break;
            case R.id.rbActivationSubject: // 激活科目
                rlActivationSubject.setVisibility(View.VISIBLE);
                llSystemUpdate.setVisibility(View.GONE);
                llChangePwd.setVisibility(View.GONE);
                break;
            // checkSubBuyed must run before showJiaoCai, because showJiaoCai builds spinners only
            // for subjects whose flags it sets. The cached Const.BOOKDTOLIST is taken first, and
            // the network list (task 43) replaces it when refresh receives it.
            case R.id.btnChangeVersion: // 换版
                checkSubBuyed();
                rlChangeVersion.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                llSystemUpdate.setVisibility(View.GONE);
                llChangePwd.setVisibility(View.GONE);
                bookDtoList = Const.BOOKDTOLIST;
                if (!isLoading) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("userID", userID);
                    getData(map1, 43); // 获取教材版本信息
                    isLoading = true;
                }
                break;
            case R.id.btnSystemSetting: // 系统设置
                rlSystemSetting.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                llSystemUpdate.setVisibility(View.GONE);
                llChangePwd.setVisibility(View.GONE);
                break;

            case R.id.btnSystemUpdate: // 系统升级
                llChangePwd.setVisibility(View.GONE);
                checkUpdateNew(359); // 检查软件升级
                break;
            case R.id.iv_clean_cache:
                llChangePwd.setVisibility(View.GONE);
                rlSystemSetting.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                llSystemUpdate.setVisibility(View.GONE);
                inidialog(38); // 清除缓存弹出框
                break;
            default:
                break;
        }
        closeJianPan();    // 折叠后默认收回键盘
    }

    /**
     * param[0] is the task code passed to getData, and param[1] is the parsed reply object. Its
     * class depends on the code: UserInfo, List<BookDto>, PushOnDto, ReportDto or
     * BookAndSubjectBuy. A progress dialog that is still showing is dismissed after every case,
     * including unknown codes.
     */
    @Override
    public void refresh(Object... param) {
        super.refresh();
        int type = (Integer) param[0];
        Object obj = param[1];

        switch (type) {
            // On failure the form is still filled from whatever the str_ fields hold, so the
            // screen is never left half-built. The sex is then forced to "secret".
            case 7: // 获取个人信息
                mUserInfo = (UserInfo) obj;
                if ("1".equals(mUserInfo.getSuccess())) {// 获取
                    if (mUserInfo != null) {
                        str_nick = mUserInfo.getNick(); // 昵称
                        str_name = mUserInfo.getStudent_name(); // 姓名
                        str_birthday = mUserInfo.getBirthday(); // 生日
                        str_sex = mUserInfo.getSex(); // 性别
                        str_city = mUserInfo.getCity(); // 城市
                        str_school = mUserInfo.getSchoolname(); // 学校
                        str_grade = mUserInfo.getXueduan(); // 学段
                        Log.i("MY222", "mUserInfo != null str_birthday=" + str_birthday + ",city=" + str_city);
                        setPersonInfo();
                    }
                } else {
                    setPersonInfo(); // 有可能信息为0,防止程序出错
                    rbsecret.setChecked(true); // 默认选择保密
                }
                break;
            case 8: // 重置密码
                UserInfo mUserInfo = (UserInfo) obj;
                if ("1".equals(mUserInfo.getSuccess())) {
                    Log.i("MY", "重置密码成功");
                    showToast(mUserInfo.getMessage());
                } else {
                    Log.i("MY", "重置密码失败");
                    showToast(mUserInfo.getMessage());
                }
                break;
            case 43: // 获取教材版本信息
                Log.i("MY", "388  case Task.COMM_SETTING_JIAOCAI:");
                // The list is also kept in Const.BOOKDTOLIST, so a later visit to the tab can
                // start from it before the network answers. showJiaoCai then reloads the local
                // book table and the spinners from it.
                bookDtoList = (List<BookDto>) obj; // 教材版本信息数据
                Const.BOOKDTOLIST = bookDtoList;
                showJiaoCai();
                break;

            // On success it deletes the content cache folder and empties the huiyiguan,
            // liangongfang and yanwuchang choice files, because choices saved there refer to the
            // old textbooks. The JSON of course ID to version type is built from the Const books
            // that saveJiaocai has just updated, so it holds the new versions.
            case 44: // 保存教材
                UserInfo uto = (UserInfo) obj;
                if (uto.getSuccess().equals("1")) {
                    showToast(getResources().getString(R.string.save_successful));

                    // 清除缓存
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE);
                    ConfigCacheUtil.clearCache(cacheDir);
                    // 清空所有选择项
                    huiyiguan_choose = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
                    huiyiguan_choose_editor = huiyiguan_choose.edit();
                    huiyiguan_choose_editor.clear();
                    huiyiguan_choose_editor.commit();
                    // 练功房
                    liangongfang_choose = getSharedPreferences("liangongfang_choose", MODE_PRIVATE);
                    liangongfang_choose_editor = liangongfang_choose.edit();
                    liangongfang_choose_editor.clear();
                    liangongfang_choose_editor.commit();
                    // 演武场
                    yanwuchang_choose = getSharedPreferences("yanwuchang_choose", MODE_PRIVATE);
                    yanwuchang_choose_editor = yanwuchang_choose.edit();
                    yanwuchang_choose_editor.clear();
                    yanwuchang_choose_editor.commit();

                    JSONObject jsonObject = new JSONObject();
                    try {

                        // "01":"英语"
                        // "02":"数学"
                        // "03":"物理"
                        // "04":"化学"
                        // "05":"生物"
                        jsonObject.put("01", Const.Englishbook.getJiaocai_type());
                        jsonObject.put("02", Const.Mathbook.getJiaocai_type());
                        jsonObject.put("03", Const.Physicalbook.getJiaocai_type());
                        jsonObject.put("04", Const.Chemistrybook.getJiaocai_type());
                        if (Const.CURRENT_XUEDUAN.equals("3")) {
                            jsonObject.put("05", Const.Biologybook.getJiaocai_type());
                            Log.i("", "生物版本：" + Const.Biologybook.getJiaocai_type());
                        }
                        Log.i("", "英语版本：" + Const.Englishbook.getJiaocai_type());
                        Log.i("", "数学版本：" + Const.Mathbook.getJiaocai_type());
                        Log.i("", "物理版本：" + Const.Physicalbook.getJiaocai_type());
                        Log.i("", "化学版本：" + Const.Chemistrybook.getJiaocai_type());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 版本有修改时发送换版行为
                    if (sendxingwei) {
                        SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", jsonObject);
                        sendxingwei = false;// 发送后重置标记
                    }
                } else {
                    showToast(getResources().getString(R.string.NoInternet));
                }

                // 修改过生物册数时恢复练功房初始状态
                if (num == 28 && LianGongFangActivity.liangongfang_choose_editor != null) {
                    LianGongFangActivity.liangongfang_choose_editor.clear();
                    LianGongFangActivity.liangongfang_choose_editor.commit();
                }
                break;
            case 40: // 保存信息
                UserInfo mUserInfo1 = (UserInfo) obj;
                if ("1".equals(mUserInfo1.getSuccess())) {
                    showToast("保存成功");
                    sp_personInfo(); // 更新固化信息
                    Log.i("MY", "sp_personInfo保存成功");
                    SendXingWei(Const.XINGWEI_SAVE_SETTING, "", null);

                } else {
                    Log.i("MY", "保存失败");
                    showToast(mUserInfo1.getMessage());
                }
                break;
            // Success codes "1" and "2" both log out locally. The stay time is the difference
            // between the two Const timestamps in whole seconds: a STARTTIME of 1000 and a
            // STOPTIME of 126500 ms give (126500 − 1000) / 1000 = 125. doExit runs before this, so
            // the event is sent after the local login data has been cleared.
            case 70: // 退出登录
                UserInfo uto1 = (UserInfo) obj;
                if (uto1.getSuccess().equals("1") || uto1.getSuccess().equals("2")) {
                    showToast(getResources().getString(R.string.loginout_successful));

                    doExit();

                    // 记录退出的时间
                    Const.STOPTIME = System.currentTimeMillis();
                    long time = (Const.STOPTIME - Const.STARTTIME) / 1000;
                    Log.i("======", "一共停留时间：" + time);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_OUT, "", jsonObject);
                    // 加上退出之后置零
                    SharedPrefsUtil.putString(SettingActivity.this, "reminderTime", "");

                } else {
                    showToast(getResources().getString(R.string.NoInternet));
                }
                break;
            // Both switches are persisted only after the server accepts with "1". Only the button
            // named by pushSelected is redrawn. The sound button already changed its image on tap,
            // but the push button waits for this reply. On "0" or "2" nothing is persisted, so the
            // stored switches keep their last accepted values.
            case 83: // 设置声音提醒和推送提醒
                PushOnDto pushonDto = (PushOnDto) obj;
                if ("1".equals(pushonDto.success)) {
                    mSharedPreferencesEditor.putBoolean("pushon", pushOn); // 保存推送的状态
                    mSharedPreferencesEditor.putBoolean("soundon", soundOn);
                    mSharedPreferencesEditor.commit();
                    if (pushSelected == 1) {
                        if (pushOn) {
                            btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);

                        } else {
                            btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
                        }
                    } else if (pushSelected == 0) {
                        if (soundOn) {
                            btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
                        } else {
                            btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
                        }
                    }
                } else if ("2".equals(pushonDto.success) || "0".equals(pushonDto.success)) {
                    ToastUtil.showMessage(mContext, pushonDto.message + "", 3000);
                }
                break;
            // haslatest == 1 fills the update panel and keeps the download URL for the update
            // button. Otherwise the URL is emptied so that a later download gets no link. Any
            // failure in reading the reply shows a toast. Either way, the other panels are hidden
            // and llSystemUpdate is shown.
            case 359: // 检查软件升级
                try {
                    dto = (ReportDto) obj;
                    if (dto.success.equals("1")) {
                        if (dto.getHaslatest() == 1) { // 有新版本
                            rl_update_text.setVisibility(View.VISIBLE); // 有新版本：显示，
                            btn_update.setVisibility(View.VISIBLE);
                            updateURL = dto.getA_url();// 获取新版本下载地址
                            tv_update_num.setText("当前版本号：V" + versionName);
                            rl_update_text_title.setText("检测到新版本：V" + dto.getVersion_no());
                            rl_update_text_message.setText("更新内容：\n" + dto.getComment());
                        } else {
                            rl_update_text.setVisibility(View.GONE);// 无新版本：隐藏
                            btn_update.setVisibility(View.GONE);
                            tv_update_num.setText("当前已是最新版本：V" + versionName);
                            updateURL = "";

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("信息获取失败");
                }
                rlSystemSetting.setVisibility(View.GONE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                llSystemUpdate.setVisibility(View.VISIBLE);

                break;
            // A successful activation changes which subjects and books the user has. So the cached
            // choices of three study areas are cleared, isLoading is reset so the version list
            // reloads, and task 363 fetches the new book and purchase data.
            case 362: // 激活科目
                UserInfo userInfo = (UserInfo) obj;

                if (userInfo != null) {
                    if ("1".equals(userInfo.getSuccess())) {
                        showToast("恭喜您，课程激活成功");
                        isLoading = false;
                        SendXingWei(Const.XINGWEI_ACTIVATIONSUBJECT, "", new JSONObject());
                        SharedPreferences huiyiguan_choose_ = getSharedPreferences("huiyiguan_choose",
                                MODE_PRIVATE);
                        Editor huiyiguan_choose_editor_ = huiyiguan_choose_.edit();
                        huiyiguan_choose_editor_.clear();
                        huiyiguan_choose_editor_.commit();

                        SharedPreferences guozijian_choose = getSharedPreferences("guozijian_choose",
                                MODE_PRIVATE);
                        Editor guozijian_choose_editor_ = guozijian_choose.edit();
                        guozijian_choose_editor_.clear();
                        guozijian_choose_editor_.commit();
                        SharedPreferences liangongfang_choose_ = getSharedPreferences("liangongfang_choose",
                                MODE_PRIVATE);
                        Editor liangongfang_choose_editor_ = liangongfang_choose_.edit();
                        liangongfang_choose_editor_.clear();
                        liangongfang_choose_editor_.commit();

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("userID", userID);
                        getData(map, 363);
                    } else {
                        showToast(userInfo.getMessage());
                    }
                } else {
                    showToast("激活码有误，请重新输入！");
                }
                break;

            // 激活科目后，获取激活科目信息
            case 363:
                try {
                    BookAndSubjectBuy bookAndSubjectBuy = (BookAndSubjectBuy) obj;
                    List<BookDto> bookDtoList = bookAndSubjectBuy.getBookDtoList();
                    List<String> buyedList = bookAndSubjectBuy.getBuyedList();
                    String course_date_string = bookAndSubjectBuy.getCourse_out_date();
                    String product_date_string = bookAndSubjectBuy.getProduct_out_date();
                    course_out_date.setText(course_date_string);
                    product_out_date.setText(product_date_string);
                    saveUserRoleData(bookAndSubjectBuy.getUserRoleInfo());
                    if (bookAndSubjectBuy.success.equals("1")) {
                        for (int i = 0; i < bookDtoList.size(); i++) {
                            if (bookDtoList.get(i).getCourseID().equals("02")) // 02数学
                            {
                                Const.Mathbook = bookDtoList.get(i);
                            } else if (bookDtoList.get(i).getCourseID().equals("01")) // 01英语
                            {
                                Const.Englishbook = bookDtoList.get(i);
                            } else if (bookDtoList.get(i).getCourseID().equals("03")) // 03物理
                            {
                                Const.Physicalbook = bookDtoList.get(i);
                            } else if (bookDtoList.get(i).getCourseID().equals("05")) // 05生物
                            {
                                Const.Biologybook = bookDtoList.get(i);
                            } else if (bookDtoList.get(i).getCourseID().equals("04")) // 04化学
                            {
                                Const.Chemistrybook = bookDtoList.get(i);
                            } else if (bookDtoList.get(i).getCourseID().equals("07")) { // 07语文
                                Const.YuWenBook = bookDtoList.get(i);
                            }
                        }

                        Const.BUYED.clear();
                        for (int i = 0; i < buyedList.size(); i++) {
                            Log.i("yuwen", "Mian buy_sb = " + buyedList.get(i));
                            Const.BUYED.add(buyedList.get(i));

                            // 购买了语文时按学段设置语文教材
                            if (buyedList.get(i).equals("07")) {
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
                        String liststr = SceneList2String(Const.BUYED);
                        if (!mSharedPreferences.getString("buyed", "").equals(liststr)) {
                            mSharedPreferencesEditor.putString("buyed", liststr);
                            mSharedPreferencesEditor.commit();
                        }
                    } else if (bookAndSubjectBuy.success.equals("0")) {
                        showToast(bookAndSubjectBuy.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Success logs the user out through cancelOut, so the new password is used at the next
            // login. A failure is told apart only by the exact message "原密码错误". Every other
            // failure gets the generic retry toast.
            case 393:// 更改密码
                UserInfo userInfo1 = (UserInfo) obj;
                if (userInfo1.getSuccess().equals("1")) {
                    // 修改成功，退出系统
                    showToast(userInfo1.getMessage());
                    cancelOut();  // 退出操作
                } else if (userInfo1.getMessage().equals("原密码错误")) {
                    showToast(" 原密码错误，请重新输入！");
                } else {
                    showToast("密码修改失败，请重试！");
                }
                break;

            default:
                break;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 清除选择数据并退出登录
     */
    private void cancelOut() {
        //-----国子监的数据清空----
        if (GuoZiJianActivity.guozijian_choose_editor != null
                && !GuoZiJianActivity.guozijian_choose_editor.equals("")) {
            GuoZiJianActivity.guozijian_choose_editor.clear();
            GuoZiJianActivity.guozijian_choose_editor.commit();
        }
        //------状元楼的数据清空-----
        if (ZhuangYuanLouActivity.zhuangyuanlou_choose_editor != null
                && !ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.equals("")) {
            ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.clear();
            ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.commit();
        }
        //-----HuiYiGuan的数据清空----
        if (HuiYiGuanActivity.huiyiguan_choose_editor != null
                && !HuiYiGuanActivity.huiyiguan_choose_editor.equals("")) {
            HuiYiGuanActivity.huiyiguan_choose_editor.clear();
            HuiYiGuanActivity.huiyiguan_choose_editor.commit();
        }
        //------练功房的数据清空-----
        if (LianGongFangActivity.liangongfang_choose_editor != null
                && !LianGongFangActivity.liangongfang_choose_editor.equals("")) {
            LianGongFangActivity.liangongfang_choose_editor.clear();
            LianGongFangActivity.liangongfang_choose_editor.commit();
        }
        //----演武场的数据清空-----
        if (YanWuChangActivity.yanwuchang_choose_editor != null
                && !YanWuChangActivity.yanwuchang_choose_editor.equals("")) {
            YanWuChangActivity.yanwuchang_choose_editor.clear();
            YanWuChangActivity.yanwuchang_choose_editor.commit();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
        Log.d("baidu_UserId", "= " + mSharedPreferences.getString("baidu_userId", ""));
        getData(map, 70);
    }


    // 根据城市编码设置选择项
    private void setcity(String Code) {
        Log.i("MY222", " Code =" + Code);
        if (Code.equals("null") || Code.equals("")) {
            return;
        }
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(Code)) {
                spCity.setSelection(i);
                return;
            }
            spCity.setSelection(0); // 未匹配时默认第一项
        }

    }

    // 日期
    private void setbirthday1(String birthday) {
        Log.i("MY222", "birthday =" + birthday);
        if (birthday.equals("null") || birthday.equals("")) {
            daytext.setText("                  ");
            return;
        }
        String[] birth = birthday.split("[-]"); // 出生日期
        if (!birthday.equals("0000-00-00")) { // 一旦是有效的时间，就赋值给固定年月日
            month_1 = Integer.parseInt(birth[1]);
            year_1 = Integer.parseInt(birth[0]);
            day_1 = Integer.parseInt(birth[2]);
            Const.SET_MONTH = month_1;
        }
        daytext.setText(setDay(year_1, month_1, day_1));
    }

    /**
     * Builds an unpadded year-month-day string. The month is written one higher only when it
     * equals Const.SET_MONTH. For example, after the picker returns year 2005, monthOfYear 4 and
     * day 15, SET_MONTH is 4, so the text is "2005-5-15". Any other month is written as it stands.
     */
    public String setDay(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-");
        if (month == Const.SET_MONTH) { // 获取日历与保存修改数据不同步问题
            // 保存修改的时候，月份false，不加一
            sb.append(month + 1).append("-");
        } else {
            sb.append(month).append("-");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * 密码修改
     */
    public void resetPassword(String OriginalPassword, String NewPassword) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("originalpassword", OriginalPassword); // 用户当前密码
        map.put("newpassword", NewPassword); // 用户新设置密码
        Log.i("MY", "传递完参数");
        getData(map, 8); // 重置密码
    }

    /**
     * The click target for layout buttons that are not handled by onClick. Each case either
     * validates input and starts a server task, or opens a dialog. Results of the server tasks
     * arrive in refresh under the codes used here.
     */
    public void onBtnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnActivationSubject: // 激活科目
                String number = editNumber.getText().toString().trim();
                if (!"".equals(number)) {
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("userID", userID);
                    map1.put("code", number);
                    getData_new(map1, 362);
                } else {
                    showToast("激活码不能为空");
                }
                break;
            // requestCode is set before the request, so both requestPermissionsSuccess and
            // requestPermissionsFail see 2020 and act on the update download.
            case R.id.btn_update:
                requestCode = 2020;
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.btnLoginOut:
                inidialog(12); // 注销弹出框
                break;

            // The dialog is not cancelable, so the OK button is the only way to close it.
            case R.id.btnCancellation:// 注销账号
                // 点击弹出提示框 ,提示注销账号联系客服
                View view = View.inflate(this, R.layout.dialog_tishinew, null);
                tiShiDialog = new Dialog(this);
                tiShiDialog.setContentView(view);
                Button dialog_button_ok = (Button) view.findViewById(R.id.dialog_button_ok);
                TextView tv_reminder = (TextView) view.findViewById(R.id.tv_reminder);
                dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tiShiDialog.dismiss();
                    }
                });
                tv_reminder.setText("如需注销账号请联系客服：400-0000-000\n（周一-周五 8：00-18：00）");
                tiShiDialog.setCancelable(false);
                Window window = tiShiDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                tiShiDialog.show();

                break;
            // The sound button changes its image at once, before the server answers. The request
            // always includes the current push value as well, so the server gets both switches
            // together. When no baidu_userId is stored, the literal placeholder
            // "YOUR_BAIDU_USER_ID" is sent as userId.
            case R.id.btnnewmessagesound:
                soundOn = !soundOn;
                if (soundOn) {
                    btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
                    soundon = "1";
                } else {
                    btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
                    soundon = "0";
                }

                pushSelected = 0;// 0声音，1推送
                // 向后台发送数据
                HashMap<String, String> map12 = new HashMap<String, String>();
                map12.put("userID", userID);
                map12.put("userId", mSharedPreferences.getString("baidu_userId", "YOUR_BAIDU_USER_ID"));
                map12.put("pushon", pushon);
                map12.put("soundon", soundon);
                getData(map12, 83);
                break;

            // When no push ID is stored, or it is a single space, the flip is undone at once and
            // no request is sent, so pushOn and pushon end where they started. Otherwise the new
            // value goes to the server, and the button image changes only in refresh case 83.
            case R.id.btnnewmessagepush:
                pushOn = !pushOn;
                if (pushOn) {
                    pushon = "1";
                } else {
                    pushon = "0";
                }
                pushSelected = 1;
                // 没有推送账号时恢复开关状态
                if ("".equals(mSharedPreferences.getString("baidu_userId", ""))
                        || " ".equals(mSharedPreferences.getString("baidu_userId", ""))) {
                    pushOn = !pushOn;
                    if (pushOn) {
                        pushon = "1";
                    } else {
                        pushon = "0";
                    }
                }else {
                    // 向后台发送数据
                    HashMap<String, String> map11 = new HashMap<String, String>();
                    map11.put("userID", userID);
                    map11.put("userId", mSharedPreferences.getString("baidu_userId", ""));
                    map11.put("pushon", pushon);
                    map11.put("soundon", soundon);
                    getData(map11, 83);
                }

                break;
            case R.id.yhxy: // 点击展示用户协议
                try {
                    final AgreeDialog agreeDialog = new AgreeDialog(this, "https://api.app.example/dev01/v2/link/yonghuxieyi.html?rid=7753");// 接口地址
                    agreeDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // 同意返回
                            agreeDialog.dismiss();
                        }
                    });
                    agreeDialog.setCancelable(false);
                    agreeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Utils.isFastClick decides whether a tap is too soon after the last one; such taps
            // return before any field is read. click_num only feeds the log line.
            case R.id.btnSaveInfo: // 保存个人信息
                // 屏蔽连击
                click_num++;
                if (Utils.isFastClick()) {
                    Log.i("bug", "单选点击事件N ,click_num= " + click_num);
                    return;
                } else {
                    Log.d("SettingActivity2", "前 " + str_nick);
                    Log.d("SettingActivity2", "前 " + str_name);
                    str_nick = editNick.getText().toString().trim(); // 昵称
                    str_name = editRealName.getText().toString().trim(); // 真实姓名
                    // Removes every plain space, not only the ends: "Li Ming" becomes "LiMing",
                    // and a nick of only spaces becomes "" and is rejected below.
                    str_nick = str_nick.replaceAll(" ", "");// 防止空字符
                    str_name = str_name.replaceAll(" ", "");// 防止空字符
                    Log.d("SettingActivity2", "后 " + str_nick);
                    Log.d("SettingActivity2", "后 " + str_name);
                    if ("".equals(str_nick) || "".equals(str_name)) {
                        showToast("昵称或真实姓名不能为空");

                    } else {
                        // SET_MONTH is lowered only while it is zero or more, so repeated saves
                        // can take it down to -1 but no lower.
                        if (Const.SET_MONTH >= 0) {
                            Const.SET_MONTH -= 1;
                        }

                        // str_city takes the province code chosen in the spinner, not the display
                        // name. The local cache written by sp_personInfo therefore holds a code,
                        // which setcity can map back to a spinner position.
                        str_birthday = setDay(year_1, month_1, day_1); // 生日
                        str_city = code; // 以省份编码作为参数传递
                        Log.i("MY", "code=" + code);

                        str_school = editSchool.getText().toString().trim(); // 学校
                        str_grade = xueduan; // 学段
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("xueduan", str_grade); // 学段2初中，3高中
                        map.put("student_birthday", str_birthday);
                        map.put("province_name", str_city);
                        map.put("student_name", str_name);
                        map.put("student_sex", str_sex);
                        map.put("nick", str_nick);
                        map.put("schoolname", str_school);
                        getData(map, 40); // 保存个人数据
                        // The cache is written as soon as the request is sent, and written again
                        // from the same str_ values when refresh case 40 reports success. A failed
                        // save therefore still leaves the edited values in the local cache.
                        sp_personInfo();
                    }
                }
                break;

            case R.id.btn_Save_Pwd: // 修改密码
                checkPwd();
                break;
            case R.id.editBirthday:
                // 设置生日
                // DatePicker reads the month argument as zero-based; month_1 is passed as it
                // stands.
                DatePickerDialog dateDialog = new DatePickerDialog(SettingActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear comes from the picker counted from zero, and month_1
                                // and SET_MONTH take it unchanged, so setDay's match on SET_MONTH
                                // adds the one back for display.
                                year_1 = year;
                                month_1 = monthOfYear; // 月份从0开始
                                day_1 = dayOfMonth;
                                Log.i("month =", month_1 + "；const_month= " + Const.SET_MONTH);

                                Const.SET_MONTH = month_1; // 记录选择的月份

                                daytext.setText(setDay(year, monthOfYear, dayOfMonth));
                            }
                        }, year_1, month_1, day_1);
                Calendar c = Calendar.getInstance();
                // Capping the picker at the current time keeps birthdays in the future from being
                // chosen.
                dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dateDialog.setTitle("设置生日");
                dateDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 密码验证
     */
    private void checkPwd() {
        if (!TextUtils.isEmpty(editTextGetString(oldPwd))) {
            if (TextUtils.isEmpty(editTextGetString(newPwd))) {
                showToast("新密码不能为空");
            } else {
                if (editTextGetString(newPwd).length() < 6) {
                    showToast(getResources().getString(R.string.Password_cannot_less6));
                    newPwd.setError(getResources().getString(R.string.Password_cannot_less6));
                }
                if (TextUtils.isEmpty(editTextGetString(qrPwd))) {
                    showToast("确认密码不能为空");
                } else {
                    if (editTextGetString(qrPwd).length() < 6) {
                        showToast(getResources().getString(R.string.Password_cannot_less6));
                        qrPwd.setError(getResources().getString(R.string.Password_cannot_less6));
                    } else {
                        if (editTextGetString(newPwd).equals(editTextGetString(qrPwd))) {
                            if (!editTextGetString(oldPwd).equals(editTextGetString(qrPwd))) {
                                HashMap<String, String> chageMap = new HashMap<String, String>();
                                chageMap.put("userID", mSharedPreferences.getString("userID", ""));
                                chageMap.put("newpassword", editTextGetString(qrPwd));
                                chageMap.put("originalpassword", editTextGetString(oldPwd));
                                getData_new(chageMap, 393);
                            } else {
                                showToast("新旧密码一致，请重新输入！");

                            }
                        } else {
                            showToast("新密码与确认密码不一致");
                        }
                    }
                }
            }
        } else {
            showToast("原密码不能为空");
        }
    }

    // 保存教材
    public void saveJiaocai(View v) {
        Log.i("asd", " 数学:" + mban + "/" + mce + " 英语" + eban + "/" + ece + " 物理" + pban + "/" + pce);
        // 版本为空时使用默认值
        if (bban.equals("")) {
            bban = "1";
            bce = "30";
        }
        if (cban.equals("")) {
            cban = "1";
            cce = "28";
        }
        if (mban.equals("")) {
            mban = "1";
            mce = "29";
        }
        if (eban.equals("")) {
            eban = "1";
            ece = "11";
        }
        if (pban.equals("")) {
            pban = "1";
            pce = "4";
        }
        if (sban.equals("")) {
            sban = "13";
            sce = "624";
        }

        // The comparison is of version types only; a volume change alone does not set the flag.
        // For example, math "1" stored and mban "2" picked make the flag true at once. When all
        // four match, stage "3" compares biology and stage "2" compares science, so only that
        // stage's extra subject can still set it.
        sendxingwei = !(Const.Mathbook.getJiaocai_type().equals(mban)
                && Const.Physicalbook.getJiaocai_type().equals(pban)
                && Const.Chemistrybook.getJiaocai_type().equals(cban)
                && Const.Englishbook.getJiaocai_type().equals(eban));
        if (Const.CURRENT_XUEDUAN.equals("3") && !sendxingwei) // 高中包含生物科目
        {
            sendxingwei = Const.Biologybook.getJiaocai_type().equals(bban) ? false : true;
        } else if (Const.CURRENT_XUEDUAN.equals("2") && !sendxingwei) // 初中包含科学科目
        {
            sendxingwei = Const.ScienceBook.getJiaocai_type().equals(sban) ? false : true;
        }
        // Each course is written as courseID:version:bookID and the parts are joined with "##".
        // With every pick empty in stage "3", the defaults above give
        // "02:1:29##01:1:11##03:1:4##04:1:28##07:99:429##05:1:30". Chinese takes its version and
        // book from yuWenJiaocaiType and yuWenBookId.
        String banben = "02:" + mban + ":" + mce + "##01:" + eban + ":" + ece + "##03:" + pban + ":" + pce + "##04:" + cban + ":" + cce + "##07:" + yuWenJiaocaiType + ":" + yuWenBookId;
        Const.Mathbook.setJiaocai_type(mban);
        Const.Mathbook.setBookID(mce);
        Const.Physicalbook.setJiaocai_type(pban);
        Const.Physicalbook.setBookID(pce);
        Const.Chemistrybook.setJiaocai_type(cban);
        Const.Chemistrybook.setBookID(cce);
        Const.Englishbook.setJiaocai_type(eban);
        Const.Englishbook.setBookID(ece);
        Const.YuWenBook.setBookID(yuWenBookId);
        Const.YuWenBook.setJiaocai_type(yuWenJiaocaiType);
        // Biology is appended only for stage "3" and science only for stage "2". Any other stage
        // value sends just the five common courses.
        if (Const.CURRENT_XUEDUAN.equals("3")) {
            banben += "##05:" + bban + ":" + bce;
            Const.Biologybook.setJiaocai_type(bban);
            Const.Biologybook.setBookID(bce);
        }
        if (Const.CURRENT_XUEDUAN.equals("2")) {
            banben += "##06:" + sban + ":" + sce;
            Const.ScienceBook.setJiaocai_type(sban);
            Const.ScienceBook.setBookID(sce);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("banben", banben); // 收集到逻辑处理保存数据
        getData(map, 44);// 发送网络请求，保存教材到服务器
    }

    /**
     * 本地存储读取数据
     *
     * @param courseID
     * @return
     */
    public List<Banben> banbeninfo(String courseID) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        List<Banben> banbenList = new ArrayList<Banben>();
        Banben banben = null;
        List<BookDto> bookDtoList = null;
        BookDto bookDto = null;
        String coursePattern = "%" + courseID + "%";
        Cursor result = db.rawQuery(
                "SELECT distinct jiaocai_type FROM book WHERE  course like ? order by jiaocai_type asc", new String[]{coursePattern});
        result.moveToFirst();
        while (!result.isAfterLast()) {
            int jiaocai_type = result.getInt(result.getColumnIndex("jiaocai_type"));
            banben = new Banben();
            bookDtoList = new ArrayList<BookDto>();

            // The type is concatenated into the SQL, but it is an int just read from the same
            // table. The course pattern is bound as a parameter.
            Cursor tmp = db.rawQuery("SELECT bookid,book_name,jiaocai_name FROM book WHERE course like ? and jiaocai_type=" + jiaocai_type + " order by ordertype asc",
                    new String[]{coursePattern});
            tmp.moveToFirst();
            while (!tmp.isAfterLast()) {
                bookDto = new BookDto();
                bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid")) + "");
                bookDto.setBookName(tmp.getString(tmp.getColumnIndex("book_name")));
                bookDto.setJiaocai_type(jiaocai_type + "");
                bookDto.setCourseID(courseID);
                bookDto.setJiaocai_name(tmp.getString((tmp.getColumnIndex("jiaocai_name"))));
                bookDtoList.add(bookDto);
                tmp.moveToNext();

            }
            // 使用第一期的教材名为版本名
            banben.setId(jiaocai_type + "");
            banben.setName(bookDtoList.get(0).getBookName());
            banben.setBookDtoList(bookDtoList);

            result.moveToNext();
            banbenList.add(banben);
            if (!tmp.isClosed())
                tmp.close();
        }
        if (!result.isClosed())
            result.close();
        if (db.isOpen())
            db.close();

        return banbenList;
    }

    // 对话框
    public void inidialog(int source) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessageSize(18);
        my.setCancelable(false);
        switch (source) {
            case 2: // 单网络访问失败
                my.setMessage(getResources().getString(R.string.failtogetdata));
                break;
            case 12: // 退出登陆
                my.setMessage(getResources().getString(R.string.areyousureaexit));
                my.setPositiveButton(getResources().getString(R.string.exit), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOut();
                    }
                });
                break;
            case 38://清除缓存
                my.setMessage(getResources().getString(R.string.areyousureaclean));
                my.setPositiveButton(getResources().getString(R.string.exit), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearWebViewCache();// 清除缓存
                    }
                });
                break;
            default:
                break;
        }
        my.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        my.show();
    }

    /**
     * 清除缓存
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        File cFile = getCacheDir();
        File cFilePrant = cFile.getParentFile();
        File fileData = new File(cFilePrant, "databases");

        if (fileData.exists() && fileData.isDirectory()) {
            System.out.println(fileData.getPath());
            File[] files = fileData.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name != null && name.startsWith("webview")) {
                        file.delete();
                    }
                }
            }
        }
        deleteDirectory(cFile);//清理缓存目录
        Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Walks the folder tree and deletes every regular file it finds. The folders themselves,
     * including file, are deleted only when listFiles returns null for them. A null, missing or
     * non-folder argument returns without doing anything.
     */
    public static void deleteDirectory(File file) {
        if (file == null) return;
        if (!file.exists()) return;
        if (!file.isDirectory()) return;

        File[] files = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDirectory(f);
            } else if (f.isFile()) {
                f.delete();
            }
        }
    }

    // 版本设置
    private void showJiaoCai() {
        Log.i("MY", "910返回值showJiaoCai");
        dataBaseHelper = new DataBaseHelper(mContext);
        Const.DATABASEHELPER = dataBaseHelper;
        dataBaseHelper.delete(); // 清除所有

        // 添加版本信息到数据库中
        for (int i = 0; i < bookDtoList.size(); i++) {
            dataBaseHelper.insert(bookDtoList.get(i));
        }
        // 语文
        if (isYuWen) {
            YuWenBanben = banbeninfo("07");
            spYuWenBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, YuWenBanben));

            // 语文 设置默认选择项
            for (int i = 0; i < YuWenBanben.size(); i++) {
                if (Const.YuWenBook.getJiaocai_type().equals(YuWenBanben.get(i).getId())) {
                    yuWenJiaocaiType = YuWenBanben.get(i).getId();
                    yuWenBookId = Const.YuWenBook.getBookID();
                    isLoadJiaoCai_YuWen = i;
                    Log.i("======", "设置语文的默认选择前边：" + isLoadJiaoCai_YuWen);
                    // 语文 设置默认选择
                    spYuWenBook.setSelection(i, true);
                    Log.i("======", "设置语文的默认选择后边：" + isLoadJiaoCai_Math);
                    spYuwenCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, YuWenBanben.get(i).getBookDtoList()));
                    setAllSelect(YuWenBanben, Const.YuWenBook, spYuwenCe);
                    Log.i("======", "设置语文的默认选择最后边：" + isLoadJiaoCai_YuWen);
                    break;
                }
            }
            spYuWenBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_YuWen != position) {
                        isLoadJiaoCai_YuWen = -1;
                        Log.i("======", "走了语文的选择监听：" + isLoadJiaoCai_YuWen);
                        // The adapter's item id at the position is stored as the version string,
                        // and that string becomes the middle part of the "07" entry in
                        // saveJiaocai.
                        yuWenJiaocaiType = "" + parent.getItemIdAtPosition(position);
                        Log.i("======", "走了语文的选择监听：" + isLoadJiaoCai_YuWen + " 版本：" + yuWenJiaocaiType + " 位置：" + position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList(); // 位置对应找到册数
                        spYuwenCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    } else {
                        Log.i("======", "走了语文的选择监听判断条件：");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spYuwenCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("======", "走了语文的册的选择监听：" + "位置：" + position);
                    // Every volume callback, including the one fired when a new volume adapter is
                    // set, overwrites the stored book ID. So after a version change the first book
                    // of the new version is kept until another one is picked.
                    yuWenBookId = "" + parent.getItemIdAtPosition(position);// 暂存册数选择
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // 数学
        if (isMath) {
            // Same scheme as Chinese, except that the volume is matched inline instead of through
            // setAllSelect. When Const.Mathbook's book ID is not in the matched version, the
            // volume spinner stays on its first entry while mce keeps the Const value until a
            // volume callback fires.
            MathBanben = banbeninfo("02");
            spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, MathBanben));

            // 默认选择项 进行设置
            for (int i = 0; i < MathBanben.size(); i++) {

                if (Const.Mathbook.getJiaocai_type().equals(MathBanben.get(i).getId())) {
                    mban = MathBanben.get(i).getId();
                    mce = Const.Mathbook.getBookID();
                    spMathBook.setSelection(i, true);
                    isLoadJiaoCai_Math = i;
                    spMathCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, MathBanben.get(i).getBookDtoList()));
                    // 设置默认项的内容
                    for (int j = 0; j < MathBanben.get(i).getBookDtoList().size(); j++) {
                        if (Const.Mathbook.getBookID().equals(MathBanben.get(i).getBookDtoList().get(j).getBookID())) {
                            spMathCe.setSelection(j, true);
                            break;
                        }
                    }
                    break;
                }
            }
            Log.i("setting2", "这里是spMathBook.setOnItemSelectedListener前边");
            spMathBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Skips the callback for the position showJiaoCai chose, so the saved volume
                    // is not replaced by the first book of the same version. After the first real
                    // change the guard is -1 and no later position equals it.
                    if (isLoadJiaoCai_Math != position) {
                        isLoadJiaoCai_Math = -1;
                        mban = "" + parent.getItemIdAtPosition(position);
                        Log.i("setting2", "这里是spMathBook.setOnItemSelectedListener里边");
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spMathCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.i("setting2", "这里是spMathBook.onNothingSelected");
                }
            });
            spMathCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("setting2", "这里是spMathCe.setOnItemSelectedListener");
                    mce = "" + parent.getItemIdAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // 数学 end
        }
        // 物理
        if (isPhysical) {
            // Physics follows the math pattern with pban and pce.
            PhysicalBanben = banbeninfo("03");
            spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, PhysicalBanben));
            // 物理 默认选择项
            for (int i = 0; i < PhysicalBanben.size(); i++) {

                if (Const.Physicalbook.getJiaocai_type().equals(PhysicalBanben.get(i).getId())) {
                    pban = PhysicalBanben.get(i).getId();
                    pce = Const.Physicalbook.getBookID();
                    spPhysicalBook.setSelection(i, true);
                    isLoadJiaoCai_Physical = i;
                    spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, PhysicalBanben.get(i).getBookDtoList()));
                    // 设置默认项的内容
                    for (int j = 0; j < PhysicalBanben.get(i).getBookDtoList().size(); j++) {
                        if (Const.Physicalbook.getBookID().equals(PhysicalBanben.get(i).getBookDtoList().get(j).getBookID())) {
                            spPhysicalCe.setSelection(j, true);
                            break;
                        }
                    }
                    break;
                }
            }

            // 物理监听
            spPhysicalBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_Physical != position) {
                        isLoadJiaoCai_Physical = -1;
                        pban = "" + parent.getItemIdAtPosition(position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spPhysicalCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    pce = "" + parent.getItemIdAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // 物理监听 end
        }
        // 物理 end

        // 化学
        if (isChemistry) {
            // Chemistry follows the math pattern with cban and cce.
            ChemistryBanben = banbeninfo("04");
            spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ChemistryBanben));
            // 化学 默认选择项
            for (int i = 0; i < ChemistryBanben.size(); i++) {

                if (Const.Chemistrybook.getJiaocai_type().equals(ChemistryBanben.get(i).getId())) {
                    cban = ChemistryBanben.get(i).getId();
                    cce = Const.Chemistrybook.getBookID();
                    spChemistryBook.setSelection(i, true);
                    isLoadJiaoCai_Chemistry = i;
                    spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ChemistryBanben.get(i).getBookDtoList()));
                    // 设置默认项的内容
                    for (int j = 0; j < ChemistryBanben.get(i).getBookDtoList().size(); j++) {
                        if (Const.Chemistrybook.getBookID().equals(ChemistryBanben.get(i).getBookDtoList().get(j).getBookID())) {
                            spChemistryCe.setSelection(j, true);
                            break;
                        }
                    }
                    break;
                }
            }

            spChemistryBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_Chemistry != position) {
                        isLoadJiaoCai_Chemistry = -1;
                        cban = "" + parent.getItemIdAtPosition(position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spChemistryCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    cce = "" + parent.getItemIdAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // 化学 end

        if (isBiology) {
            // Biology follows the math pattern with bban and bce. Its volume listener also marks
            // num as 28 for refresh case 44.
            BiologyBanben = banbeninfo("05");
            spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben));
            // 生物 默认选择项
            for (int i = 0; i < BiologyBanben.size(); i++) {

                if (Const.Biologybook.getJiaocai_type().equals(BiologyBanben.get(i).getId())) {
                    bban = BiologyBanben.get(i).getId();
                    bce = Const.Biologybook.getBookID();
                    spBiologyBook.setSelection(i, true);
                    isLoadJiaoCai_Biology = i;
                    spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben.get(i).getBookDtoList()));
                    // 设置默认项的内容
                    for (int j = 0; j < BiologyBanben.get(i).getBookDtoList().size(); j++) {
                        if (Const.Biologybook.getBookID().equals(BiologyBanben.get(i).getBookDtoList().get(j).getBookID())) {
                            spBiologyCe.setSelection(j, true);
                            break;
                        }
                    }
                    break;
                }
            }
            spBiologyBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_Biology != position) {
                        isLoadJiaoCai_Biology = -1;
                        bban = "" + parent.getItemIdAtPosition(position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spBiologyCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    bce = "" + parent.getItemIdAtPosition(position);
                    // 标记保存后需要重置练功房选择
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        if (isEnglish) {
            // English follows the math pattern with eban and ece.
            EnglishBanben = banbeninfo("01");
            spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, EnglishBanben));
            // 英语 默认选择项
            for (int i = 0; i < EnglishBanben.size(); i++) {

                if (Const.Englishbook.getJiaocai_type().equals(EnglishBanben.get(i).getId())) {
                    eban = EnglishBanben.get(i).getId();
                    ece = Const.Englishbook.getBookID();
                    spEnglishBook.setSelection(i, true);
                    isLoadJiaoCai_English = i;
                    spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, EnglishBanben.get(i).getBookDtoList()));
                    // 设置默认项的内容
                    for (int j = 0; j < EnglishBanben.get(i).getBookDtoList().size(); j++) {
                        if (Const.Englishbook.getBookID().equals(EnglishBanben.get(i).getBookDtoList().get(j).getBookID())) {
                            spEnglishCe.setSelection(j, true);
                            break;
                        }
                    }
                    break;
                }
            }
            // 英语
            spEnglishBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_English != position) {
                        isLoadJiaoCai_English = -1;
                        eban = "" + parent.getItemIdAtPosition(position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spEnglishCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ece = "" + parent.getItemIdAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // 英语 end
        }
        // 科学
        if (isScience) {
            // Science follows the Chinese pattern and uses setAllSelect to preselect the volume.
            ScienceBanben = banbeninfo("06");
            spScienceBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ScienceBanben));

            // 设置默认选择项
            for (int i = 0; i < ScienceBanben.size(); i++) {
                if (Const.ScienceBook.getJiaocai_type().equals(ScienceBanben.get(i).getId())) {
                    sban = ScienceBanben.get(i).getId();
                    sce = Const.ScienceBook.getBookID();
                    // 设置默认选择项
                    spScienceBook.setSelection(i, true);
                    isLoadJiaoCai_Science = i;
                    spScienceCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ScienceBanben.get(i).getBookDtoList()));
                    setAllSelect(ScienceBanben, Const.ScienceBook, spScienceCe);
                    break;
                }
            }
            spScienceBook.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isLoadJiaoCai_Science != position) {
                        isLoadJiaoCai_Science = -1;
                        sban = "" + parent.getItemIdAtPosition(position);
                        List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                        spScienceCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spScienceCe.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    sce = "" + parent.getItemIdAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // 科学 end

    }

    /**
     * 根据已购买科目显示对应的换版项
     */
    private void checkSubBuyed() {
        for (int p = 0; p < Const.BUYED.size(); p++) {
            String subject = Const.BUYED.get(p);
            if (subject.equals("02")) {
                isMath = true;
                llMath.setVisibility(View.VISIBLE);
            } else if (subject.equals("03")) {
                isPhysical = true;
                llPhysical.setVisibility(View.VISIBLE);
            } else if (subject.equals("04")) {
                isChemistry = true;
                llChemistry.setVisibility(View.VISIBLE);
            } else if (subject.equals("05")) {
                isBiology = true;
                llBiology.setVisibility(View.VISIBLE);
            } else if (subject.equals("01")) {
                isEnglish = true;
                llEnglish.setVisibility(View.VISIBLE);
            } else if (subject.equals("07")) {
                isYuWen = true;
                llYuWen.setVisibility(View.VISIBLE);
            } else if (subject.equals("06")) {
                isScience = true;
                llScience.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 按教材设置册数下拉框的默认选择项
     *
     * @param spinner
     */
    private void setAllSelect(List<Banben> list, BookDto bookDto, Spinner spinner) {
        for (int i = 0; i < list.size(); i++) {
            if (bookDto.getJiaocai_type().equals(list.get(i).getId())) {
                for (int j = 0; j < list.get(i).getBookDtoList().size(); j++) {
                    if (bookDto.getBookID().equals(list.get(i).getBookDtoList().get(j).getBookID())) {
                        spinner.setSelection(j, true);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Read by PermissionHelper through getPermissionsRequestCode. onBtnClick sets it to 2020
     * before asking for storage, and both permission callbacks act only on that value.
     */
    private int requestCode = 10000;

    @Override
    public int getPermissionsRequestCode() {

        return requestCode;
    }

    @Override
    public void requestPermissionsSuccess() {
        if (requestCode == 2020) {
            UpdateAppManager updateManager = new UpdateAppManager(this, this);
            UpdateApkInfoDto udto = new UpdateApkInfoDto();
            udto.setUrl(updateURL);// 下载地址
            udto.setMustUpdate(dto.getIsforce() == 1 ? true : false);// 是否强制升级
            updateManager.checkUpdateInfo(udto, this);
            updateURL = "";

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissionsFail() {
        quanXianTiShiDialog = new QuanXianTiShiDialog(this);
        quanXianTiShiDialog.setTitle(getResources().getString(R.string.notice));

        if (requestCode == 2020) {
            quanXianTiShiDialog.messageTextView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        quanXianTiShiDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);

    }

    /**
     * 退出，清除数据
     */
    public void doExit() {
        Const.sid = "";
        mSharedPreferencesEditor.putString("userID", "");
        mSharedPreferencesEditor.putString("baidu_userId", "");
        mSharedPreferencesEditor.commit();

        SharedPreferences huiyiguan_choose = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
        Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
        huiyiguan_choose_editor.clear();
        huiyiguan_choose_editor.commit();

        SharedPreferences guozijian_choose = getSharedPreferences("guozijian_choose", MODE_PRIVATE);
        Editor guozijian_choose_editor = guozijian_choose.edit();
        guozijian_choose_editor.clear();
        guozijian_choose_editor.commit();

        // -------个人信息清空----
        if (!"".equals(setting_personInfo_editor) && !(setting_personInfo_editor == null)) {
            setting_personInfo_editor.clear();
            setting_personInfo_editor.commit();
        }

        // 取消所有通知
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancelAll();

        for (int i = 0; i < MainService.allActivity.size(); i++) {
            MainService.allActivity.get(i).finish();
        }

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPermissionHelper != null) {
            mPermissionHelper = null;
        }
    }

    /**
     * Fills the form from the str_ fields. It loads the province names and their parallel codes,
     * installs the listener that keeps code in step with the spinner, and then calls setcity, so
     * the selection that setcity makes also updates code. It runs from initData when the cache is
     * complete and from refresh case 7 otherwise.
     */
    private void setPersonInfo() {
        setbirthday1(str_birthday); //设置生日
        code = "";//城市code
        String[] citys = getResources().getStringArray(R.array.city); // 获取省信息
        codes = getResources().getStringArray(R.array.code); // 获取省编码信息
        ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, citys);
        cityadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spCity.setAdapter(cityadapter);
        spCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                code = codes[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Log.i("MY222", "1158 city=" + str_city + "  ,str_birthday " + str_birthday);
        // Stage "2" shows 初中 and any other non-null value shows 高中.
        if (str_grade != null) {
            tvXueduan.setText(str_grade.equals("2") ? "初中" : "高中");
        }
        // 没有信息的话，默认给真懒的信息
        if ("".equals(str_nick) || str_nick == null || "".equals(str_birthday) || str_birthday == null || "".equals(code) && code == null) {
            Log.i("MY222", "  //新注册用户，没有填写信息。");
            str_nick = "真懒";
            str_city = "110000"; // 默认北京的省级编码
            // 根据当前学段，替换当前学段
            tvXueduan.setText(Const.CURRENT_XUEDUAN.equals("2") ? "初中" : "高中");
        }
        editRealName.setText(str_name);
        // 这些用户类型不允许修改真实姓名
        if ("11".equals(Const.USER_TYPE) || "13".equals(Const.USER_TYPE) || "16".equals(Const.USER_TYPE)) {
            editRealName.setEnabled(false);
        }
        editNick.setText(str_nick);

        setcity(str_city);
        // 性别
        if (str_sex.equals(getResources().getString(R.string.man))) {
            rbman.setChecked(true);
        } else if (str_sex.equals(getResources().getString(R.string.woman))) {
            rbwoman.setChecked(true);
        } else if (str_sex.equals(getResources().getString(R.string.secret))) {
            rbsecret.setChecked(true);

        } else {
            rbsecret.setChecked(true);
        }

        editSchool.setText(str_school);

        Log.i("MY", "1176返回值set");
    }

    /**
     * Clears the setting_personInfo file before writing so that no stale keys remain, then stores
     * the seven str_ fields. getSp_personInfo reads back the same keys, including the
     * "sp_brithday" spelling.
     */
    private void sp_personInfo() {
        Log.i("MY", "1189返回值存储sp_personInfo");
        setting_personInfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
        setting_personInfo_editor = setting_personInfo.edit();
        setting_personInfo_editor.clear();
        setting_personInfo_editor.putString("sp_nick", str_nick);
        setting_personInfo_editor.putString("sp_name", str_name);
        setting_personInfo_editor.putString("sp_brithday", str_birthday);// 键名保持原拼写以兼容已存数据
        setting_personInfo_editor.putString("sp_sex", str_sex);
        setting_personInfo_editor.putString("sp_city", str_city);
        setting_personInfo_editor.putString("sp_schoolname", str_school);
        setting_personInfo_editor.putString("sp_grade", str_grade);

        setting_personInfo_editor.commit();
    }

    /**
     * Any missing key reads as "", and initData treats a single "" among the seven as an
     * incomplete cache that needs a server fetch.
     */
    private void getSp_personInfo() {
        Log.i("MY", "1206返回值getSp_personInfo");
        setting_personInfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
        str_nick = setting_personInfo.getString("sp_nick", "");// 昵称
        str_name = setting_personInfo.getString("sp_name", ""); // 真实姓名
        str_birthday = setting_personInfo.getString("sp_brithday", ""); // 生日
        str_sex = setting_personInfo.getString("sp_sex", ""); // 性别
        str_city = setting_personInfo.getString("sp_city", ""); // 城市
        str_school = setting_personInfo.getString("sp_schoolname", ""); // 学校
        str_grade = setting_personInfo.getString("sp_grade", ""); // 学段
    }
}
