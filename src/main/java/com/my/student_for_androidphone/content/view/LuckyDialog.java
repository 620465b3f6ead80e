/*
 * A styled dialog with a title image, a message and confirm and cancel buttons. The cancel button
 * dismisses the dialog by default. setConfirmButton and setCancelButton install handlers that call
 * the caller's listener with 1 or 2 and then dismiss. Because isNeedDismiss is set to true before
 * the listener runs and checked after it, a listener in this package can clear the flag to keep
 * the dialog open.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class LuckyDialog extends Dialog {
	private Button btn_confirm;
	private Button btn_cancel;
	private TextView luck_message;
	private ImageView title_lucky;
	/**
	 * Package-private so a listener in this package can set it false during a click.
	 */
	boolean isNeedDismiss = false;
	public LuckyDialog(Context context) {
		super(context, R.style.MyDialog);
		// The content view has to be set before the findViewById lookups below can find anything.
		setContentView(R.layout.dialog_lucky);
		title_lucky = (ImageView) findViewById(R.id.title_lucky);
		luck_message = (TextView) findViewById(R.id.luck_message);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LuckyDialog.this.dismiss();
			}
		});
	}

	public void setMessage(CharSequence message) {
		luck_message.setText(message);
	}

	public void setCancelButtonGone(){
		btn_cancel.setVisibility(View.GONE);
	}
	
	public void setCancelButtonVisible(){
		btn_cancel.setVisibility(View.VISIBLE);
	}
	
	public void setTitleGone(){
		title_lucky.setVisibility(View.GONE);
	}
	
	public void setTitleVisible(){
		title_lucky.setVisibility(View.VISIBLE);
	}
	
	public void setConfirmButton(
			final DialogInterface.OnClickListener listener) {
		// The confirm button is made visible only when a handler is installed.
		btn_confirm.setVisibility(View.VISIBLE);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	              isNeedDismiss = true;
				if (listener != null) {
					// Passes 1 as the button argument, not DialogInterface's BUTTON_ constants;
					// the cancel handler passes 2.
					listener.onClick(LuckyDialog.this, 1);
				}
				if (isNeedDismiss){
					LuckyDialog.this.dismiss();
				}
			}
		});
	}

	public void setCancelButton(final DialogInterface.OnClickListener listener) {
		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	              // Replaces the default dismiss-only cancel handler that the constructor
	              // installed.
	              isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(LuckyDialog.this, 2);
				}
				if (isNeedDismiss){
					LuckyDialog.this.dismiss();
				}
			}
		});
	}
}
