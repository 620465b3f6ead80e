/*
 * Covers the profile form shown after a first login by account lisi (user 1002), whose profile is
 * not yet complete. setUp signs in through the real login screen and takes the activity it starts.
 * fill() enters the four fields and presses OK. One test follows a valid profile through the
 * textbook screen to the home screen, checking what the server stored. The other breaks one field
 * per attempt and checks that nothing is sent and no screen is started.
 */
package com.my.student_for_androidphone.content.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tutorserver.Screens;
import tutorserver.TutorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private TutorServer server;
    private UserInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        // Started without a data file, unlike the settings tests, so the tests use whatever
        // accounts the server holds by default, including lisi.
        server = TutorServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("lisi");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the server accepts the credentials. What it starts next
        // is the profile form, which Screens.next returns.
        Screens.waitFor(login::isFinishing);
        profile = Screens.next(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fill(String name, String phone, String qq, String parentPhone) {
        ((EditText) profile.findViewById(R.id.et_realName)).setText(name);
        ((EditText) profile.findViewById(R.id.et_myPhone)).setText(phone);
        ((EditText) profile.findViewById(R.id.et_myQq)).setText(qq);
        ((EditText) profile.findViewById(R.id.et_parentPhone)).setText(parentPhone);
        // Pressing OK runs the field checks. The refusal toasts are read right after this click
        // with no wait, so the checks happen before any request.
        profile.findViewById(R.id.btn_ok1).performClick();
    }

    @Test
    public void theProfileThenTheTextbooksLeadHome() throws Exception {
        fill("李四", "13800001111", "123456", "13900002222");
        Screens.waitFor(profile::isFinishing);
        // A valid profile sets the account's perfect flag to "1" and moves on to the textbook
        // screen.
        assertEquals("1", server.account("userID", "1002").getString("perfect"));
        final JiaoCaiActivity books = Screens.next(profile);
        final LinearLayout list = books.findViewById(R.id.ll_jiaocai);
        // The textbook rows are added only after the server's list arrives.
        Screens.waitFor(() -> list.getChildCount() > 0);
        ((Spinner) list.getChildAt(1)).setSelection(2);
        books.findViewById(R.id.btn_save).performClick();
        Screens.waitFor(books::isFinishing);
        assertEquals("21", server.account("userID", "1002").getJSONObject("books").getString("01"));
        assertEquals("29", server.account("userID", "1002").getJSONObject("books").getString("02"));
        // Saving textbooks completes sign-up and opens the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFieldCheckRefusesInTurn() throws Exception {
        // Each call breaks one field after the previous fixes. An empty phone gives the general
        // warning, a 10-digit phone is refused, a parent phone starting with 2 is refused, and a
        // QQ number starting with 0 is refused.
        fill("李四", "", "123456", "13900002222");
        assertEquals(profile.getString(R.string.warn), ShadowToast.getTextOfLatestToast());
        fill("李四", "1380000111", "123456", "13900002222");
        assertEquals(profile.getString(R.string.myPhonefaied), ShadowToast.getTextOfLatestToast());
        fill("李四", "13800001111", "123456", "23900002222");
        assertEquals(profile.getString(R.string.parentPhonefaied), ShadowToast.getTextOfLatestToast());
        fill("李四", "13800001111", "0123", "13900002222");
        assertEquals(profile.getString(R.string.qqfaied), ShadowToast.getTextOfLatestToast());
        // No refused attempt started a screen or marked the profile complete on the server.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("0", server.account("userID", "1002").getString("perfect"));
    }
}
