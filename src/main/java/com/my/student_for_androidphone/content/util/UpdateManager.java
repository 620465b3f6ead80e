/*
 * Reads the installed app's versionName from the package manager, with flags 0; returns an empty
 * string when its own package is not found.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version of the installed app.
 */
public class UpdateManager {
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
