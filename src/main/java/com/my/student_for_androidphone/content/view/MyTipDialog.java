/*
 * Shows a help page from a URL in the dialog_tip layout, with a title and one button. The
 * constructor finds the views, loads the URL, and shows the don't-show-again box only when guide
 * is "0". cb_noTips is public, so callers can read whether it is checked.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * A help page with "don't show again"; its button leaves closing to the listener.
 */
public class MyTipDialog extends Dialog {
    public CheckBox cb_noTips;
    private TextView tv_title;
    private Button btn_positive;

    /** guide "0": the user has not turned the guide off yet. */
    public MyTipDialog(Context context, String url, String guide) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip);
        tv_title = (TextView) findViewById(R.id.tv_title);
        cb_noTips = (CheckBox) findViewById(R.id.cb_noTips);
        btn_positive = (Button) findViewById(R.id.btn_positive);
        ((WebView) findViewById(R.id.webview)).loadUrl(url);
        // Any other guide, null included, hides the box.
        cb_noTips.setVisibility("0".equals(guide) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        btn_positive.setText(text);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this dialog and BUTTON_POSITIVE, so it can dismiss the
                // dialog through the DialogInterface it gets.
                listener.onClick(MyTipDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
