/*
 * Adapter showing each chapter that has wrong questions as one padded text row, built in code and
 * reused when a view is recycled; the row text comes from the cuoti_catalog string with the
 * chapter name and count filled in.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.My_wrongbean;

import java.util.ArrayList;

/**
 * The chapters of a book that have wrong questions, each with their number.
 */
public class My_wrongAdapter extends BaseAdapter {
    private ArrayList<My_wrongbean.WrongData> list;
    private Context context;

    public My_wrongAdapter(ArrayList<My_wrongbean.WrongData> list, Context context) {
        this.list = list;
        this.context = context;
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
        tv.setPadding(16, 24, 16, 24);
        // Name and count are both strings and are passed as format arguments, in that order, to
        // the cuoti_catalog format string.
        tv.setText(context.getString(R.string.cuoti_catalog, list.get(position).getName(), list.get(position).getCount()));
        return tv;
    }
}
