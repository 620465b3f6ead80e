package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.os.Bundle;
import android.content.SharedPreferences;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 国子监: the screen in its plainest form, with its title.
 */
public class GuoZiJianActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor guozijian_choose_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
        guozijian_choose_editor = getSharedPreferences("guozijian_choose", MODE_PRIVATE).edit();
    }
}
