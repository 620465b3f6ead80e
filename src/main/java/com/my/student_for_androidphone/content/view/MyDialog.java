/*
 * Builds a notice from the dialog_my layout. The constructor finds the title, message and two
 * buttons, and hides the negative one, so a fresh notice shows only the positive button. The
 * setters write straight into those views. setPositiveButton and setNegativeButton both go through
 * bind, which makes the button visible again and wraps the caller's listener, so the dialog passes
 * itself and the matching BUTTON_ constant before dismissing.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * A notice with a title, a message and up to two buttons; a button closes it after its listener.
 */
public class MyDialog extends Dialog {
    private TextView tv_title, tv_message;
    private Button btn_positive, btn_negative;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_my);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_positive = (Button) findViewById(R.id.btn_positive);
        btn_negative = (Button) findViewById(R.id.btn_negative);
        // Hidden from the start; setCancleVisable(true) or setNegativeButton brings it back.
        btn_negative.setVisibility(View.GONE);
    }

    /** A notice with its title. */
    public MyDialog(Context context, String title) {
        this(context);
        setTitle(title);
    }

    /**
     * The title goes into the layout's own tv_title, and super is not called. The views must
     * already be found, which is why the two-argument constructor runs this(context) before
     * setTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setMessage(CharSequence message) {
        tv_message.setText(message);
    }

    public void setMessageSize(float sp) {
        tv_message.setTextSize(sp);
    }

    public void setCancleVisable(boolean visible) {
        btn_negative.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bind(btn_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bind(btn_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButtonGone() {
        btn_negative.setVisibility(View.GONE);
    }

    private void bind(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the button then only closes the notice.
                if (listener != null) {
                    listener.onClick(MyDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
