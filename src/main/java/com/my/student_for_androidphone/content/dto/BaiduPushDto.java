package com.my.student_for_androidphone.content.dto;

/**
 * Reply to the push registration (71).
 */
public class BaiduPushDto {
    private String success;

    public String getSuccess() {
        return success;
    }
}
