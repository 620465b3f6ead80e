package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.os.Bundle;
import android.content.SharedPreferences;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 练功坊: the screen in its plainest form, with its title.
 */
public class LianGongFangActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor liangongfang_choose_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
        liangongfang_choose_editor = getSharedPreferences("liangongfang_choose", MODE_PRIVATE).edit();
    }
}
