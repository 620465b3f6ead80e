/*
 * Stand-in for the LFilePicker library (com.leon:lfilepickerlibrary, not served): a small
 * working file picker. start() opens LFilePickerActivity, which lists the files of the external
 * storage folder that end in one of the filter's extensions and returns the chosen path under
 * Constant.RESULT_INFO.
 */
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String title;
    private String[] filter = new String[0];

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** Only one file can be chosen here. */
    public LFilePicker withMutilyMode(boolean mutily) {
        return this;
    }

    public LFilePicker withFileFilter(String[] filter) {
        this.filter = filter;
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, LFilePickerActivity.class)
                .putExtra("title", title).putExtra("filter", filter), requestCode);
    }
}
