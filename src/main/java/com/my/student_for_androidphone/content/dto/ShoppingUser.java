package com.my.student_for_androidphone.content.dto;

/**
 * Whether the shop is open for the user, and its address (391).
 */
public class ShoppingUser {
    public String success, message;
    private String shopFlag;
    private String mUrl;

    public String getShopFlag() {
        return shopFlag;
    }

    public String getmUrl() {
        return mUrl;
    }
}
