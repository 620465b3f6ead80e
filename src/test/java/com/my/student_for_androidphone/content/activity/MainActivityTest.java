/*
 * Tests the home screen. Each test starts its own TutorServer, with the default data or paid.json,
 * opens home through Home.open, and edits server.data or an account record to set up its case. The
 * tests cover the profile and the guide tip, refreshes on resume, badge counts, a sid reply
 * without the sid, the agreement and missing-textbook dialogs, and logout after a password change.
 * They also cover module rights, the buttons that open other screens, scan results, the shop, the
 * lucky wheel, the restart prompt and exit by a second back.
 */
package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.CamreaActivity;
import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.view.AgreeDialog;
import com.my.student_for_androidphone.content.view.LuckyDialog;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.MyTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started inside each test rather than in a setUp, so a test can pick its data file; tearDown
     * stops the one last started.
     */
    private TutorServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next screen
     * started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheProfileAndTheGuideUntilTurnedOff() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        // The profile loads asynchronously; once the nickname shows, the other fields are checked
        // directly.
        Screens.waitFor(() -> text(home, R.id.tvNickName).equals("昵称：小张"));
        assertEquals("等级：Lv.3", text(home, R.id.tvLevel));
        assertEquals("分豆币：120", text(home, R.id.tvFendou));
        assertEquals("慧学星：8", text(home, R.id.tvHuiXueXing));
        ImageView avatar = (ImageView) home.findViewById(R.id.imgPersonPhoto);
        // the picture, rounded to 170 px in place of the 48 px default
        Screens.waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 170);
        MyTipDialog tip = Home.dialog(MyTipDialog.class);
        // Ticking "don't show again" before confirming stores guide "1" on the account held by the
        // server.
        tip.cb_noTips.setChecked(true);
        tip.findViewById(R.id.btn_positive).performClick();
        Screens.waitFor(() -> !tip.isShowing());
        assertEquals("1", server.account("userID", "1001").getString("guide"));
    }

    @Test
    public void resumeRefreshesFlagsBadgesAndUpdate() throws Exception {
        server = TutorServer.start();
        // A server version of 2.2.0 drives the update notice checked at the end of the test.
        server.data.getJSONObject("version").put("version_no", "2.2.0");
        MainActivity home = Home.open();
        {
            // Waits for the flags that home saves to its preferences after loading.
            Screens.waitFor(() -> home.mSharedPreferences.getBoolean("pushon", false));
            assertEquals("2.2.0", home.mSharedPreferences.getString("app_version", ""));
        }
        // Each badge is the second child of its button's parent.
        TextView messages = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.btnMessage).getParent()).getChildAt(1);
        TextView tasks = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.btRenWuTa).getParent()).getChildAt(1);
        Screens.waitFor(() -> messages.isShown() && tasks.isShown());
        assertEquals("2", messages.getText().toString());
        assertEquals("2", tasks.getText().toString());
        Screens.waitFor(() -> home.mSharedPreferences.getString("TEMP_VERSION", "").equals("2.2.0"));
        // The settings button switches to its "new" icon once TEMP_VERSION holds the server's
        // version.
        assertEquals(R.drawable.setting_icon_new, shadowOf(home.findViewById(R.id.btnSetting).getBackground()).getCreatedFromResId());
        // The update dialog shows the notes that come with the new version.
        assertTrue(message(Home.dialog(MyDialog.class)).contains("新增错题本搜索"));
    }

    @Test
    public void aRiseInTasksRefreshesTheMessageCount() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        TextView messages = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.btnMessage).getParent()).getChildAt(1);
        Screens.waitFor(() -> "2".equals(messages.getText().toString()));
        // Adds a message and a task on the server; the rise in tasks makes home reload the message
        // count, which goes from 2 to 3.
        server.account("userID", "1001").getJSONArray("messages").put(new org.json.JSONObject().put("title", "任务"));
        server.data.getJSONArray("tasks").put(new org.json.JSONObject().put("id", "503").put("userID", "1001"));
        Screens.waitFor(() -> "3".equals(messages.getText().toString()));
    }

    @Test
    public void aSidReplyWithoutTheSidLeavesHomeStanding() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        com.my.student_for_androidphone.content.dto.UserInfo noSid = new com.my.student_for_androidphone.content.dto.UserInfo();
        // The reply is marked successful but has no sid; with request code 345 home must stay
        // open.
        noSid.success = "1";
        home.refresh(345, noSid);
        assertFalse(home.isFinishing());
    }

    @Test
    public void noTextbookAndAgreementDialogs() throws Exception {
        server = TutorServer.start();
        // isagree "0" brings up the agreement dialog, and confirming it sets the value to "1" on
        // the server.
        server.account("userID", "1001").put("isagree", "0");
        MainActivity home = Home.open();
        Screens.waitFor(() -> Home.dialog(AgreeDialog.class) != null);
        Home.dialog(AgreeDialog.class).findViewById(R.id.btn_positive).performClick();
        Screens.waitFor(() -> "1".equals(server.account("userID", "1001").getString("isagree")));

        // An empty books object makes the second home show the missing-textbook dialog, whose
        // confirm opens the textbook screen.
        server.account("userID", "1001").put("books", new org.json.JSONObject());
        MainActivity again = Home.open();
        Screens.waitFor(() -> Home.dialog(MyDialog.class) != null
                && message(Home.dialog(MyDialog.class)).equals(again.getString(R.string.areyousurekeepregister)));
        Home.dialog(MyDialog.class).findViewById(R.id.btn_positive).performClick();
        assertEquals(JiaoCaiActivity.class.getName(), started(again));
    }

    @Test
    public void aChangedPasswordLogsOut() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        // The password changes on the server; pausing and resuming home makes it check again, log
        // out to the login screen and clear the stored userID.
        server.account("userID", "1001").put("password", "changed");
        home.onPause();
        home.onResume();
        Screens.waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(home));
        // The default "x" tells a cleared "" apart from a missing key.
        assertEquals("", home.mSharedPreferences.getString("userID", "x"));
    }

    @Test
    public void modulesFollowTheRights() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        // With the default account, GuoZiJian is refused and RenWuTa reports that no class has
        // been joined.
        home.findViewById(R.id.btnGuoZiJian).performClick();
        assertEquals("权限不可用", message(Home.dialog(MyDialog.class)));
        home.findViewById(R.id.btRenWuTa).performClick();
        assertTrue(message(Home.dialog(MyDialog.class)).startsWith("您还未加入任何班级"));
        // Stopped here because a second server is started below; tearDown stops only the last one.
        server.stop();

        server = TutorServer.start("src/test/resources/paid.json");
        MainActivity paid = Home.open();
        paid.findViewById(R.id.btnGuoZiJian).performClick();
        assertEquals(GuoZiJianActivity.class.getName(), started(paid));
    }

    @Test
    public void settingsMessagesServiceAndScan() throws Exception {
        server = TutorServer.start();
        server.data.getJSONObject("version").put("version_no", "2.2.0");
        MainActivity home = Home.open();
        // Waits for the version check so that settings opens with isNew set.
        Screens.waitFor(() -> home.mSharedPreferences.getString("TEMP_VERSION", "").equals("2.2.0"));
        home.findViewById(R.id.btnSetting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("isNew", false));
        home.findViewById(R.id.btnMessage).performClick();
        assertEquals(MessageActivity.class.getName(), started(home));
        home.findViewById(R.id.btnCustomerService).performClick();
        assertEquals(KefuActivity.class.getName(), started(home));

        home.findViewById(R.id.btnCamera).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CamreaActivity.class.getName(), scan.getComponent().getClassName());
        // A scan result that does not match a book link is refused with a toast, and nothing is
        // started.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.org/x"));
        assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());
        String book = "https://sos.study-cloud.example/api/book/catalog_detail?id=3";
        // A book link opens the wisdom screen and passes the scanned text on unchanged as "url".
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", book));
        Intent wisdom = shadowOf(home).getNextStartedActivity();
        assertEquals(WisdomActivity.class.getName(), wisdom.getComponent().getClassName());
        assertEquals(book, wisdom.getStringExtra("url"));
    }

    @Test
    public void shopAndLuckyWheel() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        home.findViewById(R.id.btn_shop).performClick();
        Screens.waitFor(() -> Home.dialog(MyDialog.class) != null
                && message(Home.dialog(MyDialog.class)).equals(home.getString(R.string.go_shop)));
        Home.dialog(MyDialog.class).findViewById(R.id.btn_positive).performClick();
        // The shop page address is the server's base address followed by /shop/index.html.
        assertEquals(server.base() + "/shop/index.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        home.findViewById(R.id.luckypan).performClick();
        Screens.waitFor(() -> Home.dialog(LuckyDialog.class) != null);
        // While lottery.seven.open is not true, the lucky dialog shows the not-started message;
        // setting it to true lets the next click open the wheel.
        assertEquals("本期抽奖活动尚未开始",
                ((TextView) Home.dialog(LuckyDialog.class).findViewById(R.id.luck_message)).getText().toString());
        server.data.getJSONObject("lottery").getJSONObject("seven").put("open", true);
        home.findViewById(R.id.luckypan).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LuckPanActivity.class.getName(), started(home));
    }

    @Test
    public void restartPromptAndExitOnSecondBack() throws Exception {
        server = TutorServer.start();
        MainActivity home = Home.open();
        // The restart event shows the restart dialog; the negative button dismisses it.
        EventBus.getDefault().post(new MessageEvent("重启应用"));
        assertEquals(home.getString(R.string.whether_restart_app), message(Home.dialog(MyDialog.class)));
        Home.dialog(MyDialog.class).findViewById(R.id.btn_negative).performClick();

        // The first back only shows the exit tip toast, and the second back finishes home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exittip), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
