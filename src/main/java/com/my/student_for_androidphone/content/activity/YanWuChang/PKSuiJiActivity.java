package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.os.Bundle;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

/**
 * A random match in its plainest form: the opponent (Const.YANWUCHANG_DUISHOU) and the questions
 * of the match (Const.YANWUCHANG_PK).
 */
public class PKSuiJiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_pk);
        ((TextView) findViewById(R.id.tv_pk)).setText(getString(R.string.ywc_suiji_info,
                Const.YANWUCHANG_DUISHOU, Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()));
    }
}
