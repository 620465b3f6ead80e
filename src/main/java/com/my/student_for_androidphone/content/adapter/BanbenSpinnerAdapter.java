/*
 * Spinner adapter over textbook versions: the base ArrayAdapter inflates each row and drop-down
 * item, the row's text is then replaced with the version name, and getItemId turns the version's
 * string id into a long, so a spinner's selected id is that version id.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.Banben;

import java.util.List;

/**
 * The textbook versions of a course; an item's id is the version id.
 */
public class BanbenSpinnerAdapter extends ArrayAdapter<Banben> {
    public BanbenSpinnerAdapter(Context context, int resource, int dropResource, List<Banben> list) {
        super(context, resource, list);
        setDropDownViewResource(dropResource);
    }

    @Override
    public long getItemId(int position) {
        // The version id must be a decimal number; a null or non-numeric id throws
        // NumberFormatException here.
        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
