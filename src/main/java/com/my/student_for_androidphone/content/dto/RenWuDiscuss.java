/*
 * Read-only reply where state and message report the outcome and the nested Data holds the
 * discussion topic, read as getData().getDiscussTheme().
 */
package com.my.student_for_androidphone.content.dto;

/**
 * The topic of a discussion task (396); state 1 when found.
 */
public class RenWuDiscuss {
    private int state;
    private String message;
    private Data data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String discussTheme;

        public String getDiscussTheme() {
            return discussTheme;
        }
    }
}
