package com.my.student_for_androidphone.content.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {
    public static void print(String text) {
        Log.i("LogUtil", text);
    }
}
