package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * Uploaded pictures (403): state "0" when it failed, else data holds their addresses.
 */
public class ImgPaths {
    private String state;
    private List<String> data;

    public String getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
