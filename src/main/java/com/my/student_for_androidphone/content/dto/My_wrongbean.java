package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a book that have wrong questions (398).
 */
public class My_wrongbean {
    private List<WrongData> data = new ArrayList<WrongData>();

    public List<WrongData> getData() {
        return data;
    }

    /** A chapter with the number of its wrong questions. */
    public static class WrongData {
        private String id;
        private String name;
        private String count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }
    }
}
