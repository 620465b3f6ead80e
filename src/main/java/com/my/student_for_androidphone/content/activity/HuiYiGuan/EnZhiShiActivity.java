/*
 * Runs an English knowledge diagnosis in three stages, held in the static typeEN: "1" vocabulary,
 * "2" sentences and "3" listening. getTiMu builds the question request for the current stage, and
 * refresh handles its reply under code 255 by storing knowledgeDtoList and drawing a page with
 * ChangeContent. The answer handlers collect EnglishAnswer objects, advance current_page and call
 * SendSingleMapToList. That method either draws the next page or, once past pagecount, packs the
 * answers into JSON, stores them with Utils.writeInfo and then uploads them (vocabulary, code 257)
 * or goes straight to nextExercise. nextExercise moves stage 1 to 2 and fetches again; a success
 * "2" reply moves stage 2 to 3, or in stage 3 requests the report (code 309), which opens
 * ZhenduanReportShareActivity. The fields lastqid, lasttrue, lastanswer, kids, df and listLast
 * carry the previous answer into the next request, and clearLast resets them between stages.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnZhiShi;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.LastQuestion;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英语知识点诊断
 */
public class EnZhiShiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 用来记录总的页数
     */
    private int pagecount = 0;
    /**
     * 用来记录当前的页数
     */
    private int current_page = 0;
    /**
     * Container that holds one question view at a time. ChangeContent empties it before adding a
     * view, and the handlers find that view again by its tag ("mysingleparent", "myblankparent",
     * "video" or "audio").
     */
    private RelativeLayout rlMiddle;
    /**
     * Host for the dialogs. inidialog sets it to this screen, or to the top activity when this
     * screen is not on top.
     */
    Activity activity;
    /**
     * Editor for the "newEnglish" preferences, opened in initView. It is used only to record the
     * "zhishi" flag once the report has loaded.
     */
    private SharedPreferences.Editor editor;
    /**
     * Parsed question_type of the page on screen: 1 single choice, 4 blank, 20 video, 21 audio. It
     * starts at 0, so onPause, onDestroy and the dialogs skip their media handling until a video
     * or audio page has been drawn.
     */
    private int current_question_type = 0;
    /**
     * Answers for the current batch. refresh replaces it with a new list on every success "1"
     * reply. For video and audio pages, onSubmitClick replaces it with the view's own list.
     */
    private List<EnglishAnswer> englishAnswerList;
    private EnglishAnswer englishAnswer;
    /**
     * Set to false when any video or audio sub-answer is incomplete. Only confirming dialog 3 sets
     * it back to true, so the next submit checks again from a clean state.
     */
    private boolean complete = true;
    private EnZhiShi enZhiShi;
    /**
     * Questions from the latest 255 reply. Page n shows index n - 1.
     */
    private List<KnowledgeDto> knowledgeDtoList;
    /**
     * lastqid, lasttrue, lastanswer and kids describe the most recent answer. SendSingleMapToList
     * sets them, and getTiMu sends them with the stage-2 request.
     */
    private String lastqid;
    private String lasttrue;
    private String lastanswer;
    private String kids;
    /**
     * Difficulty level. It starts at "2", is overwritten from the first question of each
     * successful reply, and clearLast empties it.
     */
    private String df = "2";
    /**
     * fenlei_tingli and exerciseId_tingli hold the category and id of the parent listening
     * question, taken from the first item of a stage-3 reply. SendSingleMapToList uses them for
     * the outer answer object.
     */
    private String fenlei_tingli;
    private String exerciseId_tingli;
    /**
     * One entry per sub-answer of the listening question. SendSingleMapToList fills it, getTiMu
     * reads it for the stage-3 request and then clears it.
     */
    private List<LastQuestion> listLast = new ArrayList<>();
    /**
     * Passed to getMbtnCaogao each time a page is drawn. The submit handlers set it to true.
     */
    private boolean isnext = true;
    /**
     * sub_list of the listening answer. It is rebuilt only while listLast is empty.
     */
    JSONArray subAnswer;

    /**
     * Static, so its value outlives the activity. onCreate resets it to "1" so every launch starts
     * with vocabulary.
     */
    public static String typeEN = "1"; // 1词汇 2句子 3听力
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // Must run before initData, because getTiMu reads typeEN to pick the request fields; a
        // leftover "3" from an earlier run would otherwise start at listening.
        typeEN = "1";
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        iv_help.setVisibility(View.GONE);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        // Mode 0 is MODE_PRIVATE.
        sp = this.getSharedPreferences("newEnglish", 0);
        editor = sp.edit();
        // The title back button does not close the screen directly; it opens the quit
        // confirmation, dialog 1, just like onBackPressed.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
    }

    /**
     * Only starts the first fetch; the rest of the flow is driven by the replies handled in
     * refresh.
     */
    private void initData() {
        Log.i("EnZhenduanReport", "语言知识parentid：" + Const.HUIYIGUAN_PARENTID);
        getTiMu();
        Log.d("EnZhiShiActivity", "initData中的getTiMu");
    }

    /**
     * Builds one request map: common keys first, then the keys for the current stage. Stage 1 adds
     * parent_id. Stage 2 adds the previous answer (kid, lastQid, last_true, last_answer, df).
     * Stage 3 adds a list of sub-question results, plus df and lastQid from the first question of
     * the previous reply. The reply is handled by refresh under code 255.
     */
    private void getTiMu() {
        // 获取题目
        HashMap<String, Object> map = new HashMap<>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("type", typeEN);
        map.put("type2", "3");
        if (typeEN.equals("1"))
            map.put("parent_id", Const.HUIYIGUAN_PARENTID);
        if (typeEN.equals("2")) {
            map.put("kid", kids);
            map.put("lastQid", lastqid);
            map.put("last_true", lasttrue);
            map.put("last_answer", lastanswer);
            map.put("df", df);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
        } else if (typeEN.equals("3")) {
            // Pairs the i-th recorded result in listLast with the i-th EnglishSub of the first
            // knowledge item. For example, three sub-answers with last_true "1", "0", "1" produce
            // results "1", "2", "1". An entry that throws is logged and left out of the array.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listLast.size(); i++) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("kids", ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(i)).getKids());
                    obj.put("pid", ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(i)).getPid());
                    obj.put("AsScore", 0);
                    obj.put("score", ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(i)).getScore());
                    obj.put("fenlei", ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(i)).getFenlei());
                    obj.put("exerciseId", ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(i)).getId());
                    obj.put("result", listLast.get(i).getLast_true().equals("1") ? "1" : "2");
                    obj.put("answer", listLast.get(i).getLast_answer());
                    obj.put("df", "");
                    jsonArray.put(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("EnZhiShiActivity", "165错误信息:" + e);
                }
            }
            map.put("list", jsonArray);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            // With no previous list, df and lastQid are sent as null values.
            if (knowledgeDtoList != null && knowledgeDtoList.size() > 0 && knowledgeDtoList.get(0) != null) {
                map.put("df", knowledgeDtoList.get(0).getDefficulty_level());
                map.put("lastQid", knowledgeDtoList.get(0).getExerciseId());
            } else {
                map.put("df", null);
                map.put("lastQid", null);
            }
            map.put("last_true", lasttrue);
        }
        LogUtil.print("english/startPart1.php map= " + map.toString());
        getData_new(map, 255);
        // Cleared after the array has already been built, so the request is unaffected. The next
        // listening answer then finds listLast empty and rebuilds its sub-answers in
        // SendSingleMapToList.
        listLast.clear();
    }

    /**
     * Empties every carried value, df included. The next request therefore sends empty strings
     * until a new answer or reply fills them again.
     */
    private void clearLast() {
        kids = "";
        lastqid = "";
        lasttrue = "";
        lastanswer = "";
        df = "";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * param[0] is the request code and param[1] is the parsed reply: 255 is the question reply
     * (EnZhiShi), 257 the vocabulary upload reply (KnowledgeDto) and 309 the report reply
     * (ReportDto).
     */
    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 255:
                enZhiShi = (EnZhiShi) obj;
                String success = enZhiShi.getSuccess();
                // success "1" brings new questions, "2" means the current stage has no more
                // questions, "3" means the diagnosis is finished, and any other value opens the
                // no-data dialog.
                switch (success) {
                    case "1":
                        knowledgeDtoList = new ArrayList<>();
                        knowledgeDtoList = enZhiShi.getList();
                        englishAnswerList = new ArrayList<>();
                        sendResultToDangAnGuan();
                        if (knowledgeDtoList != null && knowledgeDtoList.size() != 0) {
                            // Taken from the first question so the next answer upload and request
                            // carry the current difficulty.
                            df = knowledgeDtoList.get(0).getDefficulty_level();
                            switch (typeEN) {
                                // 词汇题
                                case "1":
                                    // Vocabulary pages through every returned question before
                                    // uploading. For example, 5 items give pages 1 to 5, and the
                                    // answer on page 5 pushes current_page to 6, which triggers
                                    // the upload. Stages 2 and 3 show one question per reply, so
                                    // each answer leads to a new fetch.
                                    pagecount = knowledgeDtoList.size();
                                    current_page = 1;
                                    ChangeContent(current_page);
                                    break;
                                case "2":
                                    pagecount = 1;
                                    current_page = 1;
                                    ChangeContent(current_page);
                                    break;
                                case "3":
                                    fenlei_tingli = knowledgeDtoList.get(0).getFenlei();
                                    exerciseId_tingli = knowledgeDtoList.get(0).getExerciseId();
                                    pagecount = 1;
                                    current_page = 1;
                                    ChangeContent(current_page);
                                    break;
                            }
                        } else {
                            // An empty question list opens dialog 2, whose confirm button closes
                            // the screen.
                            inidialog(2);
                        }
                        cancleDialog();
                        break;
                    case "2":
                        cancleDialog();
                        switch (typeEN) {
                            // 句子题
                            case "2":
                                // Sentences are exhausted, so the flow switches to listening. The
                                // first listening request is built here by hand with an empty
                                // list, df 2 and empty last values, because there is no earlier
                                // listening answer for getTiMu to report.
                                typeEN = "3";
                                englishAnswerList.clear();
                                clearLast();
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userID", userID);
                                map.put("bookID", Const.Englishbook.getBookID());
                                map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                                map.put("type", "3");
                                map.put("type2", "3");
                                map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                                JSONArray jsonArray = new JSONArray();
                                map.put("list", jsonArray);
                                map.put("df", 2);
                                map.put("lastQid", "");
                                map.put("last_true", "");
                                getData_new(map, 255);
                                break;
                            // 听力题
                            case "3":
                                // Listening is exhausted, so the report is requested under code
                                // 309. httpTimerWork starts httpTimer, which the 309 branch
                                // cancels once the report arrives.
                                sendResultToDangAnGuan();
                                clearLast();
                                HashMap<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("userID", userID);
                                map2.put("did", Const.HUIYIGUAN_ZHENDUANID);
                                LogUtil.print("接口：english/getPart1Report.php =" + map2.toString());
                                getData_new(map2, 309);
                                httpTimerWork();
                                break;
                            // 词汇题
                            case "1":
                                // Nothing happens for vocabulary here; leaving stage 1 is done by
                                // nextExercise after the vocabulary upload.
                                break;
                        }
                        break;
                    // 诊断完毕
                    case "3":
                        // The confirm button of dialog 8 closes the screen.
                        inidialog(8);
                        cancleDialog();
                        break;
                    default:
                        inidialog(2);
                        cancleDialog();
                        break;
                }
                break;
            case 257:
                // A successful upload moves on to the next stage through nextExercise; any other
                // result opens dialog 2.
                KnowledgeDto knowledgeDto = (KnowledgeDto) obj;
                if (knowledgeDto.getSuccess() != null && knowledgeDto.getSuccess().equals("1"))
                    nextExercise();
                else
                    inidialog(2);
                break;
            case 309:
                ReportDto report = (ReportDto) obj;
                // On success it stores the "zhishi" flag, opens the share screen with the report
                // html, fromTo "4" and the level, and closes this screen.
                if (report != null && report.success.equals("1")) {
                    httpTimer.cancel();
                    editor.putBoolean("zhishi", true);
                    editor.commit();
                    String html = report.getHtmlurl_js();
                    Intent intent = new Intent(this, ZhenduanReportShareActivity.class);
                    // REORDER_TO_FRONT brings an existing level screen in this task forward
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("html", html);
                    intent.putExtra("did", "");
                    intent.putExtra("fromTo", "4");
                    intent.putExtra("level", report.getLevel());
                    Log.i("EnZhiShiActivity", "跳页面诊断id：" + Const.HUIYIGUAN_ZHENDUANID);
                    Log.i("EnZhiShiActivity", "跳页面诊断html：" + html);
                    startActivity(intent);
                    finish();
                } else {
                    inidialog(2);
                }
                cancleDialog();
                break;
        }
    }

    //获取诊断报告信息
    @Override
    public void getRequestReport() {
        super.getRequestReport();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("userID", userID);
        map2.put("did", Const.HUIYIGUAN_ZHENDUANID);
        LogUtil.print("接口：english/getPart1Report.php =" + map2.toString());
        getData_new(map2, 309);
    }

    /**
     * position is 1-based and must lie between 1 and knowledgeDtoList.size(). question_type must
     * be numeric, or parseInt throws. A type other than 1, 4, 20 or 21 leaves the container empty.
     */
    public void ChangeContent(int position) {
        String questionType = knowledgeDtoList.get(position - 1).getQuestion_type();
        Log.i("=======", "题目类型是：" + questionType);
        current_question_type = Integer.parseInt(questionType);
        rlMiddle.removeAllViews();
        isViewEnable();
        switch (current_question_type) {
            // 单选题
            case 1:
                // Only the single-choice and blank branches update the global
                // Const.CURRENT_QUESTION_TYPE.
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent mySingleParent = new MySingleParent(
                        mContext, knowledgeDtoList.get(position - 1), "1", "0", "");
                mySingleParent.setTag("mysingleparent");
                rlMiddle.addView(mySingleParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            //填空题
            case 4:
                Const.CURRENT_QUESTION_TYPE = 4;
                MyBlankParent myBlankParent = new MyBlankParent(
                        mContext, knowledgeDtoList.get(position - 1), "4",
                        "0", "");
                myBlankParent.setTag("myblankparent");
                myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                rlMiddle.addView(myBlankParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // 视频题
            case 20:
                Video1 video = new Video1(mContext,
                        knowledgeDtoList.get(position - 1));
                // The view's own next button is hidden and its submit button is routed to
                // onSubmitClick. On the last page the button shows the submit image, on earlier
                // pages the next image. For example, with pagecount 3, page 3 shows submit and
                // pages 1 and 2 show next.
                final Button videoSubmit = (Button) video.findViewById(R.id.btnSubmit);
                Button videoNext = (Button) video.findViewById(R.id.btnNext);
                videoSubmit.setVisibility(View.VISIBLE);
                videoNext.setVisibility(View.GONE);
                if (position == pagecount) {
                    videoSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    videoSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                videoSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSubmitClick(view);
                    }
                });
                video.setTag("video");
                rlMiddle.addView(video);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // 音频题
            case 21:
                // Same button setup as the video branch, applied to the audio view.
                Audio1 audio = new Audio1(mContext,
                        knowledgeDtoList.get(position - 1));
                Button audioSubmit = (Button) audio.findViewById(R.id.btnSubmit);
                Button audioNext = (Button) audio.findViewById(R.id.btnNext);
                audioSubmit.setVisibility(View.VISIBLE);
                audioNext.setVisibility(View.GONE);
                if (position == pagecount) {
                    audioSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
                } else {
                    audioSubmit.setBackgroundResource(R.drawable.btnnext);
                }
                audioSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubmitClick(v);
                    }
                });
                audio.setTag("audio");
                rlMiddle.addView(audio);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored on a fast repeat click or with no network. Otherwise the page counter is advanced
     * first, so SendSingleMapToList sees a value above pagecount after the last page. A null
     * answer is recorded as wrong with an empty answer; in stages 1 and 2, SendSingleMapToList
     * then shows dialog 8 and sends nothing.
     */
    public void onSingleClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
        } else if (!NetUtil.isNetworking(EnZhiShiActivity.this)) {
            showToast(getString(R.string.NoInternet));
        } else {
            current_page++;
            MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
            isnext = true;
            englishAnswer = new EnglishAnswer();
            englishAnswer = mySingleParent.onClickForAnswer(v);
            if (englishAnswer == null) {
                englishAnswer = new EnglishAnswer();
                englishAnswer.setResult("2");
                englishAnswer.setAnswer("");
            }
            englishAnswerList.add(englishAnswer);
            try {
                SendSingleMapToList(englishAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guards as onSingleClick. An incomplete blank answer opens dialog 3 and leaves the page
     * counter as it is. Only a complete answer is added, advances the page and continues.
     */
    public void onBlankSubmitClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
        } else if (!NetUtil.isNetworking(EnZhiShiActivity.this)) {
            showToast(getString(R.string.NoInternet));
        } else {
            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
            englishAnswer = new EnglishAnswer();
            englishAnswer = myBlankParent.getEnglishAnswer();
            if (!englishAnswer.getComplete()) {
                inidialog(3);
            } else {
                englishAnswerList.add(englishAnswer);
                try {
                    current_page++;
                    SendSingleMapToList(englishAnswerList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Video and audio pages hold several sub-answers. The batch list is replaced by the view's
     * list, and if any entry is incomplete, dialog 3 opens and the page counter stays put. On
     * audio pages the player is stopped before moving on.
     */
    public void onSubmitClick(View v) {
        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
        } else if (!NetUtil.isNetworking(EnZhiShiActivity.this)) {
            showToast(getString(R.string.NoInternet));
        } else {
            switch (current_question_type) {
                // 视频题
                case 20:
                    Video1 video = (Video1) rlMiddle.findViewWithTag("video");
                    englishAnswerList = video.getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == false) {
                            complete = false;
                            break;
                        }
                    }
                    isnext = true;
                    if (!complete) {
                        inidialog(3);
                    } else {
                        current_page++;
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // 音频题
                case 21:
                    Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == false) {
                            complete = false;
                            break;
                        }
                    }
                    isnext = true;
                    if (!complete) {
                        inidialog(3);
                    } else {
                        player.stop();
                        current_page++;
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * While current_page is still at or below pagecount, it only draws that page. Past the last
     * page it builds the upload. Stages 1 and 2 produce one object per answer. Stage 3 produces a
     * single parent object whose sub_list holds the sub-answers.
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList)
            throws JSONException {

        // For example, with pagecount 1 in stages 2 and 3, the single answer raises current_page
        // to 2, so every answer there takes this path.
        if (current_page > pagecount) {
            JSONArray jsonArray = new JSONArray();
            if (typeEN.equals("1") || typeEN.equals("2")) {
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    JSONObject tmpparams = new JSONObject();
                    tmpparams.put("type", "3");
                    tmpparams.put("userID", userID);
                    // Any empty answer stops the whole batch: dialog 8 opens and nothing is stored
                    // or sent.
                    if ("".equals(englishAnswerList.get(i).getAnswer())) {
                        inidialog(8);
                        return;
                    }
                    int resultEN;
                    // Correct maps to 1, anything else to 2. lasttrue keeps "1" or "0", so after
                    // the loop the last values describe the final answer in the list.
                    if (englishAnswerList.get(i).getResult().equals("1")) {
                        resultEN = 1;
                        lasttrue = "1";
                    } else {
                        resultEN = 2;
                        lasttrue = "0";
                    }
                    tmpparams.put("result", resultEN);
                    tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
                    Log.i("EnZhiShiActivity", typeEN + " 习题结果 " + resultEN);
                    tmpparams.put("df",df);
                    JSONObject obj = new JSONObject();
                    obj.put("id", englishAnswerList.get(i).getExerciseId());
                    obj.put("exerciseId", englishAnswerList.get(i)
                            .getExerciseId());
                    obj.put("parent_id", "0");
                    obj.put("score", "0");
                    if (i < knowledgeDtoList.size()) {
                        obj.put("fenlei", knowledgeDtoList.get(i).getFenlei());
                    }
                    obj.put("score2", "0");
                    obj.put("answer", englishAnswerList.get(i).getAnswer());
                    obj.put("fenlei", englishAnswerList.get(i).getFenlei());
                    if ("".equals(englishAnswerList.get(i).getAnswer())) {
                        obj.put("result", "0");
                    } else {
                        obj.put("result", (englishAnswerList.get(i).getResult()
                                .equals("1") ? "1" : "0"));
                    }
                    tmpparams.put("list", obj);
                    tmpparams.put("exerciseId", englishAnswerList.get(i)
                            .getExerciseId());
                    lastqid = englishAnswerList.get(i).getExerciseId();
                    tmpparams.put("bookid", Const.Englishbook.getBookID());
                    lastanswer = englishAnswerList.get(i).getAnswer();
                    tmpparams.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                    tmpparams.put("jieid", 0);
                    tmpparams.put("course_id", Const.HUIYIGUAN_SUBJECT);
                    // Answers beyond the number of loaded questions get no kids value, and kids
                    // keeps its previous value.
                    if (i < knowledgeDtoList.size()) {
                        tmpparams.put("kids", knowledgeDtoList.get(i)
                                .getKnowledge_id());
                    }
                    if (i < knowledgeDtoList.size())
                        Log.i("EnZhiShiActivity", typeEN + " "
                                + englishAnswerList.get(i).getExerciseId() + " "
                                + "传递的kids：" + knowledgeDtoList.get(i).getKnowledge_id());
                    if (i < knowledgeDtoList.size()) {
                        kids = knowledgeDtoList.get(i).getKnowledge_id();
                    }
                    jsonArray.put(tmpparams);
                }
                HashMap<String, Object> tmpmap = new HashMap<>();
                tmpmap.put("list", jsonArray);
                tmpmap.put("userID", userID);
                try {
                    Log.i("EnZhiShiActivity", "传递的接送Array= ：" + jsonArray.toString());
                    // Stored under the key "answer_map". A failure here is only logged, and the
                    // flow continues.
                    Utils.writeInfo(this, "answer_map", tmpmap, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tmpmap.put("type", typeEN);
                tmpmap.put("status", 0);
                tmpmap.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                // 其实只发送词汇
                if (typeEN.equals("1")) {
                    LogUtil.print("词汇题发送答案：english/sendZhenduanDetail.php");
                    // The reply comes back as code 257, and refresh then calls nextExercise on
                    // success.
                    getData_new(tmpmap, 257);
                } else {
                    // Sentence answers are not uploaded here; their values reach the server
                    // through the stage-2 fields of the next getTiMu request.
                    nextExercise();
                }
            } else {
                // Listening answer: one parent object built from exerciseId_tingli and
                // fenlei_tingli, with the parent listening parent_id and an empty answer.
                isViewEnable();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("jieid", 0);
                jsonObject.put("score", 0);
                jsonObject.put("bookid", Const.Englishbook.getBookID());
                jsonObject.put("score2", 0);
                jsonObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                jsonObject.put("exerciseId", exerciseId_tingli);
                jsonObject.put("type", 3);
                jsonObject.put("parent_id", Const.HUIYIGUAN_PARENTID);
                jsonObject.put("course_id", Const.HUIYIGUAN_SUBJECT);
                jsonObject.put("fenlei", fenlei_tingli);
                jsonObject.put("answer", "");
                LastQuestion lastQuestion;
                JSONObject subEntry;
                boolean tORf = true;
                int resultEN;
                // Sub-answers are built only while listLast is empty, and each one is also saved
                // as a LastQuestion for the next getTiMu. Because getTiMu clears listLast after
                // sending, every new listening question gets a fresh build.
                if (listLast.size() == 0) {
                    subAnswer = new JSONArray();

                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        lastQuestion = new LastQuestion();
                        subEntry = new JSONObject();
                        subEntry.put("score", 0);
                        if ("".equals(englishAnswerList.get(i).getAnswer())) {
                            inidialog(8);
                            return;
                        }
                        if (englishAnswerList.get(i).getResult().equals("1")) {
                            resultEN = 1;
                            lastQuestion.setLast_true("1");
                        } else {
                            resultEN = 2;
                            lastQuestion.setLast_true("0");
                            tORf = false;
                        }
                        subEntry.put("result", resultEN);
                        subEntry.put("answer", englishAnswerList.get(i).getAnswer());
                        subEntry.put("fenlei", englishAnswerList.get(i).getFenlei());
                        lastQuestion.setLast_answer(englishAnswerList.get(i).getAnswer());
                        lastQuestion.setKid(englishAnswerList.get(i).getKids());
                        subEntry.put("score2", 0);
                        // Each sub-entry points back to the parent listening question through
                        // parent_id.
                        subEntry.put("parent_id", exerciseId_tingli);
                        subEntry.put("id", englishAnswerList.get(i).getExerciseId());
                        lastQuestion.setLastQid(englishAnswerList.get(i).getExerciseId());
                        subEntry.put("exerciseId",
                                englishAnswerList.get(i).getExerciseId());
                        listLast.add(lastQuestion);
                        subAnswer.put(subEntry);
                    }
                }
                jsonObject.put("sub_list", subAnswer);
                // The parent result is 1 only when every sub-answer was correct. For example,
                // sub-results correct, wrong, correct give 2 and set lasttrue to "0".
                if (tORf) {
                    jsonObject.put("result", 1);
                    lasttrue = "1";
                } else {
                    jsonObject.put("result", 2);
                    lasttrue = "0";
                }
                jsonArray.put(jsonObject);
                HashMap<String, Object> tmpmap = new HashMap<>();
                tmpmap.put("list", jsonArray);
                tmpmap.put("userID", userID);
                LogUtil.print("听力题发送答案：jsonArray :" + jsonArray.toString());
                try {
                    Utils.writeInfo(this, "answer_map", tmpmap, true);
                    // With typeEN at "3", nextExercise goes straight to getTiMu, which sends
                    // listLast as the stage-3 list.
                    nextExercise();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Not past the last page yet, so the page just reached is drawn.
            ChangeContent(current_page);
        }
    }

    /**
     * Leaving vocabulary switches to sentences and clears the carried values. The first sentence
     * request therefore sends empty last values, even though SendSingleMapToList had just set
     * them. Stages 2 and 3 fetch without changing the stage.
     */
    public void nextExercise() {
        if (typeEN.equals("1")) {
            typeEN = "2";
            clearLast();
            listLast.clear();
        }
        getTiMu();
    }

    /**
     * Shows a non-cancelable notice on whichever activity is on top. Type 1 asks whether to quit.
     * Types 2 and 8 close this screen on confirm. Type 3 reports an incomplete answer and stays.
     * Type 22 reports no network and calls showDialogForRepoet on confirm.
     */
    public void inidialog(int type) {
        activity = EnZhiShiActivity.this;
        if (!(Utils.isTopActivy(EnZhiShiActivity.this))) {
            activity = MainService.getActivityByName(Utils.getTopActivity(EnZhiShiActivity.this));
        }

        MyDialog my = new MyDialog(activity);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A running audio question keeps a timer and a player. Both are
                                // stopped before finishing so they do not outlive the screen.
                                if (current_question_type == 21) {
                                    Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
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
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (current_question_type == 21) {
                                    Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
                                finish();
                            }
                        });
                my.setNegativeButtonGone();
                break;
            case 3:
                Log.d("EnZhiShiActivity", "current_page:" + current_page + " pagecount:" + pagecount);
                // The page counter is not advanced for an incomplete answer, so current_page equal
                // to pagecount means the unfinished question is the last one.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Resets the flag set by onSubmitClick so the next submit checks
                                // completeness again.
                                complete = true;
                                dialog.dismiss();
                            }
                        });
                my.setNegativeButtonGone();
                break;
            case 8:
                my.setMessage(getResources().getString(R.string.error_answer));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (current_question_type == 21) {
                                    Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
                                finish();
                            }
                        });
                my.setNegativeButtonGone();
                break;
            case 22:
                my.setMessage(getResources().getString(R.string.msg_no_net));
                // The positive button is given an empty label here.
                my.setPositiveButton("",
                        new DialogInterface.OnClickListener() {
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
     * Pauses the media of the visible question. Audio is paused by unchecking its play checkbox.
     * Video pauses the DWMediaPlayer and puts the play icon back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (current_question_type == 21) {
            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);
        }
        if (current_question_type == 20) {
            Video1 video = (Video1) rlMiddle.findViewWithTag("video");
            DWMediaPlayer player = video.getPlayer();
            player.pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * Stops the audio player of an audio question when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current_question_type == 21) {
            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    /**
     * The hardware back key opens the same quit confirmation as the title back button instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        inidialog(1);
    }


}
