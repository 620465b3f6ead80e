package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.content.SharedPreferences;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 慧医馆: the screen in its plainest form, with its title.
 */
public class HuiYiGuanActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor huiyiguan_choose_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
        huiyiguan_choose_editor = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE).edit();
    }
}
