package com.my.student_for_androidphone.content.dto;

/**
 * The report page of a discussion answer (397): state 1 ready, 0 no such task.
 */
public class RenWuTaDiscussReport {
    private int state;
    private Data data;

    public int getState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String htmlurl;

        public String getHtmlurl() {
            return htmlurl;
        }
    }
}
