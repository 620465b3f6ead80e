/*
 * Read-only wrong-question record; ErrorNoteListAdapter shows its title and copies the eight
 * fields from type to yuwencuotiInfo into the intent that opens the explanation screen.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * A wrong question of a page (273), with the page count and the number of wrong questions of its
 * chapter, and what its explanation shows.
 */
public class CuotiInfo {
    private String title;
    private String type;
    private String html;
    /**
     * The same spelling, aswer_html, is the extra key ErrorNoteListAdapter uses for this field.
     */
    private String aswer_html;
    private String stu_answer;
    private String img_html;
    private String fenlei;
    private String topic_text;
    private ArrayList<YuWenCuotiInfo> yuwencuotiInfo;
    /**
     * pageNum and cuotiCount are not passed on by ErrorNoteListAdapter when it opens the
     * explanation.
     */
    private String pageNum;
    private String cuotiCount;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getHtml() {
        return html;
    }

    public String getAswer_html() {
        return aswer_html;
    }

    public String getStu_answer() {
        return stu_answer;
    }

    public String getImg_html() {
        return img_html;
    }

    public String getFenlei() {
        return fenlei;
    }

    public String getTopic_text() {
        return topic_text;
    }

    public ArrayList<YuWenCuotiInfo> getYuwencuotiInfo() {
        return yuwencuotiInfo;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getCuotiCount() {
        return cuotiCount;
    }
}
