/*
 * Searches the user's wrong questions by the keyword extra: onCreate sends one 274 request through
 * getData, which shows the loading dialog, and refresh fills the list from the reply.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.ErrorNoteListAdapter;
import com.my.student_for_androidphone.content.dto.CuotiInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every wrong question that matches the keyword extra (274), whichever page the list was on;
 * a tap opens the explanation.
 */
public class CuotiSearchActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_cuoti_search);
        listView = (ListView) findViewById(R.id.listView);
        // The nohuigudata view is shown instead of the list whenever the adapter has no rows, as
        // after a search with no matches.
        listView.setEmptyView(findViewById(R.id.nohuigudata));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("keyword", getIntent().getStringExtra("keyword"));
        getData(map, 274);
    }

    @Override
    public void refresh(Object... param) {
        // The base call closes the loading dialog; param[1] is taken as the question list because
        // 274 is the only request this screen sends.
        super.refresh(param);
        ErrorNoteListAdapter adapter = new ErrorNoteListAdapter(mContext, false, null);
        adapter.setCuotiInfoList((ArrayList<CuotiInfo>) param[1], null);
        listView.setAdapter(adapter);
    }
}
