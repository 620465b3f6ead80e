package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's settings file.
 */
public class SharedPrefsUtil {
    private static final String NAME = "student_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static Boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
