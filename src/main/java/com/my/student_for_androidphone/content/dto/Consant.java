package com.my.student_for_androidphone.content.dto;

/**
 * Request codes of the screens that answer with attachments.
 */
public class Consant {
    /** The file picker's request. */
    public static int REQUESTCODE_FROM_ACTIVITY = 1000;
}
