package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a set or a match. answer holds the right answer; a question with several blanks
 * or sub-questions has one answer per blank joined by "#", and answer_num is the number of
 * options of each choice.
 */
public class KnowledgeDto implements Serializable {
    private String success;
    private String question_type;
    private String catalog_id;
    private String knowledge_id;
    private String exerciseId;
    private String fenlei;
    private String course_id;
    private String html;
    private String topic_html;
    private String analysis_html;
    private String answer_biaozhun_html;
    private String answer;
    private String answer_num;
    private String student_answer;
    private String defficulty_level;
    private int zhenduan_id;
    private String examCode;
    private String lastQid;
    private String nextDf;
    /** The video (cc id) of a video question, the recording of an audio question. */
    private String media_url;
    private List<EnglishAnswer> englishAnswerList;
    /** The sub-questions of a listening, video or cloze question, one per part of the answer. */
    private List<EnglishSub> englishSubList;

    public String getSuccess() {
        return success;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getFenlei() {
        return fenlei;
    }

    public String getCourse_id() {
        return course_id;
    }

    /** The question page. */
    public String getHtml() {
        return html;
    }

    public String getTopic_html() {
        return topic_html;
    }

    public String getAnalysis_html() {
        return analysis_html;
    }

    /** The model answer page of a writing question. */
    public String getAnswer_biaozhun_html() {
        return answer_biaozhun_html;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public String getStudent_answer() {
        return student_answer;
    }

    public String getDefficulty_level() {
        return defficulty_level;
    }

    public int getZhenduan_id() {
        return zhenduan_id;
    }

    public String getExamCode() {
        return examCode;
    }

    public String getLastQid() {
        return lastQid;
    }

    public String getNextDf() {
        return nextDf;
    }

    public String getMedia_url() {
        return media_url;
    }

    /** The answers saved earlier, one per sub-question. */
    public List<EnglishAnswer> getEnglishAnswerList() {
        return englishAnswerList;
    }

    public List getEnglishSubList() {
        return englishSubList;
    }
}
