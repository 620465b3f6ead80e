/*
 * Shows one chapter as a title row above a three-column grid of its sections, which starts hidden.
 * toggle flips clickflag and shows or hides the grid to match. setOtherFalse closes every other
 * chapter in the shared list, so calling it before toggle leaves at most one grid open.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter: its name, which opens and closes the grid of its sections (one chapter open at a
 * time among those it is given).
 */
public class CharpterLinearLayout extends LinearLayout {
    private CharpterData charpterData;
    private LinearLayout mllCharpterName;
    private GridView myGridView;
    /**
     * Starts empty, so setOtherFalse does nothing until the sibling list is set; the list may
     * include this chapter, which is skipped by identity.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
    /** 1 while the sections are shown. */
    private int clickflag;

    public CharpterLinearLayout(Context context, CharpterData charpterData) {
        super(context);
        this.charpterData = charpterData;
        setOrientation(VERTICAL);
        mllCharpterName = (LinearLayout) inflate(context, R.layout.item_charpter, null);
        ((TextView) mllCharpterName.findViewById(R.id.tv_charpter_name)).setText(charpterData.getTitle());
        addView(mllCharpterName);
        // Full height: the grid sits in the screen's scrolling list.
        myGridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // AT_MOST with the largest size the spec's size bits can hold lets the grid
                // measure every row instead of scrolling inside the outer list.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        myGridView.setNumColumns(3);
        myGridView.setAdapter(new MyGridAdapter(context, charpterData.getSectionDataList()));
        myGridView.setVisibility(GONE);
        addView(myGridView);
    }

    public View getCharacterView() {
        return mllCharpterName;
    }

    public LinearLayout getMllCharpterName() {
        return mllCharpterName;
    }

    public GridView getMyGridView() {
        return myGridView;
    }

    public List<SectionData> getSectionDataArrayList() {
        return charpterData.getSectionDataList();
    }

    public void setCharpterLinearLayoutArrayList(ArrayList<CharpterLinearLayout> list) {
        charpterLinearLayoutArrayList = list;
    }

    /**
     * Only the flag changes; the grid's visibility stays until the next toggle or setOtherFalse.
     */
    public void setClickflag(int clickflag) {
        this.clickflag = clickflag;
    }

    /** Closes every other chapter. */
    public void setOtherFalse() {
        for (CharpterLinearLayout other : charpterLinearLayoutArrayList) {
            if (other != this) {
                // Resetting the flag makes that chapter's next toggle open it.
                other.clickflag = 0;
                other.myGridView.setVisibility(GONE);
            }
        }
    }

    /** Opens or closes this chapter's sections. */
    public void toggle() {
        // Any value but 1 counts as closed: 0 or 2 both become 1 and show the grid.
        clickflag = clickflag == 1 ? 0 : 1;
        myGridView.setVisibility(clickflag == 1 ? VISIBLE : GONE);
    }
}
