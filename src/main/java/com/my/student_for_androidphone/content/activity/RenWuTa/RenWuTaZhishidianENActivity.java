package com.my.student_for_androidphone.content.activity.RenWuTa;

/**
 * An English or paper task's adaptive questions: the same sequence as RenWuTaZhishidianActivity.
 */
public class RenWuTaZhishidianENActivity extends RenWuTaZhishidianActivity {
}
