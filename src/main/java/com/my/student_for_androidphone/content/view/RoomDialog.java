/*
 * Shows the dialog_room layout with a room field, a title image, and OK and cancel buttons. Both
 * buttons go through bind. Before each click it resets isNeedDismiss to true, runs the listener,
 * and then closes the dialog unless the listener cleared the flag meanwhile. getRoomNO reads the
 * typed text. getTvNoRoom and getEditRoomNO hand the listener the views it needs to show a refusal
 * or change the field.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * Asks for a room number. After the OK button's listener the dialog closes unless the listener
 * said setIsNeedDismiss(false); a refusal is shown in getTvNoRoom().
 */
public class RoomDialog extends Dialog {
    private EditText et_room_no;
    private TextView tv_no_room;
    private boolean isNeedDismiss = true;

    public RoomDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_room);
        et_room_no = (EditText) findViewById(R.id.et_room_no);
        tv_no_room = (TextView) findViewById(R.id.tv_no_room);
    }

    public void setImgtitle(int resId) {
        ((ImageView) findViewById(R.id.img_room_title)).setImageResource(resId);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        bind(R.id.btn_room_ok, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        bind(R.id.btn_room_cancel, listener, BUTTON_NEGATIVE);
    }

    private void bind(int id, final DialogInterface.OnClickListener listener, final int which) {
        ((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset on every click, so a false set during one click does not keep
                // the dialog open on the next.
                isNeedDismiss = true;
                listener.onClick(RoomDialog.this, which);
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public EditText getEditRoomNO() {
        return et_room_no;
    }

    /** The room number typed (digits only), or "" when the text is no room number. */
    public String getRoomNO() {
        String no = et_room_no.getText().toString().trim();
        // Accepts one to nine digits after trimming. " 123 " gives "123", while "12a", "" or a
        // ten-digit number give "".
        return no.matches("\\d{1,9}") ? no : "";
    }

    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }

    public TextView getTvNoRoom() {
        return tv_no_room;
    }
}
