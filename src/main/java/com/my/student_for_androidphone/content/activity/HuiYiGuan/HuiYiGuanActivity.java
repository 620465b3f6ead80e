/*
 * Fills two lists from two requests through getData_new: the chapters of the English book (9, once
 * in onCreate) and the user's diagnoses (260, in onResume, so again on every return). refresh
 * tells the replies apart by the code in param[0]. The 260 reply also carries the id a new
 * diagnosis will use, which chapter taps pass on through Const before opening EnZhiShiActivity;
 * diagnosis rows pass their own ids to EnTuiTiActivity.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 慧医馆: the chapters of the English book (9), each starting the English diagnosis
 * (EnZhiShiActivity) under the new diagnosis id the server gives (260), and the user's finished
 * diagnoses (260), each opening its pushed practice (EnTuiTiActivity): improvement or treatment.
 */
public class HuiYiGuanActivity extends BaseActivity {
    /** The choices kept on this screen; other screens clear them. */
    public static SharedPreferences.Editor huiyiguan_choose_editor;
    private LinearLayout llChapters, llZhenduan;
    /**
     * The "zhenduanid" of the latest 260 reply; null until one arrives, so a chapter tapped before
     * then passes null on.
     */
    private String newZhenduanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_huiyiguan);
        huiyiguan_choose_editor = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE).edit();
        llChapters = (LinearLayout) findViewById(R.id.ll_chapters);
        llZhenduan = (LinearLayout) findViewById(R.id.ll_zhenduan);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        // typeID "1" asks for the chapter list; as onResume follows onCreate, this and the first
        // 260 request go out together.
        map.put("typeID", "1");
        getData_new(map, 9);
    }

    /** The diagnoses again, each time the screen shows (a diagnosis may have just finished). */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        getData_new(map, 260);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        JSONObject reply = (JSONObject) param[1];
        // A missing reply or any success value other than "1" only shows a toast and leaves both
        // lists as they were.
        if (reply == null || !"1".equals(reply.optString("success"))) {
            showToast(getString(R.string.failtogetdata));
            return;
        }
        JSONArray data = reply.optJSONArray("data");
        if ((Integer) param[0] == 9) {
            llChapters.removeAllViews();
            for (int i = 0; i < data.length(); i++) {
                final JSONObject chapter = data.optJSONObject(i);
                final int position = i;
                Button row = new Button(this);
                row.setText(chapter.optString("title"));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen chapter's position in the list is kept under "charpter" in
                        // huiyiguan_choose, the preferences other screens clear.
                        huiyiguan_choose_editor.putInt("charpter", position).commit();
                        Const.HUIYIGUAN_SUBJECT = "01";
                        // The chapter's "value" serves as both the chapter id and the parent id.
                        Const.HUIYIGUAN_CHARPTER_ID = Const.HUIYIGUAN_PARENTID = chapter.optString("value");
                        Const.HUIYIGUAN_ZHENDUANID = newZhenduanId;
                        startActivity(new Intent(HuiYiGuanActivity.this, EnZhiShiActivity.class));
                    }
                });
                llChapters.addView(row);
            }
        } else {
            newZhenduanId = reply.optString("zhenduanid");
            // Cleared first because 260 comes again on each onResume; without it the rows would
            // double each time the user returns.
            llZhenduan.removeAllViews();
            for (int i = 0; i < data.length(); i++) {
                final JSONObject zhenduan = data.optJSONObject(i);
                View row = getLayoutInflater().inflate(R.layout.item_zhenduan, llZhenduan, false);
                ((TextView) row.findViewById(R.id.tv_zhenduan)).setText(getString(R.string.zhenduan_row,
                        zhenduan.optString("title"), zhenduan.optString("level")));
                row.findViewById(R.id.btn_tisheng).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tuiTi(zhenduan, "tisheng");
                    }
                });
                row.findViewById(R.id.btn_zhiliao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tuiTi(zhenduan, "zhiliao");
                    }
                });
                llZhenduan.addView(row);
            }
        }
    }

    /** The pushed practice of the diagnosis: "tisheng" improvement or "zhiliao" treatment. */
    private void tuiTi(JSONObject zhenduan, String name) {
        Const.HUIYIGUAN_SUBJECT = "01";
        // Unlike a chapter tap, the ids come from the row itself: its "zhangID" and its own
        // "zhenduanid", not the new one.
        Const.HUIYIGUAN_CHARPTER_ID = zhenduan.optString("zhangID");
        Const.HUIYIGUAN_ZHENDUANID = zhenduan.optString("zhenduanid");
        // The extras follow the name: "tisheng" sends the row's "tishengid" and type "1",
        // "zhiliao" sends "zhiliaoid" and type "2".
        startActivity(new Intent(this, EnTuiTiActivity.class).putExtra("name", name)
                .putExtra(name + "id", zhenduan.optString(name + "id")).putExtra("type", "tisheng".equals(name) ? "1" : "2"));
    }
}
