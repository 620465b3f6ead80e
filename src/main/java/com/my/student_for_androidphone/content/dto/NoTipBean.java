package com.my.student_for_androidphone.content.dto;

/**
 * Reply to "don't show the guide again" (404).
 */
public class NoTipBean {
    private int success;
    public String message;

    public int getSuccess() {
        return success;
    }
}
