/*
 * A button that records from the microphone while it is held. ACTION_DOWN starts a MediaRecorder
 * that writes AMR-NB to a file named after the press time. ACTION_UP or ACTION_CANCEL stops the
 * recorder and reports to the listener. The fields recorder, path and start carry one recording
 * from press to release, and recorder is null whenever no recording is running.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;

import java.io.File;

/**
 * Hold to record, release to finish: the recording goes to a new file under ConstantSet.LOCALFILE
 * and the listener gets its length and path ("" when recording failed or was under a second).
 */
public class AudioRecorderButton extends Button {
    public interface AudioFinishRecorderListenter {
        void onFinish(float seconds, String FilePath);
    }

    private AudioFinishRecorderListenter listener;
    private MediaRecorder recorder;
    private String path;
    private long start;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.recorder_normal);
    }

    public void setAudioFinishRecorderListenter(AudioFinishRecorderListenter listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setText(R.string.recorder_recording);
            start = System.currentTimeMillis();
            try {
                new File(ConstantSet.LOCALFILE).mkdirs();
                // The name is start in milliseconds. For example, start 123456 gives LOCALFILE +
                // "123456.amr", so two presses in the same millisecond would write the same file.
                path = ConstantSet.LOCALFILE + start + ".amr";
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(path);
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                // A failed prepare or start leaves recorder null, so the release that follows
                // reports "".
                recorder = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setText(R.string.recorder_normal);
            // For example, a release after 850 ms gives 0.85 seconds, which is under 1, so the
            // listener gets the length with path "".
            float seconds = (System.currentTimeMillis() - start) / 1000f;
            boolean saved = recorder != null && seconds >= 1;
            try {
                if (recorder != null) {
                    // MediaRecorder.stop throws when no audio data was captured. The catch then
                    // marks the file as not saved.
                    recorder.stop();
                    recorder.release();
                }
            } catch (Exception e) {
                saved = false;
            }
            recorder = null;
            if (listener != null) {
                listener.onFinish(seconds, saved ? path : "");
            }
        }
        // Returning true keeps this view receiving the UP or CANCEL event that ends the recording.
        return true;
    }
}
