/*
 * Drives the settings screen end to end, reached from the home screen with a local TutorServer
 * answering its requests. Each test signs in as account 1001 through saved preferences and opens
 * the screen with open(), which waits for the home screen's purchases and for the profile to load.
 * Each test then clicks through one panel: profile, textbooks, activation code, password, system
 * settings or update. It checks what the screen shows, the toasts it raises and what the server
 * account and shared preferences hold afterwards. The helpers assume open() has set the field a,
 * and none of them work before it runs.
 */
package com.my.student_for_androidphone.content.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.view.AgreeDialog;
import com.my.student_for_androidphone.content.view.QuanXianTiShiDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import tutorserver.Screens;
import tutorserver.TutorServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown; account() and server.data read
     * and change its account data directly.
     */
    private TutorServer server;
    /**
     * The settings activity under test. open() sets it, and every view helper below reads it.
     */
    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        // Starts with the paid.json resource, whose account 1001 has purchases. open() waits for
        // the home screen to fill Const.BUYED from this account.
        server = TutorServer.start("src/test/resources/paid.json");
        // Saved credentials stand in for a login, so the home screen opens as user 1001 without
        // going through the login screen.
        prefs("user_login_setting").edit().putString("username", "zhangsan").putString("password", "123456")
                .putString("userID", "1001").commit();
        // These are static fields, so they would carry over from the previous test in the same
        // JVM. BUYED must start empty for the wait in open() to mean the home screen has loaded
        // again.
        MainService.allActivity.clear();
        Const.BUYED.clear();
        Const.SET_MONTH = 0;
        // This static editor is cleared so each opening of the screen starts without one held from
        // an earlier test.
        SettingActivity.setting_personInfo_editor = null;
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so each test begins against its own server.
        server.stop();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns user 1001's record as the server holds it. Tests read it to see what a save actually
     * sent, and change it to set up a case.
     */
    private JSONObject account() throws Exception {
        return server.account("userID", "1001");
    }

    /** The home screen with its requests answered, then its settings button. */
    private SettingActivity open() throws Exception {
        // Builds the home screen through its full lifecycle. Its start-up requests go to the
        // server and finish asynchronously.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> !Const.BUYED.isEmpty());
        // Gives the home screen's remaining callbacks time to finish before leaving it.
        Screens.settle(300);
        main.findViewById(R.id.btnSetting).performClick();
        // Screens.next returns the activity that the click started, here the settings screen.
        a = Screens.next(main);
        // A non-empty nickname field means the profile request has returned and filled the form.
        // Tests can then read it without racing the load.
        Screens.waitFor(() -> edit(R.id.editNick).getText().length() > 0);
        return a;
    }

    private EditText edit(int id) {
        return (EditText) a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible. The tab tests use it
     * to check which panel is on screen.
     */
    private boolean shown(int id) {
        return a.findViewById(id).isShown();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast. */
    private void clickForToast(int id, String toast) throws Exception {
        // Clearing earlier toasts means the wait below can only succeed on a toast raised by this
        // click.
        ShadowToast.reset();
        click(id);
        Screens.waitFor(() -> ShadowToast.showedToast(toast));
    }

    /**
     * Lets tests written as lambdas wait on any condition until Screens.waitFor gives up.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        Screens.waitFor(condition);
    }

    /** Lets a second tap count (Utils.isFastClick, on the wall clock) and lets layout report spinner choices. */
    private void later() throws Exception {
        Screens.settle(1000);
    }

    private Dialog dialog() {
        // Robolectric's most recently shown dialog, which is the one the last click opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsShowTheirPanels() throws Exception {
        // Each tab shows only its own panel. The save button belongs to the profile tab alone, so
        // it is hidden on every other tab.
        open();
        assertTrue(shown(R.id.rlPersonInfo) && shown(R.id.btnSaveInfo));
        click(R.id.btnChangePwd);
        assertTrue(shown(R.id.llChangePwd));
        assertFalse(shown(R.id.rlPersonInfo) || shown(R.id.btnSaveInfo));
        click(R.id.rbActivationSubject);
        assertTrue(shown(R.id.rlActivationSubject));
        assertFalse(shown(R.id.llChangePwd) || shown(R.id.btnSaveInfo));
        click(R.id.btnSystemSetting);
        assertTrue(shown(R.id.rlSystemSetting));
        assertFalse(shown(R.id.rlActivationSubject));
        click(R.id.btnPersonInfo);
        assertTrue(shown(R.id.rlPersonInfo) && shown(R.id.btnSaveInfo));
        assertFalse(shown(R.id.rlSystemSetting));
        // Back from settings finishes the screen and starts the home screen rather than just
        // returning to it.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileLoadsFromServer() throws Exception {
        open();
        assertEquals("小张", text(R.id.editNick));
        assertEquals("张三", text(R.id.editRealName));
        // The server keeps the month as the picker counts it (from 0): "2005-2-10" is 10 March.
        assertEquals("2005-3-10", text(R.id.daytext));
        assertTrue(((RadioButton) a.findViewById(R.id.rbman)).isChecked());
        // The city spinner is set from the server's value, not from a default position.
        assertEquals("上海", ((Spinner) a.findViewById(R.id.spCity)).getSelectedItem());
        assertEquals("第一中学", text(R.id.editSchool));
        assertEquals("高中", text(R.id.tvXueduan));
    }

    @Test
    public void savedProfileComesBack() throws Exception {
        open();
        // A nickname of only spaces counts as empty, so the save is refused. The server keeps the
        // old nickname, checked next.
        edit(R.id.editNick).setText("  ");
        clickForToast(R.id.btnSaveInfo, "昵称或真实姓名不能为空");
        assertEquals("小张", account().getString("nick"));

        // The inner space is dropped on save, as the server value checked below shows.
        edit(R.id.editNick).setText("小 张三");
        click(R.id.editBirthday);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The picker counts months from 0. Month 5 shows as 6 in the field and is sent as 5, as
        // the asserts below show.
        picker.updateDate(2006, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("2006-6-15", text(R.id.daytext));
        click(R.id.rbwoman);
        ((Spinner) a.findViewById(R.id.spCity)).setSelection(18); // 广东
        later();
        // All four edits go in one save: nickname, birthday, sex and city.
        clickForToast(R.id.btnSaveInfo, "保存成功");
        JSONObject user = account();
        assertEquals("小张三", user.getString("nick"));
        assertEquals("2006-5-15", user.getString("birthday"));
        assertEquals("女", user.getString("sex"));
        assertEquals("440000", user.getString("city"));

        prefs("setting_personInfo").edit().clear().commit(); // the next load asks the server
        // Closing the screen and opening it again through the home screen reloads the profile.
        // Since the cached copy was cleared, the values must come from what the server stored.
        a.finish();
        open();
        assertEquals("小张三", text(R.id.editNick));
        assertEquals("2006-6-15", text(R.id.daytext));
        assertEquals("广东", ((Spinner) a.findViewById(R.id.spCity)).getSelectedItem());
        assertTrue(((RadioButton) a.findViewById(R.id.rbwoman)).isChecked());
    }

    @Test
    public void textbookChoiceIsSaved() throws Exception {
        open();
        // Plants a remembered chapter. The last assert checks that saving a new textbook removes
        // it.
        prefs("huiyiguan_choose").edit().putString("chapter", "3").commit();
        click(R.id.btnChangeVersion);
        Spinner mathBook = (Spinner) a.findViewById(R.id.spMathBook), mathCe = (Spinner) a.findViewById(R.id.spMathCe);
        // The textbook spinners get adapters only after the version list arrives from the server.
        waitFor(() -> mathBook.getAdapter() != null);
        later();
        // Versions from the table: 人教 (1, named after its first book) then 北师大 (3).
        assertEquals(2, mathBook.getCount());
        assertEquals("七年级上册", ((Banben) mathBook.getSelectedItem()).getName());
        // The first version offers two volumes. Switching to the second version leaves one, with
        // id 41.
        assertEquals(2, mathCe.getCount());
        // Which subject rows show depends on the account's subjects: Chinese and biology show,
        // science does not.
        assertTrue(shown(R.id.llYuWen) && shown(R.id.llBiology));
        assertFalse(shown(R.id.llScience));

        mathBook.setSelection(1);
        later();
        assertEquals(1, mathCe.getCount());
        assertEquals(41, mathCe.getSelectedItemId());
        clickForToast(R.id.btnSaveJiaocai, "保存成功");
        // Books are stored per subject code. Maths, code 02, now holds volume 41.
        assertEquals("41", account().getJSONObject("books").getString("02"));
        assertTrue(prefs("huiyiguan_choose").getAll().isEmpty());
    }

    @Test
    public void chineseVersionLeavesMathsAlone() throws Exception {
        open();
        click(R.id.btnChangeVersion);
        Spinner yuwen = (Spinner) a.findViewById(R.id.spYuWenBook);
        waitFor(() -> yuwen.getAdapter() != null);
        later();
        // The Chinese spinner starts on the account's saved version, id 99, at the second
        // position.
        assertEquals(99, yuwen.getSelectedItemId()); // 部编版, after 苏教版 (5)
        yuwen.setSelection(0);
        later();
        ((Spinner) a.findViewById(R.id.spYuwenCe)).setSelection(1);
        later();
        clickForToast(R.id.btnSaveJiaocai, "保存成功");
        JSONObject books = account().getJSONObject("books");
        // Only the Chinese entry, 07, changes. Maths keeps its earlier volume 29, and the client's
        // maths book keeps its version type.
        assertEquals("436", books.getString("07"));
        assertEquals("29", books.getString("02"));
        assertEquals("1", Const.Mathbook.getJiaocai_type());
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        open();
        click(R.id.rbActivationSubject);
        // An empty code is refused on the device, before any request is made.
        clickForToast(R.id.btnActivationSubject, "激活码不能为空");
        edit(R.id.editNumber).setText("TRIAL-2024");
        clickForToast(R.id.btnActivationSubject, "激活码无效或已被使用");
        // A refused code adds nothing: the six purchases the home screen loaded are still all
        // there.
        assertEquals(6, Const.BUYED.size());
    }

    /**
     * Fills the three password fields and clicks save, waiting for the given toast. The name neu
     * avoids the Java keyword new.
     */
    private void password(String old, String neu, String confirm, String toast) throws Exception {
        edit(R.id.old_pwd).setText(old);
        edit(R.id.new_pwd).setText(neu);
        edit(R.id.qr_pwd).setText(confirm);
        clickForToast(R.id.btn_Save_Pwd, toast);
    }

    @Test
    public void passwordFieldChecks() throws Exception {
        open();
        click(R.id.btnChangePwd);
        // Each call breaks one rule, checked in this order: old password given, new given, confirm
        // given, length at least 6, new equal to confirm, and new differing from old.
        password("", "abcdef", "abcdef", "原密码不能为空");
        password("123456", "", "abcdef", "新密码不能为空");
        password("123456", "abcdef", "", "确认密码不能为空");
        password("123456", "abc", "abc", "密码不能少于6位");
        password("123456", "abcdef", "abcdeg", "新密码与确认密码不一致");
        password("123456", "123456", "123456", "新旧密码一致，请重新输入！");
        // None of the refused attempts reached the server, so the password is still the one from
        // setUp.
        assertEquals("123456", account().getString("password"));
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        open();
        click(R.id.btnChangePwd);
        // The expected toast starts with a space because the check compares the text exactly.
        password("654321", "abcdef", "abcdef", " 原密码错误，请重新输入！");
        password("123456", "abcdef", "abcdef", "密码修改成功，请重新登录");
        // A successful change finishes the screen and clears the saved user id. The user must sign
        // in again, on the login screen that Screens.next returns.
        waitFor(() -> a.isFinishing());
        assertEquals("", prefs("user_login_setting").getString("userID", "?"));
        LoginActivity login = Screens.next(a);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("abcdef");
        login.findViewById(R.id.btn_login).performClick();
        // Signing in with the new password succeeds. The finished login screen opens the home
        // screen and saves user 1001 again.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", prefs("user_login_setting").getString("userID", ""));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        open();
        click(R.id.btnSystemSetting);
        click(R.id.btnLoginOut);
        // Sign-out asks for confirmation in a dialog; only its positive button signs out.
        dialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals(a.getString(R.string.loginout_successful), ShadowToast.getTextOfLatestToast());
        // Sign-out empties the stored user id. The default "?" makes a missing key fail too,
        // rather than pass as empty.
        assertEquals("", prefs("user_login_setting").getString("userID", "?"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private int background(int id) {
        // Gives the drawable resource the view's background was made from. The tests use it to
        // tell the on and off images of the switches apart.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void systemSettingsKeepTheirState() throws Exception {
        // A push id makes the push switch work. pushNeedsAPushId runs the same switch without one.
        prefs("user_login_setting").edit().putString("baidu_userId", "bd-1001").commit();
        open();
        click(R.id.btnSystemSetting);
        File cached = new File(a.getCacheDir(), "page.html");
        // A file placed in the cache directory so the test can see that clearing the cache deletes
        // it.
        Files.write(cached.toPath(), "x".getBytes());
        click(R.id.iv_clean_cache);
        dialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Sound starts off; push starts on, as the home screen read it from the server (64).
        SharedPreferences login = prefs("user_login_setting");
        click(R.id.btnnewmessagesound);
        // The sound toggle writes soundon to preferences and sends "1" to the server. The wait
        // covers the request.
        waitFor(() -> login.getBoolean("soundon", false));
        assertEquals("1", account().getString("soundon"));
        assertEquals(R.drawable.btnsoundon, background(R.id.btnnewmessagesound));
        click(R.id.btnnewmessagepush);
        // The push toggle goes from on to off, so it sends "0" and shows the off image.
        waitFor(() -> !login.getBoolean("pushon", true));
        assertEquals("0", account().getString("pushon"));
        assertEquals(R.drawable.btnsoundoff, background(R.id.btnnewmessagepush));

        clickForToast(R.id.three, "保存成功");
        SharedPreferences settings = prefs("student_settings");
        // Choosing the third reminder option stores 1800000 ms, which is 30 minutes, and sets the
        // 30-minute flag while clearing the 60-minute one.
        assertEquals("1800000", settings.getString("reminderTime", ""));
        assertTrue(settings.getBoolean("ischooses30", false) && !settings.getBoolean("ischooses60", true));

        a.finish();
        // After reopening, both switches and the reminder choice are read back from what was
        // stored.
        open();
        assertEquals(R.drawable.btnsoundon, background(R.id.btnnewmessagesound));
        assertEquals(R.drawable.btnsoundoff, background(R.id.btnnewmessagepush));
        assertTrue(((RadioButton) a.findViewById(R.id.three)).isChecked());
    }

    @Test
    public void pushNeedsAPushId() throws Exception {
        open();
        click(R.id.btnSystemSetting);
        // Without a push id both switches show off and push sends nothing.
        assertEquals(R.drawable.btnsoundoff, background(R.id.btnnewmessagepush));
        // A value no toggle would send. If it is still there after the click, no push request was
        // made.
        account().put("pushon", "x");
        click(R.id.btnnewmessagepush);
        Screens.settle(300);
        assertEquals(R.drawable.btnsoundoff, background(R.id.btnnewmessagepush));
        assertEquals("x", account().getString("pushon"));
    }

    @Test
    public void updateIsDownloaded() throws Exception {
        // A server version above the installed 2.1.0, so the update panel offers a download.
        server.data.getJSONObject("version").put("version_no", "2.2.0");
        open();
        waitFor(() -> shown(R.id.btn_update));
        assertEquals("当前版本号：V2.1.0", text(R.id.tv_update_num));
        assertEquals("检测到新版本：V2.2.0", text(R.id.rl_update_text_title));
        assertTrue(text(R.id.rl_update_text_message).contains("新增错题本搜索"));
        // With storage permission already granted, the download starts straight away, with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_update);
        // The finished download is handed to a viewer intent, so that intent shows the file is
        // complete.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(a).peekNextStartedActivity().getAction()));
        // Asks UpdateAppManager where it keeps the package, then compares that file's contents
        // with the expected text.
        File apk = new UpdateAppManager(a, a).getApkFile();
        assertEquals("stand-in package of version 2.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void refusedStoragePermissionShowsNotice() throws Exception {
        server.data.getJSONObject("version").put("version_no", "2.2.0");
        open();
        waitFor(() -> shown(R.id.btn_update));
        // Storage permission is not granted here, so the click requests it instead of downloading.
        click(R.id.btn_update);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Answers the activity's request as denied, under request code 2020.
        a.onRequestPermissionsResult(2020, asked, new int[]{PackageManager.PERMISSION_DENIED});
        QuanXianTiShiDialog notice = (QuanXianTiShiDialog) dialog();
        assertEquals("存储权限不可用，请在设置-应用管理-权限中开启", notice.messageTextView.getText().toString());
        // The notice's positive button opens this app's details page in system settings, for a
        // result.
        notice.findViewById(R.id.btn_positive).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void upToDateHidesTheDownload() throws Exception {
        open();
        // The server's version equals the installed one, so the update tab shows the current
        // version and hides the download button and the release notes.
        click(R.id.btnSystemUpdate);
        waitFor(() -> shown(R.id.llSystemUpdate) && text(R.id.tv_update_num).length() > 0);
        assertEquals("当前已是最新版本：V2.1.0", text(R.id.tv_update_num));
        assertFalse(shown(R.id.btn_update) || shown(R.id.rl_update_text));
    }

    @Test
    public void agreementAndCancellationNoticeOpenAndClose() throws Exception {
        open();
        click(R.id.btnSystemSetting);
        click(R.id.yhxy);
        Dialog agreement = dialog();
        // The agreement opens as an AgreeDialog, and its positive button closes it.
        assertTrue(agreement instanceof AgreeDialog && agreement.isShowing());
        agreement.findViewById(R.id.btn_positive).performClick();
        assertFalse(agreement.isShowing());
        click(R.id.btnCancellation);
        Dialog notice = dialog();
        // The cancellation notice shows a number and closes with its OK button.
        assertTrue(((TextView) notice.findViewById(R.id.tv_reminder)).getText().toString().contains("400-0000-000"));
        notice.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(notice.isShowing());
    }
}
