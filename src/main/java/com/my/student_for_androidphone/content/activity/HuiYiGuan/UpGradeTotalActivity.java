package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 提分升级: the screen in its plainest form, with its title.
 */
public class UpGradeTotalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
    }
}
