package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the practice screen hands its report: the answers page by page, the score rows, and each
 * page's question and analysis pages (question_html_key, analysis_html_key).
 */
public class En_Intent implements Serializable {
    private ArrayList<List<EnglishAnswer>> allAnswer;
    private ArrayList<ArrayList<String>> scoreResultAL;
    private ArrayList<Map<String, String>> question_analysis_ResultAL;

    public ArrayList<List<EnglishAnswer>> getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(ArrayList<List<EnglishAnswer>> allAnswer) {
        this.allAnswer = allAnswer;
    }

    public ArrayList<ArrayList<String>> getScoreResultAL() {
        return scoreResultAL;
    }

    public void setScoreResultAL(ArrayList<ArrayList<String>> scoreResultAL) {
        this.scoreResultAL = scoreResultAL;
    }

    public ArrayList<Map<String, String>> getQuestion_analysis_ResultAL() {
        return question_analysis_ResultAL;
    }

    public void setQuestion_analysis_ResultAL(ArrayList<Map<String, String>> question_analysis_ResultAL) {
        this.question_analysis_ResultAL = question_analysis_ResultAL;
    }
}
