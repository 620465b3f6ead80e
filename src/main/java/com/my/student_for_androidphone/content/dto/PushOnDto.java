package com.my.student_for_androidphone.content.dto;

/**
 * Reply to setting the sound and push reminders (83).
 */
public class PushOnDto {
    public String success, message;
}
