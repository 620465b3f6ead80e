/*
 * Shows a drawing pad as a dialog that fills the window, with undo, redo, clear and cancel buttons
 * around a PaintView. onCreate builds the PaintView at the display's pixel size and wires up the
 * buttons. onStart launches a background thread that posts a message every 50 ms, and the Handler
 * answers each one by running refreshUI, which enables or greys out the buttons from the
 * PaintView's path lists. onStop interrupts that thread, and each later onStart creates a new one.
 */
package com.my.student_for_androidphone.content.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.interfaces.WriteDialogListener;

public class WritePadDialog extends Dialog {
    boolean isbtn = false;
    private boolean isbtn1 = false;
    private Context mContext;
    private WriteDialogListener mWriteDialogListener;
    private FrameLayout mFrameLayout;
    private PaintView mPaintView;
    private ImageView mBtnCX;
    private ImageView mBtnHF;
    private ImageView mBtnClear;
    private ImageView mBtnCancel;
    private Thread mThread;
    // Polls every 50 ms while the dialog shows, so the button states follow the paint view
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends when onStop interrupts the thread; onStart starts a new one.
            while (true) {
                try {
                    Thread.sleep(50);
                    // Work is handed to mHandler instead of touching views here, because this code
                    // runs on the polling thread.
                    mHandler.sendMessage(mHandler.obtainMessage());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    };

    public WritePadDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_pad);
        mFrameLayout = (FrameLayout) findViewById(R.id.tablet_view);
        // Size the paint view to the screen
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        int screenHeight = mDisplayMetrics.heightPixels;
        // The PaintView receives the full display size in pixels, not the size of tablet_view.
        mPaintView = new PaintView(mContext, screenWidth, screenHeight);
        mFrameLayout.addView(mPaintView);
        mPaintView.requestFocus();
        mBtnCX = (ImageView) findViewById(R.id.write_pad_chexiao);
        mBtnHF = (ImageView) findViewById(R.id.write_pad_huifu);
        mBtnClear = (ImageView) findViewById(R.id.write_pad_clear);
        mBtnCancel = (ImageView) findViewById(R.id.write_pad_cancel);
        mBtnCX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaintView.undo();
                isbtn1 = false;
            }
        });

        mBtnHF.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPaintView.redo();

            }
        });
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbtn = true;
                isbtn1 = true;
                // The icons switch to their _new look at once. The next poll, within about 50 ms,
                // sets them again from the paint view's lists.
                mBtnClear.setImageResource(R.mipmap.laji_new);
                mBtnHF.setImageResource(R.mipmap.right_new);
                mPaintView.clear(true);

            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog, which leads to onStop and ends the polling
                // thread.
                cancel();
            }
        });
    }

    /**
     * Starts the polling thread on each show; onCreate has run by then, so mPaintView exists for
     * refreshUI's first tick.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The interrupt wakes the sleep with InterruptedException, so run returns. If it lands
        // between sleeps, the next sleep throws at once.
        mThread.interrupt();
    }

    @Override
    public void show() {
        super.show();
        // These attributes are applied after super.show() so they reach the window that show() has
        // just attached. They set bottom gravity, make both dimensions fill the parent and dim
        // whatever lies behind by 0.2.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.dimAmount = 0.2f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Zero padding on the decor view lets the content reach the window edges.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the dialog.
     * refreshUI therefore runs on that thread even though the messages come from the polling
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshUI();
        }
    };

    /**
     * Each button's state follows the paint view. Redo needs a non-empty deletepath. Undo needs a
     * non-empty savepath or a non-zero clear_num. Clear needs a non-empty savepath. For example,
     * with one stroke saved and nothing undone, undo and clear are enabled and redo is disabled.
     */
    public void refreshUI() {
        if (mPaintView.deletepath().size() == 0) {
            mBtnHF.setImageResource(R.mipmap.right_new);
            mBtnHF.setEnabled(false);
        } else if (mPaintView.deletepath().size() != 0) {
            mBtnHF.setImageResource(R.mipmap.right);
            mBtnHF.setEnabled(true);
        }
        if (mPaintView.savepath().size() == 0 && mPaintView.clear_num == 0) {
            mBtnCX.setImageResource(R.mipmap.left_new);
            mBtnCX.setEnabled(false);
        } else {
            mBtnCX.setImageResource(R.mipmap.left);
            mBtnCX.setEnabled(true);
        }
        if (mPaintView.savepath().size() != 0) {
            mBtnClear.setImageResource(R.mipmap.laji);
            mBtnClear.setEnabled(true);
        } else {
            mBtnClear.setImageResource(R.mipmap.laji_new);
            mBtnClear.setEnabled(false);
        }
    }
}
