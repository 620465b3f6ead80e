/*
 * Read-only sub-question record with nine string fields, each with one getter and no setter;
 * fenlei, answer, answer_num and html use the same names as on KnowledgeDto.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * A sub-question of a listening, video or cloze question.
 */
public class EnglishSub {
    private String id, pid, kids, score, fenlei, df, answer, answer_num, html;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getKids() {
        return kids;
    }

    public String getScore() {
        return score;
    }

    public String getFenlei() {
        return fenlei;
    }

    /** The difficulty, or null. */
    public String getDf() {
        return df;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public String getHtml() {
        return html;
    }
}
