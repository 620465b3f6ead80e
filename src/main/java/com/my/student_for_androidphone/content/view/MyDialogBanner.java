package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * A notice that lists the pictures of a paper.
 */
public class MyDialogBanner extends MyDialog {
    public MyDialogBanner(Context context) {
        super(context);
    }

    public void setViewPagerData(List<String> urls) {
        setMessage(TextUtils.join("\n", urls));
    }
}
