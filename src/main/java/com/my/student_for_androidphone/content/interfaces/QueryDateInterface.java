package com.my.student_for_androidphone.content.interfaces;

/**
 * Callback asking an implementer to refresh with any number of untyped arguments.
 */
public interface QueryDateInterface {
    void refresh(Object... param);
}
