/*
 * Read-only chapter record: value and title describe the chapter, and sectionDataList holds its
 * sections as SectionData, the type MyGridAdapter shows as cells.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * A chapter of a book with its sections (85).
 */
public class CharpterData {
    private String value;
    private String title;
    private List<SectionData> sectionDataList;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public List<SectionData> getSectionDataList() {
        return sectionDataList;
    }
}
