package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Dialog;
import android.widget.ListView;

import com.my.student_for_androidphone.content.Home;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.view.MyDialog;

import org.robolectric.shadows.ShadowDialog;

import tutorserver.Screens;

/** Test steps: the task tower from the home screen's button (behind the licence gate), its tasks loaded. */
class TaskTower {
    /** The task's preview, opened from the list of the paid account (the server runs on paid.json). */
    static RenWuTaYuXiActivity preview(String title) throws Exception {
        MainActivity home = Home.open();
        home.findViewById(R.id.btRenWuTa).performClick();
        RenWuTaActivity tower = Screens.next(home);
        ListView list = (ListView) tower.findViewById(R.id.lv_renwu);
        Screens.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith(title)) {
                list.performItemClick(null, i, i);
                return Screens.next(tower);
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** The message of the MyDialog shown last that is still showing, or null. */
    static String dialogMessage() {
        MyDialog dialog = Home.dialog(MyDialog.class);
        return dialog == null ? null : ((android.widget.TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** Clicks a button of the MyDialog shown last. */
    static void dialogClick(int button) {
        Home.dialog(MyDialog.class).findViewById(button).performClick();
    }

    static void clearDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }
}
