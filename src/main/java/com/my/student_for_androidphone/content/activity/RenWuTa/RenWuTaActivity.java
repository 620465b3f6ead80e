/*
 * Lists the user's tasks from code 55 and opens the chosen one. refresh keeps the reply's data
 * array in tasks and shows one row per task built from its yuxi and biaoti fields, so a list
 * position indexes that same array. openTask puts the EXTRAS fields into the intent as strings and
 * the LISTS arrays as JSON text, and marks the intent as coming from this screen. It also sets the
 * Const task explanation fields, then starts RenWuTaYuXiActivity.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务塔: the user's tasks (55); a task opens its preview (RenWuTaYuXiActivity) with the task's
 * fields as extras, and its explanation is kept in Const for the question screens.
 */
public class RenWuTaActivity extends BaseActivity {
    /** The task's text extras, named as the task screens read them. */
    private static final String[] EXTRAS = {"id", "renwuType", "msg", "biaoti", "yuxi", "record_url", "course_no",
            "did", "kcId", "zhenduantype", "book_id", "zhang_id", "jie_id", "kids"};
    /** Its resource lists, handed on as JSON text. */
    private static final String[] LISTS = {"videos", "audios", "documentations", "pictures"};
    private ListView lvRenwu;
    private TextView tvEmpty;
    /**
     * Starts as an empty array, is replaced by each successful reply, and is read by the item
     * click listener.
     */
    private JSONArray tasks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_renwuta);
        setMimgTitle(R.drawable.title_renwuta);
        lvRenwu = (ListView) findViewById(R.id.lv_renwu);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        lvRenwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTask(tasks.optJSONObject(position));
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        getData(map, 55);
    }

    private void openTask(JSONObject task) {
        Intent intent = new Intent(this, RenWuTaYuXiActivity.class);
        for (String key : EXTRAS) {
            // optString turns a missing field into "" and a JSON null into "null", so every extra
            // is present as a string.
            intent.putExtra(key, task.optString(key));
        }
        for (String key : LISTS) {
            JSONArray list = task.optJSONArray(key);
            // A missing or non-array list is passed as ""; otherwise it is passed as its JSON
            // text.
            intent.putExtra(key, list == null ? "" : list.toString());
        }
        // A boolean flag telling the next screen it was opened from this list.
        intent.putExtra("RenWuTaActivity", true);
        Const.RENWU_RENWUSHUOMING = task.optString("msg");
        // A record_url of "null" (what optString returns for a JSON null) is stored as an empty
        // string.
        Const.RENWU_RENWUSHUOMING_AUDIO = "null".equals(task.optString("record_url")) ? "" : task.optString("record_url");
        startActivity(intent);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        JSONObject reply = (JSONObject) param[1];
        // A null reply shows a fixed failure text, and a reply whose success is not "1" shows the
        // server's message; in both cases the list stays as it was.
        if (reply == null || !"1".equals(reply.optString("success"))) {
            showToast(reply == null ? getString(R.string.renwu_list_fail) : reply.optString("message"));
            return;
        }
        tasks = reply.optJSONArray("data");
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.optJSONObject(i);
            rows.add(getString(R.string.renwu_row, task.optString("yuxi"), task.optString("biaoti")));
        }
        lvRenwu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // The empty text shows only when the reply's list has no tasks.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
