/*
 * Tests the English practice set screen and provides the shared helpers that other tests call to
 * reach it: hub() opens home and the practice hub, and start() picks a section and a difficulty
 * and starts the set. Smaller helpers find a shown button by its text, the question view on
 * display and the text of the latest dialog. Each test runs against a TutorServer seeded from
 * paid.json, drives the pages by clicks, then reads what the app sent back from server.data's
 * "liangongfang" object (answers, scores, times). Some tests add or remove questions in that
 * object before starting a set, to build the case they need.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.WritePadDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChallengeENActivityTest {
    /**
     * Started per test; tests read and edit its data directly.
     */
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        // Same fresh state as InputAnswerActivity2Test: paid data for the licence gate, plus
        // cleared statics so hub()'s wait reflects this test.
        server = TutorServer.start("src/test/resources/paid.json");
        Const.BUYED.clear();
        Const.Englishbook = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home, its LianGongFang button (behind the licence gate), the hub with its sections. */
    public static LianGongFangActivity hub() throws Exception {
        // Waits until the home load has set Const.Englishbook, and only then clicks the hub
        // button.
        MainActivity main = Home.open();
        Screens.waitFor(() -> Const.Englishbook != null);
        main.findViewById(R.id.btnLianGongFang).performClick();
        final LianGongFangActivity hub = Screens.next(main);
        // The hub is ready once its section list shows "Unit 1".
        Screens.waitFor(() -> texts(hub).contains("Unit 1"));
        return hub;
    }

    /** Chooses the section and difficulty on the hub and starts its set. */
    public static ChallengeENActivity start(LianGongFangActivity hub, String section, String df) throws Exception {
        // Every child must be a Button or the cast fails. Each child whose text ends with the
        // section name is clicked, so "Unit 1" matches a button ending in "Unit 1" but not one
        // ending in "Unit 11".
        ViewGroup sections = (ViewGroup) hub.findViewById(R.id.ll_sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (((Button) sections.getChildAt(i)).getText().toString().endsWith(section)) {
                sections.getChildAt(i).performClick();
            }
        }
        ((RadioButton) hub.findViewById(R.id.rg_df).findViewWithTag(df)).setChecked(true);
        button(hub, hub.getString(R.string.start_practice)).performClick();
        ChallengeENActivity set = Screens.next(hub);
        // Gives the set 500 ms to load its first page before the caller inspects it.
        Screens.settle(500);
        return set;
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** The visible button with this text. */
    static View button(Activity a, String text) {
        List<View> found = new ArrayList<View>();
        // findViewsWithText needs an ArrayList<View>, hence the raw cast. It matches views whose
        // text contains the string, ignoring case, so the Button and isShown checks below pick the
        // visible button.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && v.isShown()) {
                return v;
            }
        }
        // Fails the calling test when no shown button carries the text.
        throw new AssertionError("no button " + text);
    }

    /** The question view of the page shown. */
    static View page(ChallengeENActivity a) {
        // The current question view is the first child of rlMiddle; the casts in the tests depend
        // on that view's type.
        return ((ViewGroup) a.findViewById(R.id.rlMiddle)).getChildAt(0);
    }

    /** The dialog showing last, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever shown and when the latest one has been dismissed.
        return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()).toString() : null;
    }

    public static boolean shows(String text) {
        // False when no dialog is showing; otherwise a substring match on all the dialog's texts.
        return dialogText() != null && dialogText().contains(text);
    }

    public static void closeDialog() throws Exception {
        // Confirms the latest dialog, then waits 100 ms for whatever the confirm triggers.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Screens.settle(100);
    }

    @Test
    public void theHubLeadsToTheSectionsSetAndAnEmptySetIsNoData() throws Exception {
        LianGongFangActivity hub = hub();
        // Unit 2 at difficulty 1 starts on a single-choice page and records section id "1012" with
        // two knowledge entries.
        ChallengeENActivity set = start(hub, "Unit 2", "1");
        assertTrue(page(set) instanceof com.my.student_for_androidphone.content.view.MySingleParent);
        assertEquals("1012", Const.LIANGONGFANG_SECTION_ID);
        assertEquals(2, Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.size());

        JSONArray questions = server.data.getJSONObject("liangongfang").getJSONArray("questions");
        // Runs backwards because JSONArray.remove shifts the later items down; going forwards
        // would skip the item after each removal.
        for (int i = questions.length() - 1; i >= 0; i--) {
            if (questions.getJSONObject(i).getString("cataID").equals("1012")) {
                questions.remove(i);
            }
        }
        // Starting the same section again now finds no questions, so the no-data dialog appears,
        // and confirming it closes the set.
        ChallengeENActivity empty = start(hub, "Unit 2", "1");
        Screens.waitFor(() -> shows(empty.getString(R.string.areyousurenodatalgf)));
        closeDialog();
        assertTrue(empty.isFinishing());
    }

    /** Ticks the option of each sub-question (or types into its field) and submits the page. */
    private static void answerSubs(ChallengeENActivity set, String... options) throws Exception {
        // The sub-question rows alternate with their option groups, so the group for sub-question
        // i is child 2i+1; for example, the second sub-question's options are child 3.
        ViewGroup subs = (ViewGroup) page(set).findViewById(R.id.ll_subs);
        // Passing no options ticks nothing and just submits, which is how the tests make the
        // empty-answer case.
        for (int i = 0; i < options.length; i++) {
            RadioGroup group = (RadioGroup) subs.getChildAt(2 * i + 1);
            for (int j = 0; j < group.getChildCount(); j++) {
                if (((RadioButton) group.getChildAt(j)).getText().equals(options[i])) {
                    ((RadioButton) group.getChildAt(j)).setChecked(true);
                }
            }
        }
        page(set).findViewById(R.id.btnSubmit).performClick();
        Screens.settle(100);
    }

    @Test
    public void eachQuestionTypeIsAnsweredAndJudged() throws Exception {
        // Unit 1 at difficulty 1 holds one question of each type, in the order the steps below
        // answer them.
        ChallengeENActivity set = start(hub(), "Unit 1", "1");
        // single choice
        page(set).findViewWithTag("B").performClick();
        // fill-in: nothing recorded while a blank is empty; one of two right is partly right
        ViewGroup blanks = (ViewGroup) page(set).findViewById(R.id.ll_blanks);
        ((android.widget.EditText) blanks.getChildAt(0)).setText("apple");
        // With only the first blank filled, submit leaves the same fill-in page showing.
        page(set).findViewById(R.id.btnSubmit).performClick();
        assertTrue(page(set) instanceof com.my.student_for_androidphone.content.view.MultFillSubmit2);
        ((android.widget.EditText) blanks.getChildAt(1)).setText("pear");
        page(set).findViewById(R.id.btnSubmit).performClick();
        // multiple choice
        blanks = (ViewGroup) page(set).findViewById(R.id.ll_blanks);
        ((android.widget.CheckBox) blanks.getChildAt(0)).setChecked(true);
        ((android.widget.CheckBox) blanks.getChildAt(2)).setChecked(true);
        page(set).findViewById(R.id.btnSubmit).performClick();
        // blank: an empty one is refused
        page(set).findViewById(R.id.btnConfirmBlank).performClick();
        // An empty blank is refused with the "go on with nothing" notice; after it is confirmed,
        // the page takes "is".
        assertTrue(shows(set.getString(R.string.areyousuregonull)));
        closeDialog();
        ((android.widget.EditText) ((ViewGroup) page(set).findViewById(R.id.ll_blanks)).getChildAt(0)).setText("is");
        page(set).findViewById(R.id.btnConfirmBlank).performClick();
        // writing: the answer is written in the answer entry, then next (onSubmitClick case 4)
        page(set).findViewById(R.id.btn_write).performClick();
        com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2 entry = Screens.next(set);
        ((android.widget.EditText) entry.findViewById(R.id.et_answer)).setText("My family is happy.");
        entry.findViewById(R.id.confirm).performClick();
        // After the entry confirms, the writing page moves on through its own next button.
        page(set).findViewById(R.id.btn_Next_Self).performClick();
        // cloze: nothing answered is refused, one of two answered is taken
        answerSubs(set);
        assertTrue(shows(set.getString(R.string.areyousuregonull)));
        closeDialog();
        // Answers only the first of the two sub-questions; this is taken, and e106 later shows one
        // right result and one wrong.
        answerSubs(set, "A");
        // video, then audio (the last page submits)
        assertTrue(page(set) instanceof com.my.student_for_androidphone.content.view.Video);
        answerSubs(set, "C");
        assertTrue(page(set) instanceof com.my.student_for_androidphone.content.view.Audio);
        answerSubs(set, "B");
        // The audio page is the last, so its submit ends the set and sends the records.
        Screens.waitFor(() -> set.isFinishing());

        JSONArray answers = server.data.getJSONObject("liangongfang").getJSONArray("answers");
        StringBuilder results = new StringBuilder();
        for (int i = 0; i < answers.length(); i++) {
            results.append(answers.getJSONObject(i).getString("exerciseId")).append('=')
                    .append(answers.getJSONObject(i).getString("result")).append(' ');
        }
        // One record per question in order, and two for the passage e106, one for each
        // sub-question. Result 1 is right, 2 is partly right (e102, one blank of two), and 0 is
        // wrong (e106's unanswered second sub-question).
        assertEquals("e101=1 e102=2 e103=1 e104=1 e105=1 e106=1 e106=0 e107=1 e108=1 ", results.toString());
        // the report: each question's own result(s), the passage pages' sub-questions among them
        String report = texts(Screens.next(set));
        String[] lines = {"正确", "部分正确", "正确", "正确", "正确", "正确 错误", "正确", "正确"};
        for (int i = 0; i < lines.length; i++) {
            // Each line has the form number, result(s), then a comma and a space; the report is
            // printed in full if one is missing.
            assertTrue(report, report.contains("第" + (i + 1) + "题： " + lines[i] + ", "));
        }
    }

    @Test
    public void submittingSendsTheRecordsAndOpensTheReport() throws Exception {
        // Unit 2 at difficulty 1 has two single-choice pages; option A is right on the first and
        // wrong on the second.
        ChallengeENActivity set = start(hub(), "Unit 2", "1");
        page(set).findViewWithTag("A").performClick();
        // Pausing and resuming mid-set must keep the first answer, since both records reach the
        // server below.
        set.onPause(); // the screen turns off midway: the answers so far stay
        set.onResume();
        page(set).findViewWithTag("A").performClick();
        Screens.waitFor(() -> set.isFinishing());
        JSONObject lgf = server.data.getJSONObject("liangongfang");
        // One right out of two gives 1/2 × 100 = 50 as the score.
        assertEquals(50, lgf.getJSONArray("scores").getJSONObject(0).getInt("qinfo"));
        assertEquals(1, lgf.getJSONArray("times").getJSONObject(0).getInt("total_right"));
        assertEquals(2, lgf.getJSONArray("answers").length());
        LianGongFangReportActivity report = Screens.next(set);
        assertTrue(texts(report).contains("第1题： 正确"));
        assertTrue(texts(report).contains("第2题： 错误"));
    }

    @Test
    public void writingIsSelfScoredAndNoScoreIsRefused() throws Exception {
        ChallengeENActivity set = start(hub(), "Unit 1", "2");
        // Submitting before any self-score is refused with the no-score notice.
        button(set, set.getString(R.string.submit)).performClick();
        assertTrue(shows(set.getString(R.string.no_pingjia)));
        closeDialog();
        page(set).findViewById(R.id.btn_PingFen_Self).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        // Pressing OK with no score picked is refused the same way.
        score.findViewById(R.id.btn_ok).performClick();
        assertTrue(shows(set.getString(R.string.no_pingjia)));
        closeDialog();
        score.findViewById(R.id.ziwo_score_8).performClick();
        // Score 8 is accepted, and the score dialog closes once the notice is confirmed.
        score.findViewById(R.id.btn_ok).performClick();
        assertTrue(shows(set.getString(R.string.has_pingjia)));
        closeDialog();
        assertTrue(!score.isShowing());
        button(set, set.getString(R.string.submit)).performClick();
        assertTrue(shows(set.getString(R.string.score_commit)));
        closeDialog();
        Screens.waitFor(() -> set.isFinishing());
        // The chosen 8 arrives as 80 in this course; the Chinese test shows the 8 sent unchanged.
        assertEquals(80, server.data.getJSONObject("liangongfang").getJSONArray("scores").getJSONObject(0).getInt("qinfo"));
        assertTrue(texts(Screens.next(set)).contains("第1题： 自评8分"));
    }

    /** Adds a copy of the question to Unit 1 at the difficulty, with its fields changed. */
    private JSONObject add(String exerciseId, String diff, String id) throws Exception {
        JSONArray questions = server.data.getJSONObject("liangongfang").getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("exerciseId").equals(exerciseId)) {
                // Copies the question by re-parsing its JSON text, so changing the copy's diff and
                // exerciseId leaves the original question untouched.
                JSONObject q = new JSONObject(questions.getJSONObject(i).toString()).put("diff", diff).put("exerciseId", id);
                questions.put(q);
                return q;
            }
        }
        // Fails the calling test when the source exerciseId is absent.
        throw new AssertionError(exerciseId);
    }

    @Test
    public void setsEndingOnAPassageOrAFillInKeepScoreAndAnswersAndAPageWithoutCategoryIsNoData() throws Exception {
        // Each added copy forms a set of its own at a difficulty the seeded data does not use. The
        // copy at difficulty 5 without "fenlei" becomes the uncategorised page.
        add("e106", "3", "e131"); // a passage alone
        add("e102", "4", "e141"); // a fill-in alone
        add("e101", "5", "e151");
        add("e106", "5", "e152").remove("fenlei");
        LianGongFangActivity hub = hub();
        ChallengeENActivity passage = start(hub, "Unit 1", "3");
        answerSubs(passage, "A", "B");
        Screens.waitFor(() -> passage.isFinishing());
        // Both sub-questions right gives 100, so a set ending on a passage still scores all its
        // parts.
        assertEquals(100, server.data.getJSONObject("liangongfang").getJSONArray("scores").getJSONObject(0).getInt("qinfo"));

        ChallengeENActivity fill = start(hub, "Unit 1", "4");
        ViewGroup blanks = (ViewGroup) page(fill).findViewById(R.id.ll_blanks);
        ((android.widget.EditText) blanks.getChildAt(0)).setText("apple");
        ((android.widget.EditText) blanks.getChildAt(1)).setText("banana");
        page(fill).findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor(() -> fill.isFinishing());
        com.my.student_for_androidphone.content.dto.En_Intent report = (com.my.student_for_androidphone.content.dto.En_Intent)
                Screens.next(fill).getIntent().getSerializableExtra("en_result_intent_key");
        // A fill-in ending the set with both blanks right still reaches the report with result
        // "1".
        assertEquals("1", report.getAllAnswer().get(0).get(0).getResult());

        ChallengeENActivity uncategorised = start(hub, "Unit 1", "5");
        page(uncategorised).findViewWithTag("B").performClick();
        // Answering the first page of difficulty 5 leads to the page that has no category, which
        // brings up the no-data dialog.
        assertTrue(shows(uncategorised.getString(R.string.areyousurenodatalgf)));
    }

    @Test
    public void chineseWritingCountsTheSelfScoreWithoutItsOffset() throws Exception {
        ChallengeENActivity set = start(hub(), "Unit 1", "2");
        // Set after the set has started and before scoring, so only the sending of the score sees
        // the Chinese course id.
        Const.subjectID = "07"; // the page's course: Chinese
        page(set).findViewById(R.id.btn_PingFen_Self).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        score.findViewById(R.id.ziwo_score_8).performClick();
        score.findViewById(R.id.btn_ok).performClick();
        closeDialog();
        button(set, set.getString(R.string.submit)).performClick();
        closeDialog();
        Screens.waitFor(() -> set.isFinishing());
        assertEquals(8, server.data.getJSONObject("liangongfang").getJSONArray("scores").getJSONObject(0).getInt("qinfo"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ChallengeENActivity set = start(hub(), "Unit 2", "1");
        // Sends a full press, down then up, as a real back key does.
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            set.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        assertTrue(shows(set.getString(R.string.areyousurestop)));
        // The negative choice keeps the set open; the title bar's back then asks the same
        // question.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(!set.isFinishing());
        set.getMbtnBack().performClick();
        assertTrue(shows(set.getString(R.string.areyousurestop)));
        closeDialog();
        assertTrue(set.isFinishing());
    }

    /** Whether the button's icon is grey (a disabled button's) rather than coloured. */
    private static boolean grey(Dialog pad, int id) {
        // Assumes each icon is a BitmapDrawable and samples its centre pixel.
        Bitmap icon = ((BitmapDrawable) ((ImageView) pad.findViewById(id)).getDrawable()).getBitmap();
        int c = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        // A pixel counts as grey when its red, green and blue are equal.
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' colours
    public void theDraftPadDrawsUndoesRedoesAndClears() throws Exception {
        ChallengeENActivity set = start(hub(), "Unit 2", "1");
        set.findViewById(R.id.btn_caogao).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        com.my.student_for_androidphone.content.util.PaintView paint = (com.my.student_for_androidphone.content.util.PaintView)
                ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, MOVE is 2 and UP is 1, so the stroke runs through (10,10), (50,50)
            // and (30,30) and is saved as one path.
            paint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 20, 0));
        }
        assertEquals(1, paint.savepath().size());
        // Undo removes the stroke, redo restores it, and clear empties the list.
        pad.findViewById(R.id.write_pad_chexiao).performClick();
        assertEquals(0, paint.savepath().size());
        pad.findViewById(R.id.write_pad_huifu).performClick();
        assertEquals(1, paint.savepath().size());
        pad.findViewById(R.id.write_pad_clear).performClick();
        assertEquals(0, paint.savepath().size());
        // The icons are refreshed by polling, so the test waits 200 ms before checking them.
        Screens.settle(200);
        // After a clear, undo stays enabled because it can bring the stroke back; clear is
        // disabled because nothing is drawn.
        assertTrue(pad.findViewById(R.id.write_pad_chexiao).isEnabled());
        assertTrue(!pad.findViewById(R.id.write_pad_clear).isEnabled());
        for (int id : new int[]{R.id.write_pad_chexiao, R.id.write_pad_huifu, R.id.write_pad_clear}) {
            // Each icon must be grey exactly when its button is disabled.
            assertEquals(!pad.findViewById(id).isEnabled(), grey(pad, id));
        }
        pad.findViewById(R.id.write_pad_chexiao).performClick();
        // Undo after the clear brings back the one stroke.
        assertEquals(1, paint.savepath().size());
        // the icons are polled while the pad shows, and no longer once it is closed
        pad.findViewById(R.id.write_pad_cancel).performClick();
        // Closing the pad must stop its polling thread, and reopening it must start one again.
        Screens.waitFor(() -> !padPolling());
        set.findViewById(R.id.btn_caogao).performClick();
        Screens.waitFor(() -> padPolling());
    }

    /** Whether a draft pad's thread polls its icons. */
    private static boolean padPolling() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The prefix also matches WritePadDialog's inner classes, whose names start with
                // the outer class name followed by "$".
                if (frame.getClassName().startsWith(WritePadDialog.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
