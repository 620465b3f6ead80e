/*
 * Plain textbook record with string fields; CeSpinnerAdapter shows bookName as a row's label and
 * parses bookID as the row id, while order can only be read and the other fields can be both set
 * and read.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * One textbook of a course.
 */
public class BookDto {
    private String courseID;
    /**
     * Must hold a decimal number before the book goes into CeSpinnerAdapter, since its getItemId
     * parses it with Long.parseLong.
     */
    private String bookID;
    private String order;
    private String bookName;
    private String jiaocai_name;
    private String jiaocai_type;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getOrder() {
        return order;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getJiaocai_name() {
        return jiaocai_name;
    }

    public void setJiaocai_name(String jiaocai_name) {
        this.jiaocai_name = jiaocai_name;
    }

    public String getJiaocai_type() {
        return jiaocai_type;
    }

    public void setJiaocai_type(String jiaocai_type) {
        this.jiaocai_type = jiaocai_type;
    }
}
