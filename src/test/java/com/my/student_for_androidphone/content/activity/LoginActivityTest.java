/*
 * Tests the login screen against a TutorServer with its default data, one built-up LoginActivity
 * per test. A filled-in account reaches home and stores its userID, and an account without a
 * profile goes to the profile screen first. A wrong password shows the server's message as a toast
 * and stays, and an empty field is refused before any request is made.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Context;
import android.widget.EditText;

import com.my.student_for_androidphone.content.R;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TutorServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TutorServer.start();
        // setup() takes the activity through create, start and resume, so its views are ready to
        // fill.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aFilledInAccountReachesHomeAndIsStored() throws Exception {
        logIn("zhangsan", "123456");
        // The login request is asynchronous, so the test waits for the screen to finish before
        // checking what it started.
        Screens.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored id is read from the "user_login_setting" preferences; the default "" would
        // fail the check if nothing had been saved.
        assertEquals("1001", login.getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).getString("userID", ""));
    }

    @Test
    public void anAccountWithoutProfileCompletesItFirst() throws Exception {
        logIn("lisi", "654321");
        Screens.waitFor(login::isFinishing);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        logIn("zhangsan", "wrong");
        // The refusal text comes from the server's reply and arrives later as a toast.
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutRequest() throws Exception {
        logIn("zhangsan", "");
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // A null progress dialog shows that the empty field was refused without starting a
        // request.
        assertTrue(login.progressDialog == null);
    }
}
