package com.my.student_for_androidphone.content.dto;

/**
 * An uploaded file (395): state "0" when it failed, else data is its address.
 */
public class WenjianPath {
    private String state;
    private String data;

    public String getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
