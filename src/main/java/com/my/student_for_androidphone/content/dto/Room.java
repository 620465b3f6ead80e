/*
 * Read-only room record: success and message are public, roomNO identifies the room, diff, cataID,
 * ctype, bookid and courseid record the chosen questions, and pk holds the match.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * A PK room (114, 115): its number, its choice of questions and its match.
 */
public class Room {
    public String success, message;
    private String roomNO;
    private String diff;
    private String cataID;
    private String ctype;
    private String bookid;
    private String courseid;
    /**
     * The nested match gives the questions and the opponent's name.
     */
    private PK pk;

    public String getRoomNO() {
        return roomNO;
    }

    public String getDiff() {
        return diff;
    }

    public String getCataID() {
        return cataID;
    }

    public String getCtype() {
        return ctype;
    }

    public String getBookid() {
        return bookid;
    }

    public String getCourseid() {
        return courseid;
    }

    public PK getPk() {
        return pk;
    }
}
