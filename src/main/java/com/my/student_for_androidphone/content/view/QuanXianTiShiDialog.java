package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * The notice that a permission is missing, with the way to the app's settings.
 */
public class QuanXianTiShiDialog extends MyDialog {
    public TextView messageTextView;

    public QuanXianTiShiDialog(Context context) {
        super(context);
        messageTextView = (TextView) findViewById(R.id.tv_message);
        messageTextView.setText(R.string.permission_tip);
    }
}
