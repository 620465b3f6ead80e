/*
 * Adds a video above the All_Blank sub-questions. The constructor puts a SurfaceView 300 pixels
 * high and a play button into getMedia(). The button toggles the DWMediaPlayer. While it plays, a
 * tap pauses it and shows the play image; otherwise the video is prepared from media_url on first
 * use, started, and the pause image shown. getPlayer and getPlayOp give the screen the player and
 * the button.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

/**
 * A video question: the video (media_url, played by the video SDK) with a play/pause button over
 * the sub-questions of All_Blank.
 */
public class Video extends All_Blank {
    private final DWMediaPlayer player = new DWMediaPlayer();
    private final ImageView playOp;
    /**
     * Set only after prepare succeeds, so a failed prepare is tried again on the next tap.
     */
    private boolean prepared;

    public Video(Context context, final KnowledgeDto kdto, String type) {
        super(context, kdto, 0, type, null, "");
        LinearLayout media = getMedia();
        SurfaceView surface = new SurfaceView(context);
        media.addView(surface, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 300));
        playOp = new ImageView(context);
        playOp.setImageResource(R.drawable.btn_play);
        media.addView(playOp);
        playOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    playOp.setImageResource(R.drawable.btn_play);
                    return;
                }
                try {
                    if (!prepared) {
                        player.setVideoPlayInfo(kdto.getMedia_url(), "", "", getContext());
                        player.prepare();
                        prepared = true;
                    }
                    player.start();
                    playOp.setImageResource(R.drawable.btn_pause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public DWMediaPlayer getPlayer() {
        return player;
    }

    public ImageView getPlayOp() {
        return playOp;
    }
}
