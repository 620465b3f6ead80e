package com.my.student_for_androidphone.content.dto;

/**
 * A book of the course that has wrong questions in the chosen tab (272).
 */
public class CuotiSubject {
    private String book_id;
    private String book_name;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }
}
