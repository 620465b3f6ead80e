package com.my.student_for_androidphone.content.util;

import android.os.Environment;

/**
 * Flags and folders of the app.
 */
public class Constants {
    /** True while an update is offered or downloading, so that it is not checked again. */
    public static boolean UPDATEING = false;
    public static boolean RIGHTANSWER = true;
    /** Folder of the cached files. */
    public static String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory() + "/student/cache/";
}
