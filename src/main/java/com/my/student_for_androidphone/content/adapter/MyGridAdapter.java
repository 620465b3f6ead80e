/*
 * Grid adapter that builds centred TextView cells from a list of SectionData and marks at most one
 * cell by its background; setSelect stores a position and redraws, and getView compares each
 * position with it.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.SectionData;

import java.util.List;

/**
 * The sections of a chapter as grid cells; the selected one is marked.
 */
public class MyGridAdapter extends BaseAdapter {
    private Context context;
    private List<SectionData> list;
    /**
     * -1 matches no position, so no cell is marked until setSelect is called.
     */
    private int select = -1;

    public MyGridAdapter(Context context, List<SectionData> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks the section at this position. */
    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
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
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 16, 8, 16);
        tv.setText(list.get(position).getTitle());
        // Set on every bind so a recycled cell drops an old mark; after setSelect(2), cell 2 gets
        // jie_press and cells 0, 1 and 3 get jie_normal.
        tv.setBackgroundResource(position == select ? R.drawable.jie_press : R.drawable.jie_normal);
        return tv;
    }
}
