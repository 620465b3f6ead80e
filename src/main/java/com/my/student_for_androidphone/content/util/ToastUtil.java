package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices.
 */
public class ToastUtil {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A notice shown long when the wanted time (milliseconds) is over two seconds. */
    public static void showMessage(Context context, String message, int millis) {
        Toast.makeText(context, message, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
