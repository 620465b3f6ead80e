/*
 * One Robolectric test walks a question task from the preview through four questions. It leaves
 * midway, resumes, and ends in the report. start() goes from the preview's start button to the
 * question screen. question() waits for the view with a given tag inside rlMiddle. tap() clears
 * Utils.lastClickTime by reflection, clicks, and runs the main looper's queued work. summary()
 * turns the server's recorded answers into "qid answer result" entries for one comparison.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.FloatApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenWuTaZhishidianActivityTest {
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The preview's start button, to the task's questions. */
    private static RenWuTaZhishidianActivity start() throws Exception {
        RenWuTaYuXiActivity yuxi = TaskTower.preview("一元一次方程预习");
        yuxi.findViewById(R.id.bt_start_test).performClick();
        return Screens.next(yuxi);
    }

    /** Waits for the question view of this tag. */
    private static ViewGroup question(RenWuTaZhishidianActivity a, String tag) throws Exception {
        ViewGroup middle = (ViewGroup) a.findViewById(R.id.rlMiddle);
        Screens.waitFor(() -> middle.findViewWithTag(tag) != null);
        return (ViewGroup) middle.findViewWithTag(tag);
    }

    /** A tap long enough after the last that the screen takes it (Utils.isFastClick, on the wall clock). */
    private static void tap(View v) throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is a private static field, so it is set through reflection, with a null
        // target, to 0, so the click is never taken as too soon after the last.
        last.setLong(null, 0);
        v.performClick();
        // Idling the main looper runs the work that the click posted, before the next step looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTasksQuestionsFollowTheAnswersResumeAndEndInTheReport() throws Exception {
        RenWuTaZhishidianActivity a = start();
        assertEquals("先看讲解视频、听例题讲解，再完成测试。", TaskTower.dialogMessage()); // the task's explanation
        TaskTower.dialogClick(R.id.btn_positive);
        ViewGroup single = question(a, "mysingleparent");
        tap(single.findViewById(R.id.btnNext));
        assertEquals(a.getString(R.string.areyousuresubmitnoanswer), TaskTower.dialogMessage());
        TaskTower.dialogClick(R.id.btn_positive);
        // Each choice view is tagged with its letter, so B is found by its tag.
        tap(single.findViewWithTag("B"));
        tap(single.findViewById(R.id.btnNext));
        question(a, "multfillsubmit");

        // Left unfinished: the task offers to go on where it stopped.
        assertEquals(1, FloatApplication.instances.getDaoSession().getIntelligentDao().count());
        // Back is sent as a full down and up pair. It only asks, so the activity must not be
        // finishing yet.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.areyousurestop), TaskTower.dialogMessage()); // the Back key asks too
        assertFalse(a.isFinishing());
        // The negative button keeps the task open. The screen's own back button, confirmed with
        // the positive button, leaves it with the answers saved.
        TaskTower.dialogClick(R.id.btn_negative);
        a.getMbtnBack().performClick();
        TaskTower.dialogClick(R.id.btn_positive);
        a = start();
        assertEquals(a.getString(R.string.do_you_continue_the_last_answer), TaskTower.dialogMessage());
        TaskTower.dialogClick(R.id.btn_positive);
        TaskTower.dialogClick(R.id.btn_positive); // the explanation, shown first, under it

        // The right single choice led to the harder multiple choice; a wrong one leads to the easier blanks.
        ViewGroup multi = question(a, "multfillsubmit");
        // The first child of ll_options is the first option of the multiple choice.
        tap(((LinearLayout) multi.findViewById(R.id.ll_options)).getChildAt(0));
        tap(multi.findViewById(R.id.btnSubmit));
        ViewGroup blank = question(a, "myblankparent");
        LinearLayout blanks = (LinearLayout) blank.findViewById(R.id.ll_blanks);
        ((EditText) blanks.getChildAt(0)).setText("2");
        tap(blank.findViewById(R.id.btnConfirmBlank));
        assertEquals(a.getString(R.string.areyousuresubmitnoanswer), TaskTower.dialogMessage());
        TaskTower.dialogClick(R.id.btn_positive);
        ((EditText) blanks.getChildAt(1)).setText("-3");
        tap(blank.findViewById(R.id.btnConfirmBlank));
        ViewGroup judge = question(a, "judgeparent");
        tap(judge.findViewById(R.id.rbno));
        tap(judge.findViewById(R.id.btnSubmit));

        // Four answers end the task: its report, built from what was recorded, opens.
        RenWuTaZhishidianActivity done = a;
        Screens.waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent report = shadowOf(done).getNextStartedActivity();
        assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(done.isFinishing());
        assertEquals(0, FloatApplication.instances.getDaoSession().getIntelligentDao().count());
        // replaceAll(".*did=", "") keeps what follows "did=" in the report URL. That value is the
        // key of this attempt in the server's attempts object.
        JSONArray answers = server.data.getJSONObject("renwu").getJSONObject("attempts").getJSONObject(
                report.getStringExtra("html").replaceAll(".*did=", "")).getJSONArray("answers");
        // The four answers are listed in the order they were given: single choice, multiple
        // choice, blanks and judgement.
        assertEquals("[q5011 B 1, q5012 A 2, q5015 2#-3 1, q5014 2 2]", summary(answers));
        InputStream page = new URL(report.getStringExtra("html")).openStream();
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        // The report page is read whole from its URL and must show the multiple choice with its
        // answer and the blanks answer.
        assertTrue(html, html.contains("x+1=2 B.x²=1 C.3x=6 D.xy=1：A 错误") && html.contains("2#-3 正确"));
    }

    private static String summary(JSONArray answers) throws Exception {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < answers.length(); i++) {
            // A comma goes only before entries after the first. For one answer, the result is
            // "[q5011 B 1]".
            s.append(i > 0 ? ", " : "").append(answers.getJSONObject(i).getString("qid")).append(' ')
                    .append(answers.getJSONObject(i).getString("answer")).append(' ').append(answers.getJSONObject(i).getString("result"));
        }
        return s.append(']').toString();
    }
}
