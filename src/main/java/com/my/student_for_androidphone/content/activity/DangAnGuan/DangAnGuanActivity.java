package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 档案馆: the screen in its plainest form, with its title.
 */
public class DangAnGuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
    }
}
