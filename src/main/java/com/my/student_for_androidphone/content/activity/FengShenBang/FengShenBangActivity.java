package com.my.student_for_androidphone.content.activity.FengShenBang;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 封神榜: the screen in its plainest form, with its title.
 */
public class FengShenBangActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
    }
}
