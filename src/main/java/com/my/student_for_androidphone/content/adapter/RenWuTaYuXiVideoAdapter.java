/*
 * Adapter for a task's preview resources: each row is inflated from item_renwuta_yuxi, or reused,
 * then filled with the resource kind label, its name and the voice icon's visibility, all chosen
 * from the item's flag.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.VideosYuXi;

import java.util.ArrayList;

/**
 * The rows of a task's preview: the kind of each resource (video, audio, document, picture) and
 * its name; an audio row has its voice icon (iv_yufuxi), which animates while it plays.
 */
public class RenWuTaYuXiVideoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideosYuXi> list;

    public RenWuTaYuXiVideoAdapter(Context context, ArrayList<VideosYuXi> list) {
        this.context = context;
        this.list = list;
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_renwuta_yuxi, parent, false);
        VideosYuXi item = list.get(position);
        // The flag is 1-based and the array 0-based, so flag "3" gives index 2; a non-numeric flag
        // throws NumberFormatException and one past the array's length throws
        // ArrayIndexOutOfBoundsException.
        int kind = Integer.parseInt(item.getFlag()) - 1;
        ((TextView) row.findViewById(R.id.tv_kind)).setText(context.getResources().getStringArray(R.array.renwu_yuxi_kinds)[kind]);
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        // Only flag "2" shows the icon; visibility is set on every bind so a reused row does not
        // keep another row's icon.
        row.findViewById(R.id.iv_yufuxi).setVisibility("2".equals(item.getFlag()) ? View.VISIBLE : View.GONE);
        return row;
    }
}
