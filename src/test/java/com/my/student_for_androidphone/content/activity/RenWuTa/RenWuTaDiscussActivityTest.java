/*
 * Robolectric tests that take the discussion task from the task list's preview to a submitted
 * answer, against a TutorServer started from paid.json before each test and stopped after it.
 * open() reaches the discussion screen once its topic has loaded. addPicture() and record() attach
 * answers through the activity's popup window and recorder dialog. submitted() presses confirm and
 * returns the newest entry of the server's renwu.discuss array, with the opened report page's HTML
 * added under "page". The tests cover three pictures, a voice recording, a retry after a refused
 * submit, stopping playback on Back, and a task with no topic.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.AudioPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenWuTaDiscussActivityTest {
    /**
     * Each test starts its own server from paid.json in setUp, and the tests edit its data in
     * place, for example by removing task 502 or its discussTheme.
     */
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
        // The camera, storage and audio permissions are granted before any activity opens, so any
        // code that checks them finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The discussion task's preview, then its start button; the topic loaded. */
    private RenWuTaDiscussActivity open() throws Exception {
        RenWuTaYuXiActivity yuxi = TaskTower.preview("英语单词讨论");
        assertTrue(Screens.texts(yuxi.getWindow().getDecorView()).contains("研讨主题"));
        assertEquals(View.GONE, yuxi.findViewById(R.id.iv_audio).getVisibility()); // no explanation audio
        yuxi.findViewById(R.id.bt_start_test).performClick();
        RenWuTaDiscussActivity a = Screens.next(yuxi);
        EditText topic = (EditText) a.findViewById(R.id.et_dicusss_topic);
        // The topic field is filled from the server, so later steps wait until it holds the
        // expected text rather than racing the load.
        Screens.waitFor(() -> topic.getText().toString().equals("你最喜欢的英语单词是什么？为什么？"));
        return a;
    }

    /** The report that the answer opened, and the answer the server recorded. */
    private JSONObject submitted(RenWuTaDiscussActivity a) throws Exception {
        a.findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("14", report.getStringExtra("renwuType"));
        assertTrue(a.isFinishing());
        // The newest entry in renwu.discuss is taken as this submit's recorded answer.
        JSONArray discuss = server.data.getJSONObject("renwu").getJSONArray("discuss");
        // The "html" extra is a URL, and Scanner with the \A delimiter returns the whole stream as
        // one token. JSONObject.put returns the same object, so the page is added to the server's
        // own entry.
        return discuss.getJSONObject(discuss.length() - 1).put("page",
                new Scanner(new URL(report.getStringExtra("html")).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * Writes an 8×8 PNG into external storage, so the gallery result points at a real, decodable
     * file named by the caller.
     */
    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A picture from the gallery, through the send button (the first) or the add button. */
    private static void addPicture(RenWuTaDiscussActivity a, int i) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // The first picture, i == 0, goes through the send button, and later ones go through the
        // add button, which gives the files p0.png, p1.png and p2.png.
        a.findViewById(i == 0 ? R.id.btn_sendPicture : R.id.btn_addPictures).performClick();
        // Clicking the popup's photo item starts an activity. The next statement answers that same
        // started intent with RESULT_OK and the picture's file Uri, as if the user had picked it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("p" + i + ".png"))));
    }

    /** A recording held a second on the recorder button; its file, with what the microphone recorded. */
    private static String record(RenWuTaDiscussActivity a) throws Exception {
        a.findViewById(R.id.btn_sendluyins).performClick();
        View recorder = ShadowDialog.getLatestDialog().findViewById(R.id.recorderButton);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The press lasts 1100 ms of real time between ACTION_DOWN and ACTION_UP, so the hold is
        // longer than the one second the helper describes.
        Thread.sleep(1100);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The test finds the recording's path under the "my_uri" key in shared preferences.
        String path = SharedPrefsUtil.getValue(a, "my_uri", "");
        FileOutputStream out = new FileOutputStream(path);
        // Known bytes replace the recording's contents, so the voice test can compare the uploaded
        // file with them byte for byte.
        out.write("#!AMR stand-in voice".getBytes("UTF-8"));
        out.close();
        return path;
    }

    @Test
    public void anAnswerWithThreePicturesIsUploadedAndOpensItsReport() throws Exception {
        RenWuTaDiscussActivity a = open();
        ShadowActivity shadow = shadowOf(a);
        // With an empty answer, confirm only raises the no-answer dialog. After its positive
        // button the test goes on filling in the same activity.
        a.findViewById(R.id.confirm).performClick();
        assertEquals(a.getString(R.string.areyousuresubmitnoanswer), TaskTower.dialogMessage());
        TaskTower.dialogClick(R.id.btn_positive);

        ((EditText) a.findViewById(R.id.et_answer)).setText("I like \"friend\".");
        for (int i = 0; i < 3; i++) {
            addPicture(a, i);
        }
        // After three pictures both the add button and the file button are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_addPictures).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_sendwenjians).getVisibility());
        // image_answer2 is the third thumbnail, so its zoom intent carries the path of p2.png.
        a.findViewById(R.id.image_answer2).performClick();
        Intent zoom = shadow.getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("pictureString").endsWith("p2.png"));
        // Robolectric does not launch started activities, so ZoomImageActivity is built from the
        // captured intent to check that the picture loads.
        ImageView shown = (ImageView) Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get()
                .findViewById(R.id.imgview);
        Screens.waitFor(() -> shown.getDrawable() != null);

        JSONObject answer = submitted(a);
        assertEquals("I like \"friend\".", answer.getString("answer"));
        assertEquals("1", answer.getString("fileType"));
        // The three uploaded URLs come back as one comma-joined string, which splits into 3 parts.
        assertEquals(3, answer.getString("answerFileUrl").split(",").length);
        String page = answer.getString("page");
        // Splitting on "<img " gives one piece more than there are tags, so 4 pieces means three
        // images. The page is the failure message.
        assertTrue(page, page.contains("你最喜欢的英语单词") && page.split("<img ").length == 4);
    }

    @Test
    public void aRecordingGoesUpAsAFileWithTheVoiceType() throws Exception {
        RenWuTaDiscussActivity a = open();
        record(a);
        // Once a recording is attached, the picture button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_sendPicture).getVisibility());

        JSONObject answer = submitted(a);
        // A recording is recorded with fileType "2", while the picture answers carry "1".
        assertEquals("2", answer.getString("fileType"));
        String url = answer.getString("answerFileUrl");
        assertTrue(url, url.endsWith(".amr"));
        // The uploaded file is read back through its URL and must equal the bytes written in
        // record().
        assertEquals("#!AMR stand-in voice", new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void aResubmitAfterARefusedReportSendsThePicturesOnceMore() throws Exception {
        RenWuTaDiscussActivity a = open();
        addPicture(a, 0);
        addPicture(a, 1);
        JSONObject tasks = server.data.getJSONObject("renwu").getJSONObject("tasks");
        // Removing task 502 makes this submit fail with the toast below. remove returns the task,
        // so it can be put back under the same key before the retry.
        Object task = tasks.remove("502");
        a.findViewById(R.id.confirm).performClick();
        Screens.waitFor(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));
        tasks.put("502", task);
        JSONObject answer = submitted(a);
        assertEquals("1", answer.getString("fileType"));
        // The accepted submit carries exactly the two picture URLs, not extra ones left over from
        // the refused attempt.
        assertEquals(2, answer.getString("answerFileUrl").split(",").length);
    }

    @Test
    public void thePlayingRecordingStopsWhenBackLeaves() throws Exception {
        RenWuTaDiscussActivity a = open();
        // The recording's file is registered as a 3000 ms source with no preparation delay, so
        // MediaPlayer can play it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record(a)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        a.findViewById(R.id.image_answer0).performClick();
        // audioPlayer is a static field. The reference is kept here so the player can still be
        // checked after the field has been cleared to null.
        AudioPlayer playing = RenWuTaDiscussActivity.audioPlayer;
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Under Robolectric a finishing activity is not destroyed by itself, so onDestroy is run
        // through Instrumentation. Only then are the player state and the static field checked.
        new Instrumentation().callActivityOnDestroy(a);
        assertFalse(playing.isPlaying);
        assertNull(RenWuTaDiscussActivity.audioPlayer);
    }

    @Test
    public void aTaskWithoutTopicTellsTheServersReasonAndCloses() throws Exception {
        // Without discussTheme on task 502, the discussion screen shows the dialog below and
        // closes after its positive button.
        server.data.getJSONObject("renwu").getJSONObject("tasks").getJSONObject("502").remove("discussTheme");
        RenWuTaYuXiActivity yuxi = TaskTower.preview("英语单词讨论");
        yuxi.findViewById(R.id.bt_start_test).performClick();
        RenWuTaDiscussActivity a = Screens.next(yuxi);
        Screens.waitFor(() -> "该任务没有讨论题".equals(TaskTower.dialogMessage()));
        TaskTower.dialogClick(R.id.btn_positive);
        assertTrue(a.isFinishing());
    }
}
