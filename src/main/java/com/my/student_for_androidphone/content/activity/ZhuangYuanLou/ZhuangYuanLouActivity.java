package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.os.Bundle;
import android.content.SharedPreferences;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 状元楼: the screen in its plainest form, with its title.
 */
public class ZhuangYuanLouActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor zhuangyuanlou_choose_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_plain);
        zhuangyuanlou_choose_editor = getSharedPreferences("zhuangyuanlou_choose", MODE_PRIVATE).edit();
    }
}
