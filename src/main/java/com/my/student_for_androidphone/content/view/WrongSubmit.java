package com.my.student_for_androidphone.content.view;

/**
 * The answer entry of a wrong question; the entry screen only declares one.
 */
public class WrongSubmit {
}
