package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * A section of a chapter: its difficulties ("1".."5" joined with commas, "0" all) and its
 * questions.
 */
public class SectionData {
    private String value;
    private String title;
    private String diffi;
    private String parentid;
    private List<String> orderDataList;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getDiffi() {
        return diffi;
    }

    public String getParentid() {
        return parentid;
    }

    public List<String> getOrderDataList() {
        return orderDataList;
    }
}
