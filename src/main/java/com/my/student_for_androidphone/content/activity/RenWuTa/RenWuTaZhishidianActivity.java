/*
 * Runs a task's question-by-question diagnosis. It reads the task settings from the launching
 * intent and asks the server for a question with request code 56. Each reply is shown as one of
 * four question views in the middle layout, and each submit sends the answer together with the
 * request for the next question. refresh() handles replies by request code: success "1" shows a
 * question, or asks again with the reply's exam code when the exercise id is "0"; "2" ends the run
 * and requests the report with code 327. A report reply either opens a report screen or keeps the
 * user waiting. The current did is stored locally under the task id so a later launch can offer to
 * resume, and that row is removed when the user declines or when the report opens.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.Intelligent;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.greenDao.IntelligentDao;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MySingleParent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question screen for one task. refresh() receives every server reply as a request code followed
 * by its parsed object. The fields below are shared between refresh() and the click handlers, so a
 * submit depends on a question having arrived first.
 */
public class RenWuTaZhishidianActivity extends BaseActivity {
    private Button btnrenwu;//右上角按钮
    private RelativeLayout llDown;//右上角按钮外层
    private RelativeLayout rlMiddle;//中间问题布局
    /**
     * Replaced by the intent extras in initView. Every request map reads the task, course, book,
     * chapter and section ids from it, and a missing key puts null into the map.
     */
    private Bundle renwuta_bundle = new Bundle();
    /**
     * Sent with every request. "10" sets zhenduanType to "1" and selects ZhenduanReportActivity
     * for the report; any other value selects the English report screen. "3" skips the task-intro
     * check.
     */
    private String renwuType;//任务类型（智新学练测---，智脑互动课--,知识点诊断--,考点诊断----）
    /**
     * Answer of the current question. The question view fills it on click and submitSingle reads
     * it. refresh() resets it to result "2" with an empty answer whenever a question arrives.
     */
    private EnglishAnswer AnswerClass;
    private Button btnNext;
    /**
     * Latest question reply. submitSingle takes the true answer, next df, exam code and last
     * question id from it.
     */
    private KnowledgeDto kdto;
    /**
     * 下一题按钮倒计时
     */
    private static MyCountDownTimer mCountDown = new MyCountDownTimer(4,
            "%sS", "", R.drawable.ic_next_question_normal,
            R.drawable.ic_yellow_bg);
    /**
     * Chooses which question view refresh() builds and is passed to Utils.isTrueAnswer when
     * submitting.
     */
    private String question_type;//题目类型
    /**
     * Passed to getMbtnCaogao. It is set to true when a question arrives and again on submit, and
     * this class never sets it to false.
     */
    private boolean isnext = true;
    /**
     * Only when true are the title and the task-intro button adjusted from the extras.
     */
    private boolean isRenWuTa;
    /**
     * "1" or "2" selects the title image. It is sent with report requests and as tType in the
     * finish-task behaviour.
     */
    private String zhenduanType;
    /**
     * Same task id as the "id" extra, forwarded to the English report screen.
     */
    private String idStr;
    /**
     * First comma-separated part of the latest exam code. It is saved for resuming and sent with
     * the finish behaviour and report requests.
     */
    private String did;
    /**
     * Key of this task's resume row in the local table.
     */
    private String taskId;
    private String kcId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads renwuta_bundle, renwuType and
        // taskId, which initView sets.
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidiantest);//设置xml资源
        initView();//初始化xml控件
        initData();//初始化xml控件数据

    }

    /**
     * 初始化xml控件
     */
    private void initView() {
        // Starts with the task title. Below it is switched when isRenWuTa is true and zhenduanType
        // is "1" or "2".
        setMimgTitle(R.drawable.title_renwuta);
        setHelpHtml("https://api.app-service.example/dev01/v2/link/help_renwuta.html");
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        btnrenwu = (Button) findViewById(R.id.btnrenwu);
        llDown = (RelativeLayout) findViewById(R.id.llDown);
        // The "?" button calls inidialog_renwu(). initView also calls it once automatically when
        // an intro text or audio exists.
        btnrenwu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inidialog_renwu();
            }
        });

        // The title-bar back arrow asks for confirmation through dialog type 1 instead of closing
        // directly.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
        renwuta_bundle = new Bundle();
        renwuta_bundle = this.getIntent().getExtras();
        //表示是否是智新学练测页面跳转过来表示为TRUE，否则为FALSE
        isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity", false);
        renwuType = renwuta_bundle.getString("renwuType");//任务类型（智新学练测---，智脑互动课--,知识点诊断--,考点诊断----）
        taskId = renwuta_bundle.getString("id");//任务id
        // Used only for the English report screen.
        kcId = renwuta_bundle.getString("kcId");

        // Example: renwuType "10" gives zhenduanType "1" here. If isRenWuTa is also true, the
        // value read from the extras below overwrites it.
        if (renwuType.equals("10")) {
            zhenduanType = "1";
        }
        Log.i("======", "传过来的renwuType：" + renwuType);
        if (isRenWuTa) {

            // Overrides the default set above. When the extra is absent the value is null, which
            // falls through to the task title at the end of this block.
            zhenduanType = renwuta_bundle.getString("zhenduantype");//智新学练测传过来的知识点类型（只有智脑互动课---该值为null.需特殊判断）
            //如果任务类型是知识点诊断,则标题栏文字变为"知识点诊断"
            if ("1".equals(zhenduanType)) {
                setMimgTitle(R.drawable.title_zhishidian);
            } else if ("2".equals(zhenduanType)) {
                setMimgTitle(R.drawable.title_kaodian);
            }
                // For renwuType "3" the intro check is skipped, so the "?" button keeps the
                // visibility set by the layout.
                if (!("3".equals(renwuType))) {
                    if ("".equals(Const.RENWU_RENWUSHUOMING)
                            && "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {// 如果当前没有任务介绍和音频，则“？”按钮不可见

                        llDown.setVisibility(View.GONE);
                        btnrenwu.setVisibility(View.GONE);
                    } else {
                        btnrenwu.setVisibility(View.VISIBLE);
                        inidialog_renwu();// 弹出任务介绍窗口
                        llDown.setVisibility(View.VISIBLE);
                    }
                }

            // Any other value, null included, restores the task title.
            if (!"1".equals(zhenduanType) && !"2".equals(zhenduanType)) {
                setMimgTitle(R.drawable.title_renwuta);
            }
        }

    }

    /**
     * 初始化xml控件数据
     */
    private void initData() {
        // First request of a run. It uses df "2" and leaves the exam code and previous-answer
        // fields empty, because nothing has been answered yet.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("renwuID", renwuta_bundle.getString("id"));
        map.put("df", "2");
        map.put("examCode", "");
        map.put("lastQid", "");
        map.put("lastType", "");
        map.put("last_answer", "");
        map.put("renwuType", renwuType);
        idStr = getIntent().getStringExtra("id");
        // A non-empty did stored for this task id means an earlier run stopped partway. The dialog
        // below lets the user resume from it or discard it.
        String lastDid = getIntelligentTaskNodeDid();
        if (!TextUtils.isEmpty(lastDid)) {
            try {


        // setCancelable(false) stops Back and outside taps from closing the dialog, so the first
        // question is requested only through one of its two buttons.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setCancleVisable(false);
        my.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resume: the saved did is added to the otherwise fresh request map captured by
                // the listener.
                map.put("did", lastDid);
                getData(map, 56);
            }
        });
        my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard: the saved row is deleted before a fresh first question is requested.
                deleteIntelligentAll();
                getData(map, 56);
            }
        });
                my.setMessageSize(18);
        my.setCancelable(false);
        my.show();

            }catch (Exception e){
                // If building the dialog fails, the error is only printed and no first question is
                // requested.
                e.printStackTrace();
            }
        }else{
            // Nothing was saved, so the first question is requested straight away.
            getData(map, 56);
        }
    }

    /**
     * 下一题点击事件
     *
     * @param v
     */
    public void onSingleNextClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {// 判断是否联网
            showToast(getResources().getString(R.string.NoInternet));// 弹出吐丝网络异常
        } else {
            // For single choice, picking an option (onSingleClick) and submitting are two separate
            // taps. Clearing the answer after submitting means a second tap without a new pick
            // shows dialog type 6.
            String answer = AnswerClass.getAnswer();
            if (TextUtils.isEmpty(answer)) {
                inidialog(6);
            } else {
                submitSingle();
                AnswerClass.setAnswer("");
            }
        }

    }

    /**
     * 单选题点击事件
     *
     * @param v
     */
    public void onSingleClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {// 判断是否联网
            showToast(getResources().getString(R.string.NoInternet));// 弹出吐丝网络异常
        } else if (Utils.isFastClick()) {
            Log.i("bug", "单选点击事件2");
            // Unlike the other question handlers, a fast repeat click here also shows a toast.
            showToast("请不要过快点击!");
        } else {
            // Views are found by the tags refresh() sets on them, so these strings must match the
            // tags used there.
            MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
            AnswerClass = new EnglishAnswer();
            // Only records the picked option and does not submit. A null or empty answer shows
            // dialog type 6 right away.
            AnswerClass = mySingleParent.onClickForAnswer(v);
            if (AnswerClass == null || AnswerClass.getAnswer() == null || "".equals(AnswerClass.getAnswer())) {
                inidialog(6);
            }

        }

    }

    /**
     * 多选题点击事件
     *
     * @param v
     */
    public void onMultSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {// 判断是否联网
            showToast(getResources().getString(R.string.NoInternet));// 弹出吐丝网络异常
        } else if (Utils.isFastClick()) {
            Log.i("bug", "多选点击事件2");
        } else {
            MultFillSubmit multFillSubmit = (MultFillSubmit) rlMiddle.findViewWithTag("multfillsubmit");
            AnswerClass = new EnglishAnswer();
            // For multiple choice, one tap both collects the answer and submits it.
            AnswerClass = multFillSubmit.onMultSubmitClick();
            if (AnswerClass != null && AnswerClass.getAnswer() != null && !"".equals(AnswerClass.getAnswer())) {
                submitSingle();
            } else {
                inidialog(6);
            }
        }
    }

    /**
     * 填空题点击事件
     *
     * @param v
     */
    public void onBlankSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {// 判断是否联网
            showToast(getResources().getString(R.string.NoInternet));// 弹出吐丝网络异常
        } else if (Utils.isFastClick()) {
            Log.i("bug", "填空选点击事件2");
        } else {
            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = myBlankParent.getEnglishAnswer();
            // A fill-in question is judged by the view's completion flag rather than by the answer
            // text before it is submitted.
            if (!AnswerClass.getComplete()) {
                inidialog(6);
            } else {
                submitSingle();
                Log.i("bug", "填空选点击事件1");
            }
        }
    }

    /**
     * 判断题点击事件
     *
     * @param v
     */
    public void onJudgeSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {// 判断是否联网
            showToast(getResources().getString(R.string.NoInternet));// 弹出吐丝网络异常
        } else if (Utils.isFastClick()) {
            Log.i("bug", "判断点击事件2");
        } else {
            JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = judgeParent.getEnglishAnswer();
            // A true/false question is blocked only when its answer string is empty.
            if ("".equals(AnswerClass.getAnswer())) {
                inidialog(6);
            } else {
                submitSingle();
                Log.i("bug", "判断点击事件1");
            }
        }
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request code and param[1] the parsed reply. The casts below assume the
        // reply type matching each code.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 56:
                kdto = (KnowledgeDto) obj;
                // "1" means a question (or a continuation) was returned.
                if ("1".equals(kdto.getSuccess())) {

                    isnext = true;
                    // On the first question no click has happened yet, so there may be no answer
                    // object.
                    if (AnswerClass == null) {
                        AnswerClass = new EnglishAnswer();
                    }
                    AnswerClass.setResult("2");//1正确2错误
                    AnswerClass.setAnswer("");
                    Log.i("bug", "刷出题目时,262重置AnswerClass");

                    if (!"0".equals(kdto.getExerciseId())) {// exerciseId非0时显示题目，为0时用examCode继续请求
                        String examCodes = kdto.getExamCode();
                        // Example: an exam code "d7,q3" gives did "d7". A code without a comma is
                        // used whole.
                        did = examCodes.split("[,]")[0];// 记录did
                        question_type = kdto.getQuestion_type();// 题目类型
                        // 跳转到下一题
                        rlMiddle.removeAllViews();// 控件(答题内容)扫地出门
                        isViewEnable();
                        // The static Const.CURRENT_QUESTION_TYPE is set to 1, 2, 4 or 3 for
                        // single, multiple, fill-in and true/false questions.
                        if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
                            Const.CURRENT_QUESTION_TYPE = 1;
                            // Single and multiple choice make their next button visible. Fill-in
                            // and true/false leave it as their views create it.
                            MySingleParent mySingleParent = new MySingleParent(mContext, kdto, "1", "0", "");
                            mySingleParent.setTag("mysingleparent");
                            btnNext = (Button) mySingleParent.findViewById(R.id.btnNext);
                            btnNext.setVisibility(View.VISIBLE);
                            rlMiddle.addView(mySingleParent);// 将子View添加到List布局
                            getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 添加草稿纸button

                        } else if (question_type.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
                            Const.CURRENT_QUESTION_TYPE = 2;
                            MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto, "");
                            btnNext = (Button) multFillSubmit.findViewById(R.id.btnNext);
                            btnNext.setVisibility(View.VISIBLE);
                            multFillSubmit.setTag("multfillsubmit");
                            rlMiddle.addView(multFillSubmit);// 将子View添加到List布局
                            getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 添加草稿纸button

                        } else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                            Const.CURRENT_QUESTION_TYPE = 4;
                            MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto, "4", "0", "");
                            myBlankParent.setTag("myblankparent");
                            btnNext = (Button) myBlankParent.findViewById(R.id.btnNext);
                            rlMiddle.addView(myBlankParent);// 将子View添加到List布局
                            getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 添加草稿纸button
                        } else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
                            Const.CURRENT_QUESTION_TYPE = 3;
                            JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                            btnNext = (Button) judgeParent.findViewById(R.id.btnNext);
                            judgeParent.setTag("judgeparent");
                            rlMiddle.addView(judgeParent);// 将子View添加到List布局
                            getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 添加草稿纸button
                        }
                    } else {
                        // With exercise id "0" there is nothing to show. The request is repeated
                        // with this reply's exam code and last question id and an empty df, and
                        // btnNext still refers to the previous question's button.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("renwuID", renwuta_bundle.getString("id"));
                        map.put("df", "");
                        map.put("examCode", kdto.getExamCode());
                        map.put("lastQid", kdto.getLastQid());
                        map.put("lastType", "");
                        map.put("last_answer", "");
                        map.put("renwuType", renwuType);
                        getData(map, 56);
                    }
                    // The timer is rebuilt for every success "1" reply, bound to the latest
                    // btnNext and started.
                    if (mCountDown != null) {
                        mCountDown = null;
                        mCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal,
                                R.drawable.ic_yellow_bg);
                    }
                    mCountDown.autoHandleWhenActivityCreate(btnNext);
                    mCountDown.autoHandleRequestStartTimer();

                    // Called on both the "1" and the "2" paths.
                    sendResultToDangAnGuan();//发送数据到档案馆

                } else if ("2".equals(kdto.getSuccess())) {
                    //检查点结束后，发送行为FINISH_TASK，
                    sendResultToDangAnGuan();
                    try {
                        // Builds the finish-task behaviour from the bundle ids, the did and
                        // zhenduanType. A JSON error is only printed, so the report request below
                        // still goes out.
                        JSONObject jo = new JSONObject();
                        jo.put("bookID", renwuta_bundle.getString("book_id"));
                        jo.put("jieID", renwuta_bundle.getString("jie_id"));
                        jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
                        jo.put("did", did);
                        jo.put("tType", zhenduanType);
                        jo.put("courseID", renwuta_bundle.getString("course_no"));
                        jo.put("renwuID", renwuta_bundle.getString("id"));
                        SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //考点诊断结束，记录did开始向互动馆发送请求，得到数据之后再生成报告
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("renwuID", renwuta_bundle.getString("id"));
                    map.put("renwuType", renwuType);
                    map.put("zhenduanType", zhenduanType);
                    map.put("time", "0");
                    map.put("did", did);
                    // Uses the same parameters as getRequestReport, so every report reply comes
                    // back under code 327.
                    getData_new(map, 327);
                    //判断报告是否生成
                    httpTimerWork();

                } else if ("3".equals(kdto.getSuccess())) {
                    // "3" shows the answer-error dialog and any other value shows the no-data
                    // dialog; both close the screen on confirm.
                    inidialog(8);

                } else {
                    inidialog(2);

                }
                break;

            case 327:
            case 62:
                ReportDto rdto = (ReportDto) obj;
                // Both codes carry a ReportDto and are handled the same way.
                if ("1".equals(rdto.success)) {// 报告已生成
                    // Stops the report polling once the report exists.
                    httpTimer.cancel();
                    String htmlJS = rdto.getHtmlurl();
                    // Inserts "JS" before the first ".html". Example: "r/a.html" becomes
                    // "r/aJS.html".
                    int position = htmlJS.indexOf(".html");
                    StringBuffer sb = new StringBuffer(htmlJS);
                    sb.insert(position, "JS");
                    htmlJS = sb.toString();
                    Intent intent;
                    // Any renwuType other than "10" opens the English report with the task ids.
                    // "10" opens ZhenduanReportActivity with the did and level.
                    if (!renwuType.equals("10")) {
                        intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                        intent.putExtra("did", "200++");
                        intent.putExtra("html", htmlJS);
                        intent.putExtra("id", idStr);
                        intent.putExtra("kcId", kcId);
                        intent.putExtra("renwuType", renwuType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        String level = rdto.getLevel();
                        intent = new Intent(this, ZhenduanReportActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("html", htmlJS);
                        intent.putExtra("did", did);
                        intent.putExtra("fromTo", "2");
                        intent.putExtra("level", level);
                        intent.putExtra("renwu", "01");
                    }
                    startActivity(intent);
                    finish();
                    // The resume row is deleted after the report opens, so the next launch of this
                    // task starts fresh.
                    deleteIntelligentAll();
                } else {// 报告未生成
                    // request_time comes from the base class. Above 55 it shows dialog type 22,
                    // whose button reopens the waiting dialog; otherwise the waiting dialog opens
                    // directly.
                    if (request_time > 55) {
                        inidialog(22);
                    } else {
                        showDialogForRepoet();
                    }
                }
                break;
        }

        // Runs after every reply, including codes not handled above.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //强制进入等待报告---不断轮询请求等待报告生成
    @Override
    public void getRequestReport() {
        super.getRequestReport();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("renwuID", renwuta_bundle.getString("id"));
        map.put("renwuType", renwuType);
        map.put("zhenduanType", zhenduanType);
        map.put("time", "0");
        map.put("did", did);
        getData_new(map, 327);
    }

    /**
     * HashMap<String, String> -> HashMap<String, Object> -->json<JSONArray>
     */
    public HashMap<String, Object> convertMap(HashMap<String, String> map) {
        //创建json对象
        JSONObject record = new JSONObject();
        // Wraps one answer record as a one-element JSONArray. Example: {answer=A, result=1}
        // becomes list=[{"answer":"A","result":"1"}] plus userID. A failed put is printed and that
        // key is left out.
        Iterator<String> iter = map.keySet().iterator();
        for (; iter.hasNext(); ) {
            String name = iter.next();
            String value = map.get(name);
            try {
                record.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(0, record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        return tmpmap;
    }

    /**
     * Sends the current answer. It records the answer map through Utils.writeInfo, asks for the
     * next question with the answer attached, then saves the did. It reads kdto and AnswerClass,
     * so a question must have arrived first.
     */
    public void submitSingle() {
        isnext = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("course_id", renwuta_bundle.getString("course_no"));
        map.put("bookid", renwuta_bundle.getString("book_id"));
        map.put("zhangid", renwuta_bundle.getString("zhang_id"));
        map.put("jieid", renwuta_bundle.getString("jie_id"));
        map.put("exerciseId", AnswerClass.getExerciseId());
        map.put("true_answer", "".equals(kdto.getAnswer().toString()) ? "" : kdto.getAnswer().toString());
        map.put("type", "4");
        // Utils.isTrueAnswer turns the raw answer into the submitted form. An empty result shows
        // dialog type 8, which closes the screen, and nothing is sent.
        if ("".equals(Utils.isTrueAnswer(question_type, AnswerClass.getAnswer()))) {
            inidialog(8);
        } else {
            map.put("answer", Utils.isTrueAnswer(question_type, AnswerClass.getAnswer()));
            map.put("result", "".equals(map.get("answer")) ? "2" : AnswerClass.getResult());
            map.put("kids", renwuta_bundle.getString("kids"));
            try {
                // A failed local write is only printed and does not stop the next-question
                // request.
                Utils.writeInfo(this, "answer_map", convertMap(map), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> nextMap = new HashMap<String, String>();
            nextMap.put("userID", userID);
            nextMap.put("renwuID", renwuta_bundle.getString("id"));
            nextMap.put("df", kdto.getNextDf());
            nextMap.put("examCode", kdto.getExamCode());
            nextMap.put("lastQid", kdto.getLastQid());
            nextMap.put("last_answer", Utils.isTrueAnswer(question_type, AnswerClass.getAnswer()));
            // lastType is LASTTYPE_RIGHT when the result equals RESULT_RIGHT, LASTTYPE_WRONG
            // otherwise, and "0" only when the converted answer is empty.
            nextMap.put(
                    "lastType",
                    "".equals(nextMap.get("last_answer")) ? "0" : (AnswerClass.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                            : Const.LASTTYPE_WRONG));
            nextMap.put("renwuType", renwuType);
            nextMap.put("true_answer", "".equals(kdto.getAnswer().toString()) ? "" : kdto.getAnswer().toString());
            getData(nextMap, 56);
            // Saving inserts only when the task has no row yet, so the did stored from the first
            // submit stays even as later questions change did.
            saveIntelligentTaskNodeToDB(did);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is static and so shared by every instance of this screen. refresh() replaces
        // it with each new question.
        mCountDown.autoHandleWhenActivityDestroy();
    }

    /**
     * 提交或左上角返回的对话框界面
     *
     * @param type
     */
    public void inidialog(int type) {
        // Type 1 confirms leaving, 2 reports no data and closes, 6 asks for an answer and only
        // dismisses, 8 reports an answer error and closes, and 22 keeps waiting for the report.
        // Any other type shows only the title and message size settings.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2:
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;

            case 6:
                my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 8:
                my.setMessage(getResources().getString(R.string.error_answer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        });
                break;

            case 22:
                my.setMessage(getResources().getString(R.string.msg_no_net));
                // The button has an empty label and reopens the report-waiting dialog.
                my.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialogForRepoet();
                    }
                });
                my.setNegativeButtonGone();
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    /**
     * 重写返回键实现对话框弹框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event is handled, so a held Back key does not stack dialogs. Back is
        // consumed, so the screen closes only through the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // A second Back press while this dialog is open is handled by the dialog itself, not
            // by this method.
            inidialog(1);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 保存知能任务节点
     */
    private void saveIntelligentTaskNodeToDB(String did){
        // greenDAO unique() returns null when no row matches and throws when more than one matches
        // the task id.
        IntelligentDao intelligentDao = FloatApplication.instances
                .getDaoSession().getIntelligentDao();
        Intelligent intelligent =
                intelligentDao.queryBuilder()
                        .where(IntelligentDao.Properties.Rid.eq(taskId))
                        .unique();
        if (intelligent == null) {
            intelligentDao.insertInTx(new Intelligent(taskId, did));
        }
    }

    /**
     * 取出知能任务节点
     */
    private String getIntelligentTaskNodeDid(){
        IntelligentDao intelligentDao = FloatApplication.instances
                .getDaoSession().getIntelligentDao();
        Intelligent intelligent =
                intelligentDao.queryBuilder()
                        .where(IntelligentDao.Properties.Rid.eq(taskId))
                        .unique();
        if (intelligent != null) {
           // The did stored by saveIntelligentTaskNodeToDB for this task. When no row exists an
           // empty string is returned, which initData treats as nothing to resume.
           return intelligent.getDid();
        }
        return "";
    }

    /**
     * 删除知能任务节点
     */
    private void deleteIntelligentAll(){
            IntelligentDao intelligentDao = FloatApplication.instances
                    .getDaoSession().getIntelligentDao();
            Intelligent intelligent =
                    intelligentDao.queryBuilder()
                            .where(IntelligentDao.Properties.Rid.eq(taskId))
                            .unique();
            if (intelligent != null) {
               // Removes this task's row if it exists; with no row this does nothing.
               intelligentDao.delete(intelligent);
            }


    }
}
