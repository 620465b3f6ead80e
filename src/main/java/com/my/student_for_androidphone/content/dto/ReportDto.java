/*
 * One reply shape shared by many requests, so each reply fills only its own fields and the rest
 * stay unset; success and message are public, and every other field is read only through its
 * getter.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * A general reply: version and push flags (64), unread messages (46), update check (358/359),
 * a report page (309, 327: htmlurl, htmlurl_js, level) and a scored set (264: qid, did).
 */
public class ReportDto {
    public String success, message;
    private String a_code;
    private String a_url;
    private String pushon;
    private String state;
    private String weiduCount;
    private String version_no;
    private String comment;
    /**
     * haslatest and isforce are ints, so a reply that leaves them out reads them as 0, whereas a
     * missing String field reads as null.
     */
    private int haslatest;
    private int isforce;
    private String htmlurl, htmlurl_js, level, qid, did;

    public String getHtmlurl() {
        return htmlurl;
    }

    public String getHtmlurl_js() {
        return htmlurl_js;
    }

    public String getLevel() {
        return level;
    }

    public String getQid() {
        return qid;
    }

    public String getDid() {
        return did;
    }

    public String getA_code() {
        return a_code;
    }

    public String getA_url() {
        return a_url;
    }

    public String getPushon() {
        return pushon;
    }

    public String getState() {
        return state;
    }

    public String getWeiduCount() {
        return weiduCount;
    }

    public String getVersion_no() {
        return version_no;
    }

    public String getComment() {
        return comment;
    }

    public int getHaslatest() {
        return haslatest;
    }

    public int getIsforce() {
        return isforce;
    }

}
