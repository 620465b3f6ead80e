/*
 * A multiple-choice confirm-and-submit view built on MultParent. It passes its arguments through
 * unchanged and overrides four hooks with empty bodies. It supplies its own view from the
 * multfillsubmit layout.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

/**
 * Function : 多选确认提交
 */

public class MultFillSubmit extends MultParent implements View.OnClickListener {
    private TextView tvConfirm;
    private TextView tv_mulx_choice;

    public MultFillSubmit(Context context, KnowledgeDto kdto, String type) {
        super(context, kdto, type);
    }

    @Override
    public void setSubmitButton() {
    }

    @Override
    protected void myExerciseId() {
    }

    @Override
    protected void myKids() {
    }

    @Override
    public void changXuanXiangBackground() {
    }

    @Override
    public View getView() {
        View myView = LayoutInflater.from(mContext).inflate(R.layout.multfillsubmit, null);
        tvConfirm = (TextView) myView.findViewById(R.id.tvConfirm);
        tv_mulx_choice = (TextView) myView.findViewById(R.id.tv_mulx_choice);

        return myView;
    }
}
