package com.my.student_for_androidphone.content.dto;

/**
 * An EventBus event carrying one message, such as "重启应用".
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
