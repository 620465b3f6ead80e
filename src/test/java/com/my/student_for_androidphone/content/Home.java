package com.my.student_for_androidphone.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.service.MainService;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tutorserver.Screens;

/** Test steps: the home screen of a logged-in account, with its first requests answered. */
public class Home {
    public static MainActivity open(String username, String password, String userID) throws Exception {
        // Screens of earlier tests stay registered in the app's statics: let them go.
        for (Activity old : MainService.allActivity) {
            EventBus.getDefault().unregister(old);
        }
        MainService.allActivity.clear();
        BaseActivity.allActivity1.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).putString("userID", userID).commit();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> !home.progressDialog.isShowing());
        return home;
    }

    /** The dialog of this kind shown last that is still showing, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The seed's account zhangsan (1001). */
    public static MainActivity open() throws Exception {
        return open("zhangsan", "123456", "1001");
    }
}
