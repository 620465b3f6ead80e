/*
 * Mutable record filled on the client for the next request: last_true and last_answer can be set
 * and read, while kid and lastQid have setters only, so here they are written but never read back.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * A sub-answer of the last listening question, sent with the next request.
 */
public class LastQuestion {
    private String last_true, last_answer, kid, lastQid;

    public String getLast_true() {
        return last_true;
    }

    public void setLast_true(String last_true) {
        this.last_true = last_true;
    }

    public String getLast_answer() {
        return last_answer;
    }

    public void setLast_answer(String last_answer) {
        this.last_answer = last_answer;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setLastQid(String lastQid) {
        this.lastQid = lastQid;
    }
}
