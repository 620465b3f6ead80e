/*
 * Builds one button per bought course: the courses come from Const.BUYED, refilled from stored
 * settings when empty, and each button passes its course number to CuotiWholeListActivity.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

/**
 * 档案馆: one entry per bought course, each opening its wrong-question book.
 */
public class DangAnGuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_dang_an_guan);
        setMimgTitle(R.drawable.title_danganguan);
        LinearLayout ll_course = (LinearLayout) findViewById(R.id.ll_course);
        String[] names = getResources().getStringArray(R.array.course_names);
        // Runs before the loop so that, when Const.BUYED is empty in memory, the courses stored as
        // a comma list under "buyed" are used; with neither, no buttons appear.
        checkBUYED();
        for (final String course : Const.BUYED) {
            Button button = new Button(this);
            // Course numbers are 1-based into course_names: "3" picks names[2]; a value that is
            // not a number from 1 to names.length throws here.
            button.setText(names[Integer.parseInt(course) - 1] + getString(R.string.cuoti_book));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, CuotiWholeListActivity.class).putExtra("course", course));
                }
            });
            ll_course.addView(button);
        }
    }
}
