/*
 * Stand-in for the player of the bokecc (CC video) SDK, which no registry serves. It is a plain
 * MediaPlayer: the video id given to setVideoPlayInfo is taken as the address to play.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

public class DWMediaPlayer extends MediaPlayer {
    /** Plays the video of this id (here: the address) once prepared. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        try {
            setDataSource(videoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
