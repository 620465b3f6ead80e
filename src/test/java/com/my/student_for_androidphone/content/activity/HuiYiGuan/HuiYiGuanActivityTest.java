package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanActivityTest {
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
        Const.Englishbook = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home as the paid account, then its HuiYiGuan button (behind the licence gate). */
    static HuiYiGuanActivity hub() throws Exception {
        MainActivity main = Home.open("zhangsan", "123456", "1001");
        Screens.waitFor(() -> Const.Englishbook != null);
        main.findViewById(R.id.btnHuiYiGuan).performClick();
        HuiYiGuanActivity hub = Screens.next(main);
        Screens.waitFor(() -> ((LinearLayout) hub.findViewById(R.id.ll_chapters)).getChildCount() > 0
                && ((LinearLayout) hub.findViewById(R.id.ll_zhenduan)).getChildCount() > 0);
        return hub;
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** The question view shown in the screen's question area. */
    static View question(Activity a, int area) {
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
        assertEquals("9002", Const.HUIYIGUAN_ZHENDUANID);
        EnZhiShiActivity zs = Screens.next(hub);
        // Vocabulary: a single choice (V1, right) and a blank (V2, right), sent together (257).
        await(zs, R.id.rlMiddle, "mysingleparent").findViewWithTag("B").performClick();
        View blank = await(zs, R.id.rlMiddle, "myblankparent");
        ((EditText) ((ViewGroup) blank.findViewById(R.id.ll_blanks)).getChildAt(0)).setText("book");
        blank.findViewById(R.id.btnConfirmBlank).performClick();
        // Sentences adapt: S1 (difficulty 2) right, so S2 (difficulty 3) comes next; it is answered wrong.
        await(zs, R.id.rlMiddle, "mysingleparent");
        Screens.waitFor(() -> EnZhiShiActivity.typeEN.equals("2"));
        question(zs, R.id.rlMiddle).findViewWithTag("A").performClick();
        Screens.waitFor(() -> server.data.getJSONObject("english").getJSONArray("zhenduan").getJSONObject(1).getJSONArray("answers").length() == 3);
        await(zs, R.id.rlMiddle, "mysingleparent").findViewWithTag("A").performClick();
        // Listening: both parts right; then the report is asked for and the level screen opens.
        View audio = await(zs, R.id.rlMiddle, "audio");
        choose(audio, 0, 2);
        audio.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor(() -> shadowOf(zs).peekNextStartedActivity() != null);
        JSONObject z = server.data.getJSONObject("english").getJSONArray("zhenduan").getJSONObject(1);
        assertTrue(z.getBoolean("finished"));
        assertEquals("[\"V1\",\"V2\",\"S1\",\"S2\",\"L1-1\",\"L1-2\"]", ids(z.getJSONArray("answers")));
        assertTrue(zs.isFinishing());
        ZhenduanReportShareActivity share = Screens.next(zs);
        assertEquals("1", share.getIntent().getStringExtra("level")); // 5 of 6 right
        share.findViewById(R.id.tv_pass).performClick();
        Intent report = shadowOf(share).getNextStartedActivity();
        assertEquals(EnZhenduanReport.class.getName(), report.getComponent().getClassName());
        assertEquals(server.base() + "/app_dev01/v2/english/report.php?did=9002&js=1", report.getStringExtra("html"));
        assertEquals("02", report.getStringExtra("renwu"));
    }

    /** The pushed practice ("tisheng" or "zhiliao" button) of the seed's finished diagnosis 9001. */
    private static EnTuiTiActivity tuiTi(HuiYiGuanActivity hub, int button) throws Exception {
        assertTrue(texts(hub).contains("Starter　等级 3")); // 2 of 5 right
        ((LinearLayout) hub.findViewById(R.id.ll_zhenduan)).getChildAt(0).findViewById(button).performClick();
        return Screens.next(hub);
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
        blank.findViewById(R.id.btnConfirmBlank).performClick(); // T4 right; all four sent (264)
        Screens.waitFor(() -> shadowOf(tt).peekNextStartedActivity() != null);
        assertEquals("[\"1\",\"1\",\"2\",\"1\"]", new JSONArray(Const.results).toString());
        JSONArray practice = server.data.getJSONObject("english").getJSONArray("practice");
        assertEquals(4, practice.length());
        assertTrue(practice.getJSONObject(1).getBoolean("right") && !practice.getJSONObject(2).getBoolean("right"));
        EnJieXiActivity jx = Screens.next(tt);
        assertEquals("T1,T2,T3,T4", jx.getIntent().getStringExtra("qid"));
        assertTrue(texts(jx).contains("第3题　错误, 第4题　正确"));
        assertEquals(jx.getString(R.string.tisheng_jiexi), jx.getTitle());
    }

    @Test
    public void treatmentPracticeGivesTheWrongPointsQuestionsWithSubQuestions() throws Exception {
        EnTuiTiActivity tt = tuiTi(hub(), R.id.btn_zhiliao);
        View cloze = await(tt, R.id.rlzhishidian, "all_blank"); // Z1 (K21, answered wrong in 9001)
        cloze.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(Home.dialog(MyDialog.class)); // nothing answered
        Home.dialog(MyDialog.class).dismiss();
        choose(cloze, 0, 1);
        cloze.findViewById(R.id.btnSubmit).performClick(); // right
        View video = await(tt, R.id.rlzhishidian, "video"); // Z2 (K31); Z3's K32 was right
        choose(video, 0);
        video.findViewById(R.id.btnSubmit).performClick(); // A, wrong
        Screens.waitFor(() -> shadowOf(tt).peekNextStartedActivity() != null);
        EnJieXiActivity jx = Screens.next(tt);
        assertEquals("Z1,Z2", jx.getIntent().getStringExtra("qid"));
        assertEquals("02", jx.getIntent().getStringExtra("from"));
        assertTrue(texts(jx).contains("第1题　正确, 第2题　错误"));
    }

    private static String ids(JSONArray answers) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            ids.put(answers.getJSONObject(i).getString("exerciseId"));
        }
        return ids.toString();
    }
}
