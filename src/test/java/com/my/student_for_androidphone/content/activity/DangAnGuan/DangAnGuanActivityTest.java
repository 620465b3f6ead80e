/*
 * Tests the wrong-question archive against a TutorServer that setUp starts fresh from paid.json
 * before each test and tearDown stops. Each flow runs book, then chapter, then row. book opens
 * home, taps the DangAnGuan button and picks a course, and it returns the list screen once the
 * expected chapter label shows. chapter selects a list row and loads that chapter's wrong
 * questions. row opens one question's explanation screen. The tests check rendered texts, toasts,
 * started intents and the server's live data. Const.BUYED is static, so setUp clears it and book
 * can wait for it to be filled again in the current test.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivityTest;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a page of wrong questions fits on the screen
public class DangAnGuanActivityTest {
    /**
     * The same permission name is first passed to onRequestPermissionsResult as refused, and later
     * granted on the application so the download can go ahead.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from the same seed, so edits such as the record appended
        // in returningFromAnExplanation do not carry over to later tests.
        server = TutorServer.start("src/test/resources/paid.json");
        // Without this clear, book's wait on a non-empty Const.BUYED could pass on a value left by
        // an earlier test, before this test's home screen has loaded anything.
        Const.BUYED.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the texts of every view in the window. The assertions search this string for runs
     * of neighbouring texts separated by ", ", so view order matters to them.
     */
    private static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /**
     * Runs Screens.settle(200) after the click so that toasts and list reloads triggered by the
     * click are there when the caller asserts.
     */
    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Screens.settle(200);
    }

    /**
     * Course index 1 is the one whose book lists the five-question first chapter used by most
     * tests.
     */
    private CuotiWholeListActivity book() throws Exception {
        return book(1, "第一章 有理数（5题）");
    }

    /** Home, its DangAnGuan button (behind the licence gate), then the course's book, the chapter shown. */
    private CuotiWholeListActivity book(int course, String chapter) throws Exception {
        MainActivity home = Home.open();
        // The DangAnGuan button is tapped only once purchase data has arrived from this test's
        // server.
        Screens.waitFor(() -> !Const.BUYED.isEmpty());
        home.findViewById(R.id.btnDangAnGuan).performClick();
        DangAnGuanActivity hall = Screens.next(home);
        ((LinearLayout) hall.findViewById(R.id.ll_course)).getChildAt(course).performClick();
        CuotiWholeListActivity a = Screens.next(hall);
        // The list fills asynchronously, and chapter() indexes its rows, so this waits until the
        // expected label is on screen.
        Screens.waitFor(() -> texts(a).contains(chapter));
        return a;
    }

    /** The wrong questions of the chapter at this position. */
    private static void chapter(CuotiWholeListActivity a, int position) throws Exception {
        // The count label starts with its prefix only after the chapter's questions have loaded.
        // Waiting for it orders the later page and row assertions.
        ListView list = (ListView) a.findViewById(R.id.listView);
        // getChildAt counts only laid-out rows, so a position off screen gives null. The h1000dp
        // qualifier keeps a whole page laid out.
        list.performItemClick(list.getChildAt(position), position, position);
        click(a, R.id.btn_whole_list);
        Screens.waitFor(() -> text(a, R.id.cuoti_num).startsWith("错题数"));
    }

    /** The explanation of the row at this position. */
    private static CuotiJiexiActivity row(CuotiWholeListActivity a, int position) throws Exception {
        ((ListView) a.findViewById(R.id.listView)).getChildAt(position).performClick();
        // Screens.next returns the activity that the row's click started from this screen.
        return Screens.next(a);
    }

    /**
     * The id must name a TextView or a subclass, or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListSubjectsChaptersAndPagesOfWrongQuestions() throws Exception {
        CuotiWholeListActivity a = book();
        // Both chapters of the book are listed, with their counts, before any chapter is chosen.
        assertTrue(texts(a).contains("七年级上册, 第一章 有理数（5题）, 第二章 整式（4题）"));
        click(a, R.id.btn_whole_list);
        // Asking for the list with no chapter selected shows only this toast.
        assertEquals("童鞋，你还没有选择章节啊!", ShadowToast.getTextOfLatestToast());
        chapter(a, 0);
        assertEquals("错题数：5", text(a, R.id.cuoti_num));
        // Five wrong questions span two pages: the first page shows four titles and the second
        // shows one.
        assertEquals("页数:1/2", text(a, R.id.page_num));
        assertTrue(texts(a).contains("有理数的加法：(-3)+5, 有理数的减法：3-(-2), 比较大小：-2与-3, 相反数：-7的相反数"));
        // On the first page the previous button is disabled, and on the last page the next button
        // is.
        assertFalse(a.findViewById(R.id.btn_cuotiShang).isEnabled());
        click(a, R.id.btn_cuotiXia);
        // The next page stays in the tab: the other tabs' wrong questions of the chapter are not on it.
        Screens.waitFor(() -> text(a, R.id.page_num).equals("页数:2/2"));
        assertTrue(texts(a).contains("绝对值：|-4|, 上一页, 错题数：5"));
        assertFalse(a.findViewById(R.id.btn_cuotiXia).isEnabled());
        // Clicking the disabled next button leaves the page at 2/2.
        click(a, R.id.btn_cuotiXia);
        assertEquals("页数:2/2", text(a, R.id.page_num));
        click(a, R.id.btn_cuotiShang);
        Screens.waitFor(() -> text(a, R.id.page_num).equals("页数:1/2"));
        // Switching to the rb_cthg tab reloads the chapter counts for that tab: only chapter one
        // remains, with one question.
        click(a, R.id.rb_cthg);
        Screens.waitFor(() -> texts(a).contains("第一章 有理数（1题）"));
        assertFalse(texts(a).contains("第二章"));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(a).getNextStartedActivity()); // only Back leaves for the hall
        a.getMbtnBack().performClick();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(DangAnGuanActivity.class.getName(), back.getComponent().getClassName());
        // With FLAG_ACTIVITY_REORDER_TO_FRONT the existing hall is brought forward instead of a
        // new one being stacked on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void aWrongAnswerInThePracticeRoomIsAWrongQuestion() throws Exception {
        // Const.Englishbook is static, and clearing it keeps a value left by an earlier test out
        // of this run.
        Const.Englishbook = null;
        ChallengeENActivity set = ChallengeENActivityTest.start(ChallengeENActivityTest.hub(), "Unit 2", "1");
        for (int i = 0; i < 2; i++) { // A is right for the first question, wrong for the second
            ((ViewGroup) set.findViewById(R.id.rlMiddle)).getChildAt(0).findViewWithTag("A").performClick();
        }
        // The challenge set finishes after its last answer, and only then does the archive hold
        // the new wrong question.
        Screens.waitFor(() -> set.isFinishing());
        // Course 0's Starter chapter counts four: the three seed questions plus the one answered
        // wrong just now.
        CuotiWholeListActivity a = book(0, "Starter（4题）"); // with the seed diagnosis' three
        chapter(a, 0);
        assertTrue(texts(a).contains("2. How are you? ___ A. Yes B. Good bye C. Fine, thanks"));
        CuotiJiexiActivity jiexi = row(a, 0); // the practice room sends a single choice's result without its answer
        assertTrue(shadowOf((WebView) jiexi.findViewById(R.id.webview_answer)).getLastLoadedUrl().endsWith("/dangan/answer.php?id=lgf1"));
        // This note replaces the student's answer because the result was sent without one.
        assertEquals("您之前没有选择(填写)答案！", text(jiexi, R.id.tv_Error_Recognition));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndOpensTheMatches() throws Exception {
        CuotiWholeListActivity a = book();
        // An empty keyword is refused with a toast and no search screen starts.
        click(a, R.id.btn_seek);
        assertEquals("请重新输入", ShadowToast.getTextOfLatestToast());
        chapter(a, 0);
        click(a, R.id.btn_cuotiXia);
        Screens.waitFor(() -> text(a, R.id.page_num).equals("页数:2/2"));
        ((EditText) a.findViewById(R.id.et_seek)).setText("-"); // six wrong questions, more than a page
        click(a, R.id.btn_seek);
        CuotiSearchActivity search = Screens.next(a);
        ListView found = (ListView) search.findViewById(R.id.listView);
        Screens.waitFor(() -> found.getAdapter() != null);
        // The search screen lists all six matches, although the book's pages show at most four at
        // a time.
        assertEquals(6, found.getAdapter().getCount());
        assertTrue(texts(search).contains("有理数的加法：(-3)+5, 有理数的减法：3-(-2)"));
        assertFalse(texts(search).contains("倒数"));
    }

    @Test
    public void aWrongQuestionShowsItsPagesAndTheStudentsAnswerOrTheNoAnswerNote() throws Exception {
        CuotiWholeListActivity a = book();
        chapter(a, 0);
        CuotiJiexiActivity jiexi = row(a, 0);
        // The question and answer pages are loaded from the server by the record id c1.
        assertTrue(shadowOf((WebView) jiexi.findViewById(R.id.webview_timu)).getLastLoadedUrl().endsWith("/dangan/question.php?id=c1"));
        assertTrue(shadowOf((WebView) jiexi.findViewById(R.id.webview_answer)).getLastLoadedUrl().endsWith("/dangan/answer.php?id=c1"));
        assertEquals("您的答案：8", text(jiexi, R.id.tv_Error_Recognition));
        // Opening the explanation also stores the question's type under "istype" in shared
        // preferences.
        assertEquals("1", SharedPrefsUtil.getValue(a, "istype", ""));
        click(a, R.id.btn_cuotiXia);
        Screens.waitFor(() -> texts(a).contains("绝对值：|-4|"));
        CuotiJiexiActivity none = row(a, 0);
        // For a question without an answer, the answer view is hidden and the note takes its
        // place.
        assertEquals(View.GONE, none.findViewById(R.id.webview_answer).getVisibility());
        assertEquals("本题暂无答案和解析", text(none, R.id.tv_noAnswer));
    }

    @Test
    public void returningFromAnExplanationReopensTheChapterAtItsPage() throws Exception {
        CuotiWholeListActivity a = book();
        chapter(a, 0);
        click(a, R.id.btn_cuotiXia);
        Screens.waitFor(() -> texts(a).contains("绝对值：|-4|"));
        row(a, 0);
        // Appends to the server's live data a copy of the fifth record (index 4, the one on page
        // 2) with a new title.
        JSONArray records = server.data.getJSONObject("cuoti").getJSONArray("records");
        records.put(new JSONObject(records.getJSONObject(4).toString()).put("title", "绝对值：|+4|"));
        // Runs onRestart as a return from the explanation would. The screen reloads and stays on
        // page 2, which now shows six questions, the copy among them.
        new Instrumentation().callActivityOnRestart(a);
        Screens.waitFor(() -> texts(a).contains("七年级上册, 绝对值：|-4|, 绝对值：|+4|, 上一页, 错题数：6, 页数:2/2"));
    }

    @Test
    public void withoutAnAttachmentTheQuestionSaysSo() throws Exception {
        // The screen is built straight from extras. The student answer is given with spaces around
        // it and is shown as "8".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuotiJiexiActivity.class)
                .putExtra("html", server.base() + "/dangan/question.php?id=c1").putExtra("type", "1")
                .putExtra("stu_answer", " 8 ").putExtra("fenlei", "2");
        CuotiJiexiActivity jiexi = Robolectric.buildActivity(CuotiJiexiActivity.class, intent).setup().get();
        assertTrue(texts(jiexi).contains("该题您之前没有添加图片, 8"));
        // With no attachment the attachment button is hidden and the question shows the no-picture
        // note.
        assertEquals(View.GONE, jiexi.findViewById(R.id.img_btn_answer).getVisibility());
    }

    @Test
    public void aDictationShowsEachAnswerAndTheRightOnes() throws Exception {
        CuotiWholeListActivity a = book();
        chapter(a, 1);
        CuotiJiexiActivity jiexi = row(a, 3);
        // The dictation shows both answer lists and a per-item comparison, and the analysis
        // section is hidden.
        assertTrue(texts(jiexi).contains("听写下列词语, 【我的答案】:1、单向式 2、多项式, 【正确答案】:1、单项式 2、多项式, 我的答案：单向式　正确答案：单项式"));
        assertEquals(View.GONE, jiexi.findViewById(R.id.dangan_jiexie_ll).getVisibility());
    }

    @Test
    public void attachmentsOpenAsPictureDocumentOrRecording() throws Exception {
        CuotiWholeListActivity a = book();
        chapter(a, 1);
        CuotiJiexiActivity picture = row(a, 0);
        assertEquals("3", text(picture, R.id.img_answer));
        picture.findViewById(R.id.img_btn_answer).performClick();
        DownloadPictureActivity full = Screens.next(picture);
        WebView web = (WebView) full.findViewById(R.id.webview_picture_ppp);
        // The full-screen picture is HTML loaded with a base URL; it embeds the file's address and
        // enables zoom controls.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(server.base() + "/dangan/files/tu1.png"));
        assertTrue(web.getSettings().getBuiltInZoomControls());
        // A document: refused storage shows the notice; granted, it downloads.
        CuotiJiexiActivity document = row(a, 1);
        document.findViewById(R.id.img_btn_answer).performClick();
        // Calls the permission callback as if storage were refused; request code 0 is passed as
        // is.
        document.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限不可用，请在设置-应用管理-权限中开启", Home.dialog(QuanXianTiShiDialog.class).messageTextView.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        document.findViewById(R.id.img_btn_answer).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已下载"));
        // The first listed file is read, so the download is expected to be the only file in
        // Downloads.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals("stand-in document", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
        // Anything else plays as a recording.
        String audio = server.base() + "/dangan/files/ly1.mp3";
        // ShadowMediaPlayer rejects a data source it has no media info for. This registers a 1000
        // ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CuotiJiexiActivity recording = row(a, 2);
        recording.findViewById(R.id.img_btn_answer).performClick();
        ReportAudioDialog player = Home.dialog(ReportAudioDialog.class);
        assertTrue(player.isShowing());
        // The positive button is clicked to close the player dialog.
        player.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void aPictureWithoutAnAddressShowsTheMessage() throws Exception {
        // Started with no intent at all, so there is no picture address and only the failure toast
        // appears.
        Robolectric.buildActivity(DownloadPictureActivity.class).setup();
        assertEquals("图片获取失败，请再次获取", ShadowToast.getTextOfLatestToast());
    }
}
