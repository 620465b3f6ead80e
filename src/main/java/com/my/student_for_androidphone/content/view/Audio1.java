package com.my.student_for_androidphone.content.view;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.KnowledgeDto;

/**
 * The listening question of the diagnosis and the pushed practice: the practice room's Audio,
 * whose submit button the screen binds itself.
 */
public class Audio1 extends Audio {
    public Audio1(Context context, KnowledgeDto kdto) {
        super(context, kdto, "");
    }
}
