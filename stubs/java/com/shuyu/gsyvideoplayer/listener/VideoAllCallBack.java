/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity).
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Playback events of a {@link com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer}. Every
 * method has an empty default, so a caller overrides only what it needs.
 */
public interface VideoAllCallBack {

    /** The media is prepared and playback starts. */
    default void onPrepared(String url) {
    }

    /** The media played to its end (never called while looping). */
    default void onCompletion(String url) {
    }

    /** The media could not be opened or played. */
    default void onError(String url, int what, int extra) {
    }
}
