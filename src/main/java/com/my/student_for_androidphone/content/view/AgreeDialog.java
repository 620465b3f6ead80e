/*
 * Shows a dialog in the MyDialog style whose web view loads the agreement page at the given
 * address, with one button the caller labels and binds.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;

/**
 * The user agreement page with its button.
 */
public class AgreeDialog extends Dialog {
    private Button btn_positive;

    public AgreeDialog(Context context, String url) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_agree);
        btn_positive = (Button) findViewById(R.id.btn_positive);
        ((WebView) findViewById(R.id.webview)).loadUrl(url);
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        btn_positive.setText(text);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog and BUTTON_POSITIVE, as an AlertDialog listener would get
                // them; the click does not dismiss the dialog itself.
                listener.onClick(AgreeDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
