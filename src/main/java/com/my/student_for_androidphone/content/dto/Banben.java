package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * One textbook version of a course with its books, as the settings screen lists them.
 */
public class Banben {
    private String id;
    private String name;
    private List<BookDto> bookDtoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookDto> getBookDtoList() {
        return bookDtoList;
    }

    public void setBookDtoList(List<BookDto> bookDtoList) {
        this.bookDtoList = bookDtoList;
    }
}
