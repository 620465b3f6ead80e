/*
 * Lists wrong questions as plain text rows built in code, one per CuotiInfo, and opens
 * CuotiJiexiActivity on a tap with that question's pages and answers as extras. setCuotiInfoList
 * swaps the rows and the tab value together, and the tab value is written to preferences under
 * "istype" only when a row is tapped and the value is non-null.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * The wrong questions of a page; a tap opens the explanation and keeps the tab ("istype") for the
 * list's return.
 */
public class ErrorNoteListAdapter extends BaseAdapter {
    private Context context;
    private String isbefore;
    /**
     * Starts empty, so getCount is 0 before any list is set.
     */
    private ArrayList<CuotiInfo> list = new ArrayList<CuotiInfo>();

    public ErrorNoteListAdapter(Context context, boolean isZNJF, String isbefore) {
        this.context = context;
        this.isbefore = isbefore;
    }

    /**
     * A null list becomes an empty one, so getCount and getView never see null; it does not call
     * notifyDataSetChanged, so the new rows show only after that is called.
     */
    public void setCuotiInfoList(ArrayList<CuotiInfo> list, String isbefore) {
        this.list = list == null ? new ArrayList<CuotiInfo>() : list;
        this.isbefore = isbefore;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        final CuotiInfo info = list.get(position);
        tv.setPadding(16, 24, 16, 24);
        tv.setText(info.getTitle());
        // A new listener is set on every bind and captures this row's info, so a recycled view
        // opens the question it now shows; isbefore is read at tap time, so it holds the value
        // from the latest setCuotiInfoList.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isbefore != null) {
                    SharedPrefsUtil.putValue(context, "istype", isbefore);
                }
                Intent intent = new Intent(context, CuotiJiexiActivity.class);
                intent.putExtra("html", info.getHtml());
                intent.putExtra("aswer_html", info.getAswer_html());
                intent.putExtra("type", info.getType());
                intent.putExtra("stu_answer", info.getStu_answer());
                intent.putExtra("img_html", info.getImg_html());
                intent.putExtra("fenlei", info.getFenlei());
                intent.putExtra("topic_text", info.getTopic_text());
                intent.putExtra("yuwencuotiInfo", info.getYuwencuotiInfo());
                context.startActivity(intent);
            }
        });
        return tv;
    }
}
