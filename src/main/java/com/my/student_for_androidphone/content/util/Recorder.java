package com.my.student_for_androidphone.content.util;

/**
 * A recording: its length in seconds and its file ("" when nothing was saved).
 */
public class Recorder {
    private float seconds;
    private String filePath;

    public Recorder(float seconds, String filePath) {
        this.seconds = seconds;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
