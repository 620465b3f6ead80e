/*
 * Read-only match record: success and message give the outcome, knowledgeDtoArrayList holds the
 * match's questions as KnowledgeDto, and student names the opponent; Room carries one as its pk.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * A match (113): its questions and the opponent.
 */
public class PK {
    private String success;
    private String message;
    private ArrayList<KnowledgeDto> knowledgeDtoArrayList;
    private String student;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<KnowledgeDto> getKnowledgeDtoArrayList() {
        return knowledgeDtoArrayList;
    }

    /** The opponent's name. */
    public String getStudent() {
        return student;
    }
}
