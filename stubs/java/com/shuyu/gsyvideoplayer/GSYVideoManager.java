/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity).
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the player views that hold a MediaPlayer, so all of them can be released at once.
 */
public final class GSYVideoManager {

    /** Weak keys, so a player view that is gone does not stay here. */
    private static final Set<StandardGSYVideoPlayer> LIVE_PLAYERS =
            Collections.newSetFromMap(new WeakHashMap<>());

    private GSYVideoManager() {
    }

    /**
     * Releases the MediaPlayer of every live player view.
     */
    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players;
        synchronized (LIVE_PLAYERS) {
            players = new ArrayList<>(LIVE_PLAYERS);
            LIVE_PLAYERS.clear();
        }
        for (StandardGSYVideoPlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
    }

    /** Called by a player view when it creates its MediaPlayer. */
    public static void register(StandardGSYVideoPlayer player) {
        synchronized (LIVE_PLAYERS) {
            LIVE_PLAYERS.add(player);
        }
    }

    /** Called by a player view when it releases its MediaPlayer. */
    public static void unregister(StandardGSYVideoPlayer player) {
        synchronized (LIVE_PLAYERS) {
            LIVE_PLAYERS.remove(player);
        }
    }

    /** The number of player views that hold a MediaPlayer now. */
    public static int livePlayerCount() {
        synchronized (LIVE_PLAYERS) {
            return LIVE_PLAYERS.size();
        }
    }
}
