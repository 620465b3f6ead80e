/*
 * Builds a listening question on top of All_Blank's sub-questions. In the media area it adds a
 * play box and a seek bar handed to a Player, and a timer asks the player to refresh progress
 * every half second until the view leaves the window.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A listening question: the recording (media_url) with a play box and a progress bar over the
 * sub-questions of All_Blank.
 */
public class Audio extends All_Blank {
    /** Moves the progress bar while the recording plays. */
    public Timer mTimer = new Timer();
    private final Player player;
    private final CheckBox cbPlay;

    public Audio(Context context, KnowledgeDto kdto, String type) {
        super(context, kdto, 0, type, null, "");
        LinearLayout media = getMedia();
        cbPlay = new CheckBox(context);
        cbPlay.setText(R.string.play);
        media.addView(cbPlay);
        SeekBar seekBar = new SeekBar(context);
        // Width 0 with weight 1 lets the bar take the row's width left after the play box.
        media.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        player = new Player(kdto.getMedia_url(), seekBar);
        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    player.play();
                } else {
                    player.pause();
                }
            }
        });
        // Timer tasks run on the timer's own thread, so the refresh is posted to the view's UI
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        player.showProgress();
                    }
                });
            }
        }, 500, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once detached; a cancelled Timer cannot be scheduled again, so
        // reattaching leaves the progress still.
        mTimer.cancel();
    }

    public Player getPlayer() {
        return player;
    }

    public CompoundButton getCbPlay() {
        return cbPlay;
    }
}
