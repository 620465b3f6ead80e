/*
 * A Robolectric test of a task's preview screen, run against a TutorServer started from paid.json
 * before each test. wifi() replaces the active network in the shadow ConnectivityManager with a
 * connected Wi-Fi or mobile network. tap() clicks a row of the preview's XListView. The test
 * checks the explanation and resource names, then opens the resources off and on Wi-Fi, counting
 * the opens in the server's renwu.played array.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenWuTaYuXiActivityTest {
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type is the only thing that changes. Both choices report a connected,
        // available network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void tap(XListView list, int position) {
        // The child view at the same index is passed as the clicked row, and the position also
        // serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void thePreviewShowsTheTasksExplanationAndOpensItsResources() throws Exception {
        // The example audio's URL is registered with ShadowMediaPlayer as a 3000 ms source, so
        // playing it can start.
        String audio = server.base() + "/renwu/file?name=li5011.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        wifi(false);
        RenWuTaYuXiActivity yuxi = TaskTower.preview("一元一次方程预习");
        String texts = Screens.texts(yuxi.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("先看讲解视频、听例题讲解，再完成测试。") && texts.contains("预习"));
        assertTrue(texts, texts.contains("一元一次方程讲解") && texts.contains("例题讲解") && texts.contains("方程学案.pdf") && texts.contains("例题图"));
        assertEquals(View.VISIBLE, yuxi.findViewById(R.id.iv_audio).getVisibility());
        XListView list = (XListView) yuxi.findViewById(R.id.xlvReTuTaYuXi);

        // Off Wi-Fi a resource opens only when the user says so; the played flag goes each time.
        tap(list, 2);
        assertEquals("当前处于非wifi状态，确定继续吗？", TaskTower.dialogMessage());
        TaskTower.dialogClick(R.id.btn_positive);
        // After the positive button, the static Const.YUNYINURL holds the URL of the audio that
        // was played.
        assertEquals(audio, Const.YUNYINURL);
        Screens.waitFor(() -> server.data.getJSONObject("renwu").getJSONArray("played").length() == 1);
        assertTrue(RenWuTaYuXiActivity.animationDrawable.isRunning());

        // On Wi-Fi: the same audio again pauses, then plays; the video, document and picture open.
        wifi(true);
        tap(list, 2);
        // Tapping the playing audio again stops the animation, and a third tap starts it again.
        assertFalse(RenWuTaYuXiActivity.animationDrawable.isRunning());
        tap(list, 2);
        assertTrue(RenWuTaYuXiActivity.animationDrawable.isRunning());
        tap(list, 1);
        Intent video = shadowOf(yuxi).getNextStartedActivity();
        assertEquals(RenWuTaYuXiVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("CC5011", video.getStringExtra("cc_id"));
        // Storage permission is granted just before the document tap, the step that saves a file
        // into Downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(list, 3);
        // The document is saved as "d5011" followed by its file name, and the wait needs the file
        // to exist and to be non-empty.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "d5011方程学案.pdf");
        Screens.waitFor(() -> pdf.exists() && pdf.length() > 0);
        tap(list, 4);
        Intent picture = shadowOf(yuxi).getNextStartedActivity();
        assertEquals(DownloadPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.base() + "/renwu/file?name=tu5011.png", picture.getStringExtra("html"));
        // Six opens in all: the audio three times, then the video, the document and the picture
        // once each.
        Screens.waitFor(() -> server.data.getJSONObject("renwu").getJSONArray("played").length() == 6);
    }
}
