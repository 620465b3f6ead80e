package com.my.student_for_androidphone.content.view;

import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * The player of a listening question: plays its recording and moves the bar with it.
 */
public class Player {
    private final String url;
    private final SeekBar seekBar;
    private MediaPlayer mediaPlayer;

    public Player(String url, SeekBar seekBar) {
        this.url = url;
        this.seekBar = seekBar;
    }

    /** Starts (the first time it prepares the recording). */
    public void play() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                seekBar.setMax(mediaPlayer.getDuration());
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Moves the bar to where the recording is. */
    public void showProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }
    }
}
