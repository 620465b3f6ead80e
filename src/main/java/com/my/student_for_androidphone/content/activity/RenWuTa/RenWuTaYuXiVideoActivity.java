/*
 * Plays one video given by its cc_id. onCreate gives the video to the player and prepares it
 * asynchronously; the player draws on the SurfaceView once the surface exists and starts as soon
 * as preparation ends. The button switches between pause and play, onPause pauses playback, and
 * onDestroy releases the player.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * Plays a video of a task or report (its cc_id) through the video SDK; the title is the
 * knowledge point's name (zsdName) when given.
 */
public class RenWuTaYuXiVideoActivity extends BaseActivity {
    /**
     * One player serves the whole life of the activity and is released in onDestroy.
     */
    private final DWMediaPlayer player = new DWMediaPlayer();
    private Button btnPlay;
    /**
     * Set only by the prepared listener; before it is set, a tap on the button does nothing.
     */
    private boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_video_play);
        if (getIntent().getStringExtra("zsdName") != null) {
            setTitle(getIntent().getStringExtra("zsdName"));
        }
        SurfaceView surface = (SurfaceView) findViewById(R.id.sv_video);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display is attached when the surface is created, which can happen after
                // preparation has already started.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        btnPlay = (Button) findViewById(R.id.btn_play);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Playback starts by itself once the player is prepared, with no tap needed.
                play();
            }
        });
        try {
            player.setVideoPlayInfo(getIntent().getStringExtra("cc_id"), "", "", this);
            player.prepareAsync();
        } catch (IllegalStateException e) {
            showToast(getString(R.string.video_failed));
        }
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the video plays, a tap pauses it and relabels the button "play"; otherwise
                // a tap resumes, but only after preparation.
                if (player.isPlaying()) {
                    player.pause();
                    btnPlay.setText(R.string.play);
                } else if (prepared) {
                    play();
                }
            }
        });
    }

    /**
     * Keeps the button label in step with playback: starting always relabels the button "pause".
     */
    private void play() {
        player.start();
        btnPlay.setText(R.string.pause);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground and does not resume by itself on
        // return.
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setText(R.string.play);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing before the superclass call frees the player; the instance must not be used
        // afterwards.
        player.release();
        super.onDestroy();
    }
}
