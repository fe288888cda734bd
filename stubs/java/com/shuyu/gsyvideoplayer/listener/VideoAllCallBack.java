/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity).
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Playback events of a player view; the app only clears it (passes null), so it declares none.
 */
public interface VideoAllCallBack {
}
