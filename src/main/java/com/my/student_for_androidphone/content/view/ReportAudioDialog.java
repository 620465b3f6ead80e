package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.my.student_for_androidphone.content.R;

/**
 * Plays an answer recording in a notice: a tap on the message pauses and resumes it, and the
 * recording stops when the notice closes. The player is static so that the screen below can
 * pause it while hidden.
 */
public class ReportAudioDialog extends MyDialog {
    public static AudioPlayer audioPlayer;

    public ReportAudioDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.notice));
    }

    @Override
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text.isEmpty() ? getContext().getString(R.string.close) : text, listener);
    }

    /** Plays the recording at once; the listener is not called here. */
    public void setAudioRes(String url, DialogInterface.OnClickListener listener) {
        setMessage(getContext().getString(R.string.audio_playing));
        audioPlayer = new AudioPlayer(getContext(), url, null, null);
        findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        super.dismiss();
    }
}
