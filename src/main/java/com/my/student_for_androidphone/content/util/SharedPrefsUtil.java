/*
 * Reads and writes strings, booleans and newline-joined lists in one private preferences file
 * named student_settings; every write goes through commit, so it reaches storage before the method
 * returns.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Same write as putString: the value is stored as a string under the key.
     */
    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** The stored list of strings, or null when there is none. */
    public static List<Serializable> getList(Context context, String key) {
        // Lists come back as their stored text split on newlines, so each element is a String: a
        // stored "a\nb" gives ["a", "b"], and an empty list, stored as "", reads back as null.
        String text = prefs(context).getString(key, null);
        if (text == null || text.isEmpty()) {
            return null;
        }
        return new ArrayList<Serializable>(Arrays.asList(text.split("\n")));
    }

    public static void putList(Context context, String key, List<? extends Serializable> list) {
        // Each element is stored as its toString text, joined by newlines.
        prefs(context).edit().putString(key, TextUtils.join("\n", list)).commit();
    }

    /** Empties the stored list. */
    public static void clearListNull(Context context, String key, String value) {
        // Stores the given value as the key's text; getList reads an empty value as no list.
        prefs(context).edit().putString(key, value).commit();
    }

    public static Boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
