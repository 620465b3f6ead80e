/*
 * Drives the YanWuChang screen, reached from the home screen's button as paid account 1001,
 * against a local TutorServer. setUp resets the static Const fields that the screen reads and
 * writes, and signs in through saved preferences. open() then waits until the home screen has
 * loaded the English book before clicking through. The tests pick a subject, chapter, section and
 * difficulty through the helpers. They then create, join or randomly match a room, and check the
 * Const selection, the dialogs and toasts, the started activity and the rooms in server.data.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YanWuChangActivityTest {
    private TutorServer server;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start("src/test/resources/paid.json");
        MainService.allActivity.clear();
        Const.BUYED.clear();
        // The selection lives in static Const fields, which would otherwise keep the previous
        // test's section, chapter and difficulty. Tests compare these fields against expected ids.
        Const.GUOZIJIAN_TO_YANWUCHANG = false;
        Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_DF = "";
        Const.whichCome = "";
        Const.whichCome_en = "09";
        // The English mode type and the whichCome values also start fixed, so English opens the
        // same way in every test.
        YanWuChangActivity.type_en = "1";
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login_setting", 0).edit()
                .putString("username", "zhangsan").putString("password", "123456").putString("userID", "1001").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home, then its YanWuChang button (behind the licence gate), as the paid account. */
    private YanWuChangActivity open() throws Exception {
        // Cleared so the wait below only passes once this home screen has loaded its books again.
        Const.Englishbook = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> Const.Englishbook != null);
        main.findViewById(R.id.btnYanWuChang).performClick();
        YanWuChangActivity ywc = Screens.next(main);
        // Lets the screen's subject and chapter requests settle before the test clicks anything.
        Screens.settle(300);
        return ywc;
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Each click is followed by a short settle so requests and UI updates it starts can
        // finish.
        Screens.settle(300);
    }

    private static String texts(Activity a) {
        // All visible text under the window, joined into one string, so tests can search it for
        // chapter names and room details.
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** Opens the chapter and clicks its section. */
    private static void section(YanWuChangActivity a, int chapter, int position) throws Exception {
        // The chapter row must be expanded before its section grid has children to click. The grid
        // position also serves as the item id.
        CharpterLinearLayout c = (CharpterLinearLayout) ((LinearLayout) a.findViewById(R.id.llCharpter)).getChildAt(chapter);
        c.getMllCharpterName().performClick();
        Screens.settle(200);
        GridView grid = c.getMyGridView();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Whether a dialog that shows has this text. */
    private static boolean dialogShows(String text) {
        // Looks through every dialog shown so far, but only counts one that is still showing, so a
        // dismissed dialog with the same text does not match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void subjectsLoadTheirChaptersAndEnglishPicksItsMode() throws Exception {
        server.account("userID", "1001").getJSONArray("buyed").remove(2); // physics not bought
        YanWuChangActivity a = open();
        // English opens first, showing the chooser between the synchronous and topic modes.
        assertTrue(((RadioButton) a.findViewById(R.id.btnEnglish)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_english).getVisibility());
        click(a, R.id.btn_en_tongbu);
        Screens.waitFor(() -> texts(a).contains("Unit 2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zhenduanneirong).getVisibility());
        // Back inside a mode returns to the mode chooser instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_english).getVisibility());
        click(a, R.id.btn_en_zhuanti);
        Screens.waitFor(() -> texts(a).contains("语法专题"));
        // Switching to topics replaces the unit list rather than adding to it.
        assertFalse(texts(a).contains("Unit 2"));
        click(a, R.id.btnMath);
        Screens.waitFor(() -> texts(a).contains("第二章 整式"));
        click(a, R.id.btnPhysical);
        // The account has not bought physics, so choosing it asks whether to buy.
        assertTrue(dialogShows(a.getString(R.string.areyousurebuy)));
    }

    @Test
    public void aSectionOffersItsDifficulties() throws Exception {
        YanWuChangActivity a = open();
        click(a, R.id.btnMath);
        Screens.waitFor(() -> texts(a).contains("第一章 有理数"));
        section(a, 0, 1); // 1.2 has questions of levels 3 and 1; 1.3 has none and is not shown
        assertFalse(texts(a).contains("1.3 有理数的加减法"));
        // Only levels that have questions get a button: with questions at levels 1 and 3, buttons
        // 1 and 3 show, and the lowest present level starts checked.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
        int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[i], a.findViewById(ids[i]).getVisibility());
        }
        assertTrue(((RadioButton) a.findViewById(R.id.btn1)).isChecked());
        // Clicking a section records it and its chapter in Const. These are the ids that creating
        // a room uses.
        assertEquals("2012", Const.YANWUCHANG_SECTION_ID);
        assertEquals("201", Const.YANWUCHANG_CHARPTER_ID);
        click(a, R.id.btn3);
        assertEquals("3", Const.YANWUCHANG_DF);
    }

    @Test
    public void fromGuozijianASectionOfEveryLevelOffersThemAll() throws Exception {
        // With its only question set to level 0, section 2021 is the case that should offer every
        // level.
        server.data.getJSONObject("pk").getJSONArray("questions").getJSONObject(8).put("diff", "0"); // 2021's only question
        // These Const values open the screen on the given subject, book, chapter and section
        // without any clicks.
        Const.GUOZIJIAN_TO_YANWUCHANG = true;
        Const.GUOZIJIAN_SUBJECT = "02";
        Const.GUOZIJIAN_BOOKID = "29";
        Const.GUOZIJIAN_CHARPTER_ID = "202";
        Const.GUOZIJIAN_SECTION_ID = "2021";
        YanWuChangActivity a = open();
        Screens.waitFor(() -> "2021".equals(Const.YANWUCHANG_SECTION_ID));
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertTrue(((RadioButton) a.findViewById(R.id.btn1)).isChecked());
        assertEquals("1", Const.YANWUCHANG_DF);
    }

    @Test
    public void theQuestionCountStaysWithinFiveToTen() throws Exception {
        YanWuChangActivity a = open();
        EditText count = (EditText) a.findViewById(R.id.edit_text);
        // The count starts at 5. The first five clicks reach 10, the last two change nothing, and
        // the plus button is disabled at the top.
        for (int i = 0; i < 7; i++) {
            a.findViewById(R.id.add_num).performClick();
        }
        assertEquals("10", count.getText().toString());
        assertFalse(a.findViewById(R.id.add_num).isEnabled());
        for (int i = 0; i < 7; i++) {
            // Seven clicks down stop at 5 and disable minus, while plus is enabled again.
            a.findViewById(R.id.sub_num).performClick();
        }
        assertEquals("5", count.getText().toString());
        assertFalse(a.findViewById(R.id.sub_num).isEnabled());
        assertTrue(a.findViewById(R.id.add_num).isEnabled());
    }

    @Test
    public void createRoomNeedsASectionThenOpensTheRoom() throws Exception {
        YanWuChangActivity a = open();
        click(a, R.id.btnMath);
        Screens.waitFor(() -> texts(a).contains("第一章 有理数"));
        click(a, R.id.btnCreate);
        // With no section chosen, create shows a notice instead of calling the server.
        assertTrue(dialogShows(a.getString(R.string.nosection2)));
        section(a, 0, 0);
        // Without the rooms entry the create request fails. The check after the next click is that
        // the progress dialog is not left showing.
        Object saved = server.data.getJSONObject("pk").remove("rooms"); // the request fails
        click(a, R.id.btnCreate);
        assertFalse(a.progressDialog.isShowing());
        server.data.getJSONObject("pk").put("rooms", saved);
        click(a, R.id.btnCreate);
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity room = Screens.next(a);
        assertTrue(room instanceof RoomActivity);
        JSONArray rooms = server.data.getJSONObject("pk").getJSONArray("rooms");
        // The new room is appended as the fourth room with the creator as its only player, and
        // opens with room number 100004 and the default 5 questions.
        assertEquals("1001", rooms.getJSONObject(3).getJSONArray("players").get(0));
        assertTrue(texts(room).contains("房间号：100004\n题数：5"));
    }

    @Test
    public void randomMatchOpensTheMatchOrShowsTheServersMessage() throws Exception {
        YanWuChangActivity a = open();
        click(a, R.id.btnMath);
        Screens.waitFor(() -> texts(a).contains("第一章 有理数"));
        section(a, 0, 0);
        // One click on plus raises the count from 5 to 6, which the match screen shows.
        click(a, R.id.add_num);
        click(a, R.id.btnRand);
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity match = Screens.next(a);
        assertTrue(match instanceof PKSuiJiActivity);
        assertTrue(texts(match).contains("对手：小李\n题数：6"));
        // Removing the second account leaves no opponent, and the server's message is shown as a
        // toast.
        server.data.getJSONArray("accounts").remove(1);
        click(a, R.id.btnRand);
        Screens.waitFor(() -> "暂无对手，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog joinDialog(YanWuChangActivity a) {
        // The join button opens a dialog for the room number. The latest dialog is that one.
        a.findViewById(R.id.btnJoin).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String join(Dialog d, String roomNO) throws Exception {
        ((EditText) d.findViewById(R.id.et_room_no)).setText(roomNO);
        d.findViewById(R.id.btn_room_ok).performClick();
        Screens.settle(400);
        // Returns the dialog's error line after the attempt. On success the dialog closes instead.
        return ((TextView) d.findViewById(R.id.tv_no_room)).getText().toString();
    }

    @Test
    public void joinRefusesAnEmptyOrUnknownRoomAndJoinsAnothersRoom() throws Exception {
        YanWuChangActivity a = open();
        Dialog d = joinDialog(a);
        // An empty number and an unknown number are refused inside the dialog, which stays open
        // for another try.
        assertEquals(a.getString(R.string.nullroom), join(d, ""));
        assertEquals(a.getString(R.string.noroom), join(d, "999999"));
        assertTrue(d.isShowing());
        join(d, "100001");
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(d.isShowing());
        assertTrue(texts(Screens.next(a)).contains("房间号：100001\n题数：5"));
        // Joining takes the room's section into Const and adds 1001 after the owner in the room's
        // player list.
        assertEquals("2011", Const.YANWUCHANG_SECTION_ID);
        assertEquals("[\"1002\",\"1001\"]", server.data.getJSONObject("pk").getJSONArray("rooms").getJSONObject(0).getJSONArray("players").toString());
    }

    @Test
    public void roomNumberChecks() throws Exception {
        YanWuChangActivity a = open();
        Dialog d = joinDialog(a);
        // A number that is not all digits is refused like an unknown room. A full room and a room
        // in a match each give their own message.
        assertEquals(a.getString(R.string.noroom), join(d, "12a"));
        assertEquals(a.getString(R.string.roomnofree), join(d, "100002"));
        assertEquals("房间正在比赛，请稍后", join(d, "100003"));
        // None of the refused attempts added a player to the room that is in a match.
        assertEquals(1, server.data.getJSONObject("pk").getJSONArray("rooms").getJSONObject(2).getJSONArray("players").length());
    }

    @Test
    public void backReturnsHomeAndTheChoiceComesBack() throws Exception {
        YanWuChangActivity a = open();
        click(a, R.id.btnMath);
        Screens.waitFor(() -> texts(a).contains("第一章 有理数"));
        section(a, 1, 0);
        // Leaving returns to the home screen and sends a usage record, which the wait below finds
        // in server.data.
        a.getMbtnBack().performClick();
        assertTrue(Screens.next(a) instanceof MainActivity);
        Screens.waitFor(() -> server.data.getJSONArray("xingwei").toString().contains(Const.XINGWEI_YANWUCHANG_TIME));
        // Cleared so the wait below can only pass if the reopened screen restores the saved choice
        // itself.
        Const.YANWUCHANG_SECTION_ID = "";
        YanWuChangActivity again = open();
        Screens.waitFor(() -> "2021".equals(Const.YANWUCHANG_SECTION_ID));
        assertTrue(((RadioButton) again.findViewById(R.id.btnMath)).isChecked());
        assertEquals("202", Const.YANWUCHANG_CHARPTER_ID);
        // The remembered subject, chapter, section and level all come back, with level 2 checked.
        assertTrue(((RadioButton) again.findViewById(R.id.btn2)).isChecked());
    }

    @Test
    public void withoutAPurchaseTheBuyDialogShows() throws Exception {
        server.account("userID", "1001").put("buyed", new JSONArray());
        YanWuChangActivity none = open();
        // With nothing bought, the screen asks whether to buy and shows no chapters.
        assertTrue(dialogShows(none.getString(R.string.areyousurebuy)));
        assertEquals(0, ((LinearLayout) none.findViewById(R.id.llCharpter)).getChildCount());
        // Maths chosen on an earlier visit, no longer bought: creating a room is refused.
        server.account("userID", "1001").put("buyed", new JSONArray("[\"01\"]"));
        // The saved choice points to maths, code 02, which is not among the purchases now set to
        // 01 only.
        RuntimeEnvironment.getApplication().getSharedPreferences("yanwuchang_choose", 0).edit()
                .putString("subject", "02").putInt("charpter", 0).putInt("section", 0).commit();
        YanWuChangActivity a = open();
        Screens.waitFor(() -> "2011".equals(Const.YANWUCHANG_SECTION_ID));
        // Clears earlier dialogs, so the buy dialog found below must come from the create click.
        ShadowDialog.reset();
        click(a, R.id.btnCreate);
        assertTrue(dialogShows(a.getString(R.string.areyousurebuy)));
        // Create is refused: the buy dialog shows and no room screen is started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
