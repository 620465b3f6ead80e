package com.my.student_for_androidphone.content.dto;

/**
 * The number of tasks in the task tower (65).
 */
public class RenwutaMessageCountDto {
    public String success, message;
    private String zongshu;

    public String getZongshu() {
        return zongshu;
    }
}
