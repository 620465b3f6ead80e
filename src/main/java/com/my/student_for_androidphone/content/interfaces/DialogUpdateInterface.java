/*
 * Callback for a dialog's positive and negative buttons, given that dialog.
 */
package com.my.student_for_androidphone.content.interfaces;

import android.app.Dialog;

public interface DialogUpdateInterface {
    void positiveButtonOnClick(Dialog dialog);

    void negativeButtonOnClick(Dialog dialog);
}
