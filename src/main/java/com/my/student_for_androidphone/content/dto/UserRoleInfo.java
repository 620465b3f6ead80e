package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * What each module (index 0 to 8) allows the user: useful "0" none, "1" open, "2" a number of uses, "3" until a date.
 */
public class UserRoleInfo {
    private String user_type;
    private List<String> useful;
    private List<String> count;
    private List<String> out_time;

    public String getUser_type() {
        return user_type;
    }

    public List<String> getUseful() {
        return useful;
    }

    public List<String> getCount() {
        return count;
    }

    public List<String> getOut_time() {
        return out_time;
    }
}
