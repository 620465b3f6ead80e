package com.my.student_for_androidphone.content.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * A countdown on a button: while it runs the button is disabled, shows the seconds left in the
 * format (such as "%sS") on the counting background; at the end it is enabled again with the end
 * text on the normal background.
 */
public class MyCountDownTimer {
    private final int seconds;
    private final String format, endText;
    private final int normalBg, countingBg;
    private Button button;
    private CountDownTimer timer;

    public MyCountDownTimer(int seconds, String format, String endText, int normalBg, int countingBg) {
        this.seconds = seconds;
        this.format = format;
        this.endText = endText;
        this.normalBg = normalBg;
        this.countingBg = countingBg;
    }

    /** The button the countdown shows on; with null the countdown does nothing. */
    public void autoHandleWhenActivityCreate(Button button) {
        this.button = button;
    }

    public void autoHandleRequestStartTimer() {
        if (button == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        button.setEnabled(false);
        button.setBackgroundResource(countingBg);
        button.setText(String.format(format, seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.format(format, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(endText);
                button.setBackgroundResource(normalBg);
            }
        }.start();
    }

    /** Stops the countdown and lets the button go with its screen. */
    public void autoHandleWhenActivityDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        button = null;
    }
}
