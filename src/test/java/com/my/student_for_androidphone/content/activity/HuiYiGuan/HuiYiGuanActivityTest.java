/*
 * Tests the English diagnosis hall against a TutorServer that is started fresh from paid.json
 * before each test. The flows cover a three-stage diagnosis in EnZhiShiActivity ending at the
 * level and report screens, and the improvement and treatment practices pushed by the finished
 * seed diagnosis 9001. They also cover the report pages' upgrade rules and JavaScript bridge, and
 * the answer judging of JudgeParent and MultFillSubmit. Flow tests start with hub(), which logs in
 * and waits until both rows of the hall are filled. Before each tap they call await(), which waits
 * until the question area holds the view with the expected tag. The tests read server.data to
 * check what the app sent, and edit it to make a send fail or to change the account type.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.google.gson.Gson;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.ReportAudioDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanActivityTest {
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
        // Const.Englishbook is static, and resetting it makes hub()'s wait depend on a value
        // loaded in this test.
        Const.Englishbook = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home as the paid account, then its HuiYiGuan button (behind the licence gate). */
    static HuiYiGuanActivity hub() throws Exception {
        MainActivity main = Home.open("zhangsan", "123456", "1001");
        // Waiting for the English book before tapping the button means the hall opens with data
        // from this test's server.
        Screens.waitFor(() -> Const.Englishbook != null);
        main.findViewById(R.id.btnHuiYiGuan).performClick();
        HuiYiGuanActivity hub = Screens.next(main);
        // Tests index into both rows, so both the chapter row and the diagnosis row must have
        // children before hub returns.
        Screens.waitFor(() -> ((LinearLayout) hub.findViewById(R.id.ll_chapters)).getChildCount() > 0
                && ((LinearLayout) hub.findViewById(R.id.ll_zhenduan)).getChildCount() > 0);
        return hub;
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** The question view shown in the screen's question area. */
    static View question(Activity a, int area) {
        // Returns null while the area is still empty, which await's condition checks before it
        // reads the tag.
        return ((ViewGroup) a.findViewById(area)).getChildAt(0);
    }

    /** Waits until the question area shows the question view of this tag, then a tap is no longer "too fast". */
    static View await(Activity a, int area, String tag) throws Exception {
        Screens.waitFor(() -> question(a, area) != null && tag.equals(question(a, area).getTag()));
        Screens.settle(1000);
        return question(a, area);
    }

    /** Checks option `option` (0 = A) of each sub-question row of a cloze, video or audio view. */
    static void choose(View view, int... options) {
        // Only RadioGroup children take an option; other rows are skipped. So options[k] applies
        // to the k-th group, and passing fewer options than groups throws
        // ArrayIndexOutOfBoundsException. Example: choose(audio, 0, 2) checks A in the first group
        // and C in the second.
        ViewGroup subs = (ViewGroup) view.findViewById(R.id.ll_subs);
        int row = 0;
        for (int i = 0; i < subs.getChildCount(); i++) {
            if (subs.getChildAt(i) instanceof RadioGroup) {
                ((RadioButton) ((RadioGroup) subs.getChildAt(i)).getChildAt(options[row++])).setChecked(true);
            }
        }
    }

    @Test
    public void englishDiagnosisGoesThroughItsThreeStagesToTheLevelAndTheReport() throws Exception {
        HuiYiGuanActivity hub = hub();
        assertTrue(texts(hub).contains("Starter"));
        ((LinearLayout) hub.findViewById(R.id.ll_chapters)).getChildAt(0).performClick();
        // Tapping the first chapter sets the static diagnosis id to 9002 before the diagnosis
        // screen opens.
        assertEquals("9002", Const.HUIYIGUAN_ZHENDUANID);
        EnZhiShiActivity zs = Screens.next(hub);
        // Vocabulary: a single choice (V1, right) and a blank (V2, right), sent together (257).
        await(zs, R.id.rlMiddle, "mysingleparent").findViewWithTag("B").performClick();
        View blank = await(zs, R.id.rlMiddle, "myblankparent");
        ((EditText) ((ViewGroup) blank.findViewById(R.id.ll_blanks)).getChildAt(0)).setText("book");
        blank.findViewById(R.id.btnConfirmBlank).performClick();
        // Sentences adapt: S1 (difficulty 2) right, so S2 (difficulty 3) comes next; it is answered wrong.
        await(zs, R.id.rlMiddle, "mysingleparent");
        // This waits until the sentence stage has set the static typeEN flag to "2" before the
        // first sentence is answered.
        Screens.waitFor(() -> EnZhiShiActivity.typeEN.equals("2"));
        question(zs, R.id.rlMiddle).findViewWithTag("A").performClick();
        // Three answers stored for diagnosis 9002 (V1, V2, S1) show that S1 was sent before S2
        // came up.
        Screens.waitFor(() -> server.data.getJSONObject("english").getJSONArray("zhenduan").getJSONObject(1).getJSONArray("answers").length() == 3);
        await(zs, R.id.rlMiddle, "mysingleparent").findViewWithTag("A").performClick();
        // Listening: both parts right; then the report is asked for and the level screen opens.
        View audio = await(zs, R.id.rlMiddle, "audio");
        choose(audio, 0, 2);
        audio.findViewById(R.id.btnSubmit).performClick();
        // The diagnosis screen starts the level screen only after the listening part has been
        // submitted and the report requested.
        Screens.waitFor(() -> shadowOf(zs).peekNextStartedActivity() != null);
        JSONObject z = server.data.getJSONObject("english").getJSONArray("zhenduan").getJSONObject(1);
        assertTrue(z.getBoolean("finished"));
        // The server keeps every answer in the order it was asked, with the listening parts as
        // L1-1 and L1-2.
        assertEquals("[\"V1\",\"V2\",\"S1\",\"S2\",\"L1-1\",\"L1-2\"]", ids(z.getJSONArray("answers")));
        assertTrue(zs.isFinishing());
        ZhenduanReportShareActivity share = Screens.next(zs);
        assertEquals("1", share.getIntent().getStringExtra("level")); // 5 of 6 right
        share.findViewById(R.id.tv_pass).performClick();
        Intent report = shadowOf(share).getNextStartedActivity();
        assertEquals(EnZhenduanReport.class.getName(), report.getComponent().getClassName());
        // The report address carries the diagnosis id, and js=1 is added to it.
        assertEquals(server.base() + "/app_dev01/v2/english/report.php?did=9002&js=1", report.getStringExtra("html"));
        assertEquals("02", report.getStringExtra("renwu"));
    }

    /** The pushed practice ("tisheng" or "zhiliao" button) of the seed's finished diagnosis 9001. */
    private static EnTuiTiActivity tuiTi(HuiYiGuanActivity hub, int button) throws Exception {
        // The seed's finished diagnosis 9001 is the first entry in the diagnosis row.
        assertTrue(texts(hub).contains("Starter　等级 3")); // 2 of 5 right
        ((LinearLayout) hub.findViewById(R.id.ll_zhenduan)).getChildAt(0).findViewById(button).performClick();
        return Screens.next(hub);
    }

    /** Submits with the last question's button; the send fails once (failed-data notice), and the same button sends again. */
    private void failOnce(EnTuiTiActivity tt, View submit) throws Exception {
        // With "practice" removed the send fails and the app shows the failed-data dialog. The
        // removed array is kept so it can be put back.
        Object practice = server.data.getJSONObject("english").remove("practice"); // the stand-in errs
        submit.performClick();
        Screens.waitFor(() -> Home.dialog(MyDialog.class) != null);
        assertTrue(Screens.texts(Home.dialog(MyDialog.class).getWindow().getDecorView()).contains(tt.getString(R.string.failtogetdata)));
        // The array is restored before the retry so the second send is stored.
        server.data.getJSONObject("english").put("practice", practice);
        Home.dialog(MyDialog.class).findViewById(R.id.btn_positive).performClick();
        // The same button sends again, and the answers are kept across the failed attempt.
        submit.performClick();
    }

    @Test
    public void improvementPracticeJudgesEachKindScoresAndShowsTheAnalysis() throws Exception {
        EnTuiTiActivity tt = tuiTi(hub(), R.id.btn_tisheng);
        await(tt, R.id.rlzhishidian, "mysingleparent").findViewWithTag("D").performClick(); // T1 right
        View mult = await(tt, R.id.rlzhishidian, "multfillsubmit");
        ((ViewGroup) mult.findViewById(R.id.ll_options)).getChildAt(0).performClick();
        ((ViewGroup) mult.findViewById(R.id.ll_options)).getChildAt(2).performClick();
        mult.findViewById(R.id.btnSubmit).performClick(); // T2: A and C, right
        View judge = await(tt, R.id.rlzhishidian, "judgeparent");
        judge.findViewById(R.id.btnMeng).performClick(); // T3: a guess, wrong
        judge.findViewById(R.id.btnSubmit).performClick();
        View blank = await(tt, R.id.rlzhishidian, "myblankparent");
        ((EditText) ((ViewGroup) blank.findViewById(R.id.ll_blanks)).getChildAt(0)).setText("are");
        failOnce(tt, blank.findViewById(R.id.btnConfirmBlank)); // T4 right; all four sent (264)
        blank.findViewById(R.id.btnConfirmBlank).performClick(); // a tap after the last question is ignored
        Screens.waitFor(() -> shadowOf(tt).peekNextStartedActivity() != null);
        // Const.results holds one code per question in the order asked, "1" for right and "2" for
        // wrong; T3, the guess, is the only "2".
        assertEquals("[\"1\",\"1\",\"2\",\"1\"]", new JSONArray(Const.results).toString());
        JSONArray practice = server.data.getJSONObject("english").getJSONArray("practice");
        // The server holds four records: one per question, with none added by the failed send or
        // the extra tap.
        assertEquals(4, practice.length());
        assertTrue(practice.getJSONObject(1).getBoolean("right") && !practice.getJSONObject(2).getBoolean("right"));
        EnJieXiActivity jx = Screens.next(tt);
        // The analysis screen gets the answered exercise ids joined with commas, in the order they
        // were asked.
        assertEquals("T1,T2,T3,T4", jx.getIntent().getStringExtra("qid"));
        assertTrue(texts(jx).contains("第3题　错误, 第4题　正确"));
        assertEquals(jx.getString(R.string.tisheng_jiexi), jx.getTitle());
    }

    @Test
    public void treatmentPracticeGivesTheWrongPointsQuestionsWithSubQuestions() throws Exception {
        EnTuiTiActivity tt = tuiTi(hub(), R.id.btn_zhiliao);
        View cloze = await(tt, R.id.rlzhishidian, "all_blank"); // Z1 (K21, answered wrong in 9001)
        cloze.findViewById(R.id.btnSubmit).performClick();
        // Submitting with nothing chosen shows a dialog and does not move to the next question.
        assertNotNull(Home.dialog(MyDialog.class)); // nothing answered
        Home.dialog(MyDialog.class).dismiss();
        choose(cloze, 0, 1);
        cloze.findViewById(R.id.btnSubmit).performClick(); // right
        View video = await(tt, R.id.rlzhishidian, "video"); // Z2 (K31); Z3's K32 was right
        choose(video, 0);
        failOnce(tt, video.findViewById(R.id.btnSubmit)); // A, wrong
        Screens.waitFor(() -> shadowOf(tt).peekNextStartedActivity() != null);
        EnJieXiActivity jx = Screens.next(tt);
        // Only Z1 and Z2 were given, matching the two points answered wrong in 9001.
        assertEquals("Z1,Z2", jx.getIntent().getStringExtra("qid"));
        assertEquals("[\"1\",\"2\"]", new JSONArray(Const.results).toString());
        // The analysis screen receives "02" as the value of its "from" extra.
        assertEquals("02", jx.getIntent().getStringExtra("from"));
        assertTrue(texts(jx).contains("第1题　正确, 第2题　错误"));
    }

    @Test
    public void levelScreenLeadsToTheReportPageWhoseUpgradeObeysTheAccountType() throws Exception {
        Home.open("zhangsan", "123456", "1001"); // account type "2": not yet a full member
        String html = server.base() + "/app_dev01/v2/english/report.php?did=9001";
        // The level screen is built straight from extras, with level "2" and fromTo "2".
        ZhenduanReportShareActivity share = Robolectric.buildActivity(ZhenduanReportShareActivity.class, new Intent()
                .putExtra("html", html).putExtra("did", "9001").putExtra("level", "2").putExtra("fromTo", "2")).setup().get();
        // The share button shows the bottom bar.
        share.findViewById(R.id.btn_share).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_bottom).getVisibility());
        share.findViewById(R.id.tv_pass).performClick();
        ZhenduanReportActivity report = Screens.next(share);
        assertEquals(html, shadowOf((WebView) report.findViewById(R.id.wbContent)).getLastLoadedUrl());
        // Opened from the level screen, the upgrade starts at once and passes "02" under the
        // "getIntent" extra.
        report.findViewById(R.id.btnGetUpGrade).performClick(); // from the level screen: no account check
        assertEquals("02", shadowOf(report).getNextStartedActivity().getStringExtra("getIntent"));
        // From a task (renwu "01"), a type-2 account is told to register first; Back goes to the task tower.
        ZhenduanReportActivity task = Robolectric.buildActivity(ZhenduanReportActivity.class, new Intent()
                .putExtra("html", html).putExtra("did", "9001").putExtra("renwu", "01")).setup().get();
        task.findViewById(R.id.btnGetUpGrade).performClick();
        // No activity starts for a type-2 account; the register prompt is shown in a dialog
        // instead.
        assertNull(shadowOf(task).getNextStartedActivity());
        assertTrue(Screens.texts(Home.dialog(MyDialog.class).getWindow().getDecorView()).contains(task.getString(R.string.areyousurebecomeregister)));
        // Changes the account's type on the server, and reopening home makes the app load the new
        // type.
        server.account("userID", "1001").getJSONObject("role").put("user_type", "3");
        Home.open("zhangsan", "123456", "1001");
        task.findViewById(R.id.btnGetUpGrade).performClick();
        Intent upgrade = shadowOf(task).getNextStartedActivity();
        assertEquals(UpGradeTotalActivity.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade screen receives the diagnosis id under "getDid".
        assertEquals("9001", upgrade.getStringExtra("getDid"));
        // Back on the report opened from the level screen starts the hall, HuiYiGuanActivity.
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HuiYiGuanActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    /** The task report page as the task tower opens it. */
    private ZhenduanReportEnglishActivity taskReport(String renwuType) {
        // The extras mirror what the task tower passes; only renwuType differs between calls.
        return Robolectric.buildActivity(ZhenduanReportEnglishActivity.class, new Intent().putExtra("did", "200++")
                .putExtra("html", server.base() + "/renwu/report?id=501").putExtra("id", "501").putExtra("kcId", "02")
                .putExtra("renwuType", renwuType)).setup().get();
    }

    /** A call of the report page's bridge, made as the page makes it: from a thread of its own. */
    private static void fromPage(Runnable call) throws Exception {
        // The bridge runs on a new thread that is joined before the test goes on. The settle then
        // lets the work it posted to the main thread run.
        Thread page = new Thread(call);
        page.start();
        page.join();
        Screens.settle(100);
    }

    @Test
    public void taskReportPageBarFollowsTheTaskTypeAndThePageCallsWork() throws Exception {
        Home.open("zhangsan", "123456", "1001");
        // With both static task notes empty, type 6 shows the rlDown_sos bar and type 3 hides the
        // rlDown bar.
        Const.RENWU_RENWUSHUOMING = Const.RENWU_RENWUSHUOMING_AUDIO = "";
        assertEquals(View.VISIBLE, taskReport("6").findViewById(R.id.rlDown_sos).getVisibility());
        assertEquals(View.GONE, taskReport("3").findViewById(R.id.rlDown).getVisibility());
        // With a note set, type 4 shows the rlDown bar.
        Const.RENWU_RENWUSHUOMING = "先看讲解视频";
        ZhenduanReportEnglishActivity a = taskReport("4");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlDown).getVisibility());
        a.findViewById(R.id.btn_toPackage).performClick();
        // The package button passes on the kcId extra ("02") as kc_id.
        assertEquals("02", shadowOf(a).getNextStartedActivity().getStringExtra("kc_id"));
        ZhenduanReportEnglishActivity.JavaScriptInterface page = (ZhenduanReportEnglishActivity.JavaScriptInterface)
                shadowOf((WebView) a.findViewById(R.id.wbContent)).getJavascriptInterface("demo");
        // The argument is "id,label": the first part becomes cc_id, and renwuID is taken from the
        // page's "id" extra (501).
        page.playReportVideo("CC5011,讲解");
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals("CC5011", video.getStringExtra("cc_id"));
        assertEquals("501", video.getStringExtra("renwuID"));
        // A 60000 ms clip lets the video player reach its playing state, which shows the pause
        // label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("CC5011"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RenWuTaYuXiVideoActivity player = Robolectric.buildActivity(RenWuTaYuXiVideoActivity.class, video).setup().get();
        Screens.waitFor(() -> texts(player).contains(player.getString(R.string.pause))); // playing
        // The number before the first comma picks the kind: "1" is a picture, opened on a screen
        // with tag "notitle"; "2" is a recording, played in the audio dialog; "3" is a download.
        fromPage(() -> page.showAnswerImage("1," + server.base() + "/files/avatar.png"));
        assertEquals("notitle", shadowOf(a).getNextStartedActivity().getStringExtra("tag"));
        // Waits until the server's renwu.played list holds exactly one entry.
        Screens.waitFor(() -> server.data.getJSONObject("renwu").getJSONArray("played").length() == 1);
        fromPage(() -> page.showAnswerImage("2," + server.base() + "/files/answer.mp3"));
        assertNotNull(Home.dialog(ReportAudioDialog.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For a download, the third and fourth parts give the file name and extension, so the file
        // is saved in Downloads as 答案.pdf.
        fromPage(() -> page.showAnswerImage("3," + server.base() + "/english/files/answer.pdf,答案,.pdf"));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "答案.pdf");
        // The done toast is the download_done string formatted with the saved file's path.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast().equals(a.getString(R.string.download_done, file.getPath())));
        assertEquals("stand-in answer sheet of task 501", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static KnowledgeDto question(String json) {
        // Gson reads the tests' single-quoted, unquoted-key JSON leniently into a KnowledgeDto.
        return new Gson().fromJson(json, KnowledgeDto.class);
    }

    @Test
    public void trueFalseAndMultipleChoiceJudgeRightWrongAndTheGuess() throws Exception {
        Activity a = Home.open("zhangsan", "123456", "1001");
        // Runs once with "1" and once with "2": rbyes is right only for "1", and rbno is right
        // only for "2".
        for (String answer : new String[]{"1", "2"}) {
            JudgeParent judge = new JudgeParent(a, question("{exerciseId: 'T3', answer: '" + answer + "', topic_html: 'about:blank'}"));
            ((RadioButton) judge.findViewById(R.id.rbyes)).setChecked(true);
            assertEquals("1".equals(answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG, judge.getEnglishAnswer().getResult());
            ((RadioButton) judge.findViewById(R.id.rbno)).setChecked(true);
            assertEquals("2".equals(answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG, judge.getEnglishAnswer().getResult());
            judge.findViewById(R.id.btnMeng).performClick(); // a guess is never right
            assertEquals(Const.RESULT_WRONG, judge.getEnglishAnswer().getResult());
            assertEquals("T3", judge.getEnglishAnswer().getExerciseId());
        }
        // The sub-question forms with a whole question (type "0"), its saved answers in the same object.
        KnowledgeDto saved = question("{exerciseId: 'T3', answer: '1', topic_html: 'about:blank', englishAnswerList: [{answer: '2'}]}");
        // The five-argument form reads the saved answer "2" from englishAnswerList; against the
        // answer "1" that is wrong.
        assertEquals(Const.RESULT_WRONG, new JudgeParent(a, saved, "0", saved, 0).getEnglishAnswer().getResult()); // "2" restored
        // The six-argument form, with "4" added, still reports the exercise id.
        assertEquals("T3", new JudgeParent(a, saved, "0", saved, 0, "4").getEnglishAnswer().getExerciseId());
        MultFillSubmit mult = new MultFillSubmit(a, question("{exerciseId: 'T2', answer: 'A#C', answer_num: '4', topic_html: 'about:blank'}"), "");
        ViewGroup options = (ViewGroup) mult.findViewById(R.id.ll_options);
        // With no option picked the answer is an empty string.
        assertEquals("", mult.onMultSubmitClick().getAnswer());
        options.getChildAt(0).performClick();
        assertEquals(Const.RESULT_WRONG, mult.onMultSubmitClick().getResult()); // A only
        options.getChildAt(2).performClick();
        // Each click toggles an option: A, C and D are picked here, and clicking D again deselects
        // it.
        options.getChildAt(3).performClick();
        assertEquals(Const.RESULT_WRONG, mult.onMultSubmitClick().getResult()); // A, C and D
        options.getChildAt(3).performClick();
        // The picked letters are joined with "#" in option order, so A and C give "A#C", which
        // equals the answer and is judged right.
        assertEquals("A#C", mult.onMultSubmitClick().getAnswer());
        assertEquals(Const.RESULT_RIGHT, mult.onMultSubmitClick().getResult());
    }

    /**
     * Collects each answer's exerciseId in send order into a JSON array string, to compare with
     * the expected literal.
     */
    private static String ids(JSONArray answers) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            ids.put(answers.getJSONObject(i).getString("exerciseId"));
        }
        return ids.toString();
    }
}
