package com.my.student_for_androidphone.content.interfaces;

/**
 * Callback that receives the result once drawing in a dialog is finished.
 */
public interface WriteDialogListener {
	void onPaintDone(Object data);
}
