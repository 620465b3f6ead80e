/*
 * Read-only reply holding a user's textbooks, the bought items, role info, two expiry dates and
 * two flags; success and message are public fields read directly, the rest only through getters.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * The textbooks, the bought courses and the module roles of a user (42, 363).
 */
public class BookAndSubjectBuy {
    public String success, message;
    private List<BookDto> bookDtoList;
    /**
     * Bought items are plain strings, not BookDto records like bookDtoList.
     */
    private List<String> buyedList;
    private UserRoleInfo userRoleInfo;
    private String product_out_date;
    private String course_out_date;
    private String isagree;
    private String zyl;

    public List<BookDto> getBookDtoList() {
        return bookDtoList;
    }

    public List<String> getBuyedList() {
        return buyedList;
    }

    public UserRoleInfo getUserRoleInfo() {
        return userRoleInfo;
    }

    public String getProduct_out_date() {
        return product_out_date;
    }

    public String getCourse_out_date() {
        return course_out_date;
    }

    public String getIsagree() {
        return isagree;
    }

    public String getZyl() {
        return zyl;
    }
}
