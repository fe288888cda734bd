/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity).
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the player views that hold a MediaPlayer, so all of them can be released at once.
 */
public final class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS =
            Collections.newSetFromMap(new WeakHashMap<>());

    private GSYVideoManager() {
    }

    /** Called by a player view when it starts playing. */
    public static void add(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    /** Releases the MediaPlayer of every player view. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
        PLAYERS.clear();
    }
}
