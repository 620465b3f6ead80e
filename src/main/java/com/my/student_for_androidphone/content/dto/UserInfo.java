/*
 * A data holder that DataService.parse fills with Gson from a server JSON reply. Each field takes
 * the JSON key of exactly the same name, and a key missing from the reply leaves its field null.
 * There are only getters, so values come only from parsing.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * A user's profile (6, 7, 40), and the reply of the login (394) and other account calls.
 */
public class UserInfo {
    /**
     * These two are public and also have getters, so code may read them either way; DataService
     * separately keeps the last success in its own static field.
     */
    public String success, message;
    private String nick;
    private String level;
    private String fendoubi;
    private String zuanshi;
    private String pic;
    private String student_name;
    private String username;
    private String pic_name;
    private String jingyan;
    private String xueduan;
    private String guide;
    private String sid;
    private String state;
    /**
     * Gson matches keys by field name, case included and with no annotations here, so renaming any
     * field (for example userID to userId) makes that value stay null.
     */
    private String userID;
    private String perfect;
    private String birthday;
    private String sex;
    private String city;
    private String schoolname;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getNick() {
        return nick;
    }

    public String getLevel() {
        return level;
    }

    public String getFendoubi() {
        return fendoubi;
    }

    public String getZuanshi() {
        return zuanshi;
    }

    public String getPic() {
        return pic;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getUsername() {
        return username;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getJingyan() {
        return jingyan;
    }

    public String getXueduan() {
        return xueduan;
    }

    public String getGuide() {
        return guide;
    }

    public String getSid() {
        return sid;
    }

    public String getState() {
        return state;
    }

    public String getUserID() {
        return userID;
    }

    public String getPerfect() {
        return perfect;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    /** The province code. */
    public String getCity() {
        return city;
    }

    public String getSchoolname() {
        return schoolname;
    }
}
