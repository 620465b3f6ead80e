package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

/**
 * The student's answer to a question or sub-question and how it was judged: result "1" right,
 * "0" wrong, "2" partly right (Const.RESULT_*); complete once every part is answered.
 */
public class EnglishAnswer implements Serializable {
    private String userID;
    private String answer = "";
    private String result = "";
    private String fenlei;
    private String exerciseId;
    /** The knowledge point of the question. */
    private String kids;
    private boolean complete;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }
}
