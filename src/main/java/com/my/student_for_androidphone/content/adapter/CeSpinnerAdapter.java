/*
 * Spinner adapter over the books of a version: the base ArrayAdapter inflates each row and
 * drop-down item, the row's text is then replaced with the book name, and getItemId turns the
 * book's string id into a long, so a spinner's selected id is that book id.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.BookDto;

import java.util.List;

/**
 * The books (volumes) of a textbook version; an item's id is the book id.
 */
public class CeSpinnerAdapter extends ArrayAdapter<BookDto> {
    public CeSpinnerAdapter(Context context, int resource, int dropResource, List<BookDto> list) {
        super(context, resource, list);
        setDropDownViewResource(dropResource);
    }

    @Override
    public long getItemId(int position) {
        // The book id must be a decimal number; a null or non-numeric bookID throws
        // NumberFormatException here.
        return Long.parseLong(getItem(position).getBookID());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getBookName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getBookName());
        return view;
    }
}
