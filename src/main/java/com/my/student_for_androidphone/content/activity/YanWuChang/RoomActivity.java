package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.os.Bundle;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.Const;

/**
 * A PK room in its plainest form: the room that the arena created or joined (Const.YANWUCHANG_ROOM)
 * with its number and the questions of its match.
 */
public class RoomActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_pk);
        ((TextView) findViewById(R.id.tv_pk)).setText(getString(R.string.ywc_room_info,
                Const.YANWUCHANG_ROOM.getRoomNO(), Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()));
    }
}
