package com.my.student_for_androidphone.content.view;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.KnowledgeDto;

/**
 * The video question of the diagnosis and the pushed practice: the practice room's Video, whose
 * submit button the screen binds itself.
 */
public class Video1 extends Video {
    public Video1(Context context, KnowledgeDto kdto) {
        super(context, kdto, "");
    }
}
