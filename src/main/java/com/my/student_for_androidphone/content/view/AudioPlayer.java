package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plays a recording (an address or a file): it prepares in the background and starts when ready,
 * shows the length in the time view, and stops the animation at the end. Made without a time
 * view, it starts by itself once prepared.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public boolean isPrepared = false;
    public boolean isPlaying = false;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final AnimationDrawable animation;
    private final TextView time;

    public AudioPlayer(Context context, String url, ImageView view, AnimationDrawable animation, TextView time) {
        this.animation = animation;
        this.time = time;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioPlayer(Context context, String url, ImageView view, AnimationDrawable animation) {
        this(context, url, view, animation, null);
        isPlaying = true;
    }

    /** Starts, or starts once prepared. */
    public void play() {
        isPlaying = true;
        if (isPrepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        isPlaying = false;
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (animation != null) {
            animation.stop();
        }
    }

    public void stop() {
        pause();
        mediaPlayer.release();
        isPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        if (time != null) {
            time.setText(mp.getDuration() / 1000 + "\"");
        }
        if (isPlaying) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        if (animation != null) {
            animation.stop();
        }
    }
}
