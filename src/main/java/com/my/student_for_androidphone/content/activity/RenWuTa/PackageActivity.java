package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 知识套餐: the screen in its plainest form, with its title (the course kc_id; isGone hides the
 * back to the task list).
 */
public class PackageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
    }
}
