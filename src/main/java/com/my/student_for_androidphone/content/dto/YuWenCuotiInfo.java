package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

/**
 * One blank of a reading or listening question: its answer and the student's; type "1" marks a
 * question of several blanks.
 */
public class YuWenCuotiInfo implements Serializable {
    private String answer;
    private String my_answer;
    private String type;

    public String getAnswer() {
        return answer;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public String getType() {
        return type;
    }
}
