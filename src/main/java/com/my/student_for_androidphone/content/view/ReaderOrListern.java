package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;

/**
 * One blank of a reading or listening question in its explanation: the student's answer and the
 * right one.
 */
public class ReaderOrListern extends LinearLayout {
    public ReaderOrListern(YuWenCuotiInfo info, String type, Context context) {
        super(context);
        TextView tv = new TextView(context);
        tv.setText(context.getString(R.string.cuoti_reader, info.getMy_answer(), info.getAnswer()));
        addView(tv);
    }
}
