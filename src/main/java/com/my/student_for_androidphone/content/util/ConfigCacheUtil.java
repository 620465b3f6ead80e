package com.my.student_for_androidphone.content.util;

import java.io.File;

/**
 * The cache folder of the app.
 */
public class ConfigCacheUtil {
    /** Deletes the files in the folder and below it, and keeps the folder. */
    public static void clearCache(File cacheDir) {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearCache(file);
            }
            file.delete();
        }
    }
}
