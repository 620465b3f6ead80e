/*
 * Tests the screen where a written answer is entered, using Robolectric and a TutorServer seeded
 * from paid.json. Each test reaches the screen by starting the Unit 1 difficulty 2 set through
 * ChallengeENActivityTest's helpers and clicking the question's write button. The first test
 * covers typed text: an empty confirm is refused, a filled one finishes with result code 1, and
 * the title bar's back also carries an edit. The text is checked on the question's tv_answer after
 * its window regains focus. The second test covers attachments: a picture, a file or a recording
 * each hide the other kinds' buttons, and reset shows them again.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivityTest;
import com.my.student_for_androidphone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer entry, opened from the practice room's writing question. */
@RunWith(RobolectricTestRunner.class)
public class InputAnswerActivity2Test {
    /**
     * Started fresh before each test and stopped after it, so each test sees its own copy of the
     * data.
     */
    private TutorServer server;
    /**
     * The question screen that open() starts; the tests read its tv_answer after the entry returns
     * and click its write button again.
     */
    private ChallengeENActivity set;

    @Before
    public void setUp() throws Exception {
        // The hub sits behind the licence gate, so the tests need the paid data set.
        server = TutorServer.start("src/test/resources/paid.json");
        // Const's statics outlive a test in the same JVM. Clearing them makes hub()'s wait for
        // Englishbook see this test's own home load and not a value left from an earlier test.
        Const.BUYED.clear();
        Const.Englishbook = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InputAnswerActivity2 open() throws Exception {
        // Unit 1 at difficulty tag "2" is the set whose page has the write button (see
        // writingIsSelfScoredAndNoScoreIsRefused).
        set = ChallengeENActivityTest.start(ChallengeENActivityTest.hub(), "Unit 1", "2");
        set.findViewById(R.id.btn_write).performClick();
        return Screens.next(set);
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, for comparison with those constants.
     */
    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void typedTextComesBackToTheQuestionAndAnEmptyAnswerIsRefused() throws Exception {
        InputAnswerActivity2 entry = open();
        // No text has been typed yet, so this confirm is the refused case.
        entry.findViewById(R.id.confirm).performClick();
        assertTrue(ChallengeENActivityTest.shows("骚年，输入答案好么！"));
        // Clicks the dialog's positive button; the entry must still be open afterwards.
        ChallengeENActivityTest.closeDialog();
        assertTrue(!entry.isFinishing());
        ((EditText) entry.findViewById(R.id.et_answer)).setText("I like my school.");
        entry.findViewById(R.id.confirm).performClick();
        assertTrue(entry.isFinishing());
        // The entry reports success with code 1, not Activity.RESULT_OK, which is -1.
        assertEquals(1, shadowOf(entry).getResultCode());
        // The text is asserted only after the question's window regains focus; without this
        // dispatch the check would run before that refresh point.
        set.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals("I like my school.", ((TextView) set.findViewById(R.id.tv_answer)).getText().toString());
        // the title bar's back keeps an edit, as the back key does
        set.findViewById(R.id.btn_write).performClick();
        InputAnswerActivity2 edit = Screens.next(set);
        ((EditText) edit.findViewById(R.id.et_answer)).setText("I like my class.");
        // The edit is not confirmed, yet the new text must still reach the question.
        edit.getMbtnBack().performClick();
        set.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals("I like my class.", ((TextView) set.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void oneKindOfAttachmentAtATimeWithPreviewAndReset() throws Exception {
        InputAnswerActivity2 entry = open();
        ShadowActivity shadow = shadowOf(entry);
        // a refused permission shows the notice
        entry.findViewById(R.id.btn_sendluyins).performClick();
        // Delivers a refusal for request code 1 directly, in the form the system would use.
        entry.onRequestPermissionsResult(1, new String[]{"android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ChallengeENActivityTest.shows("麦克风权限不可用"));
        // Dismisses the notice; the grant that follows lets the later buttons go ahead without
        // another refusal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");

        // a picture from the gallery: the other kinds go, the picture previews, reset offers them again
        entry.findViewById(R.id.btn_sendPicture).performClick();
        // The picture button opens a popup, and its Photo item starts the picker whose result is
        // faked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The file must exist before its Uri is handed back as the picked picture.
        File picture = new File(Environment.getExternalStorageDirectory(), "answer.jpg");
        picture.createNewFile();
        // Robolectric does not route results between activities on its own, so the gallery's reply
        // is delivered against the intent that was started.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.GONE, visibility(entry, R.id.btn_sendwenjians));
        assertEquals(View.GONE, visibility(entry, R.id.btn_sendluyins));
        // Tapping the preview must start the zoom screen.
        entry.findViewById(R.id.image_answer0).performClick();
        assertEquals(ZoomImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // After reset, the file button shows again and the preview is hidden.
        entry.findViewById(R.id.btn_resetImage).performClick();
        assertEquals(View.VISIBLE, visibility(entry, R.id.btn_sendwenjians));
        assertEquals(View.GONE, visibility(entry, R.id.image_answer0));

        // a file from the picker
        FileWriter notes = new FileWriter(new File(Environment.getExternalStorageDirectory(), "notes.txt"));
        notes.write("my answer");
        notes.close();
        entry.findViewById(R.id.btn_sendwenjians).performClick();
        // The intent is only peeked, so it stays available for delivering the picker's result in
        // the receiveResult call.
        Intent pick = shadow.peekNextStartedActivity();
        LFilePickerActivity picker = Screens.next(entry);
        ListView list = picker.getListView();
        assertEquals("notes.txt", list.getAdapter().getItem(0));
        // Picking position 0 selects the listed file; the picker sets its own result code and
        // intent.
        list.performItemClick(null, 0, 0);
        // Relays whatever the picker set back to the entry, as a real return would.
        shadow.receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, visibility(entry, R.id.image_answer0));
        assertEquals(View.GONE, visibility(entry, R.id.btn_sendPicture));
        entry.findViewById(R.id.btn_resetImage).performClick();

        // a recording: hold the button for a second
        entry.findViewById(R.id.btn_sendluyins).performClick();
        View recorder = ShadowDialog.getLatestDialog().findViewById(R.id.recorderButton);
        // Presses and holds the recorder button for 1.1 s before releasing it; the recording must
        // then show as the attachment.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, visibility(entry, R.id.image_answer0));
        assertEquals(View.GONE, visibility(entry, R.id.btn_sendwenjians));
        // an attachment alone is an answer
        entry.findViewById(R.id.confirm).performClick();
        assertTrue(entry.isFinishing());
    }
}
