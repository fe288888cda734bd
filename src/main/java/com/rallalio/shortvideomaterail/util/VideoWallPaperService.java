/*
 * Plays a chosen local video as a live wallpaper. `startWallPaper` saves the path in a private
 * preferences file and opens the system preview for this service. Each engine reads that path back
 * when its surface is created, which means it is read once per surface. The engine prepares a
 * muted, looping `MediaPlayer` in the background and starts it once it is both prepared and
 * visible. It pauses the player when hidden and releases it when the surface or engine goes away.
 * The `mediaPlayer` and `prepared` fields are the engine's only shared state, and `releasePlayer`
 * always resets both.
 */
package com.rallalio.shortvideomaterail.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.rallalio.mylibrary.util.ToastUtils;

/**
 * Live wallpaper that loops a local video file, muted, on the wallpaper surface. The file is the
 * one {@link #startWallPaper} stored last.
 */
public class VideoWallPaperService extends WallpaperService {

    private static final String TAG = "VideoWallPaperService";
    /** Preferences file holding the video path. */
    public static final String PREFS_NAME = "video_wallpaper";
    /** Key of the video path in {@link #PREFS_NAME}. */
    public static final String KEY_PATH = "path";

    /**
     * Stores the video path, then opens the system's live-wallpaper preview for this service.
     * Where that screen is missing, the general live-wallpaper chooser opens instead; where both
     * are missing, a toast says so.
     */
    public static void startWallPaper(Context context, String path) {
        // `apply()` updates the in-memory preferences at once and writes to disk in the
        // background, so the path is saved before the preview screen is asked to open.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_PATH, path)
                .apply();

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming this service's component makes the system preview open directly on this wallpaper
        // instead of a list.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallPaperService.class));
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a context
        // that is not an `Activity`, such as a service or the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback for devices with no handler for the direct preview: the user picks this
            // wallpaper from the general list instead.
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(chooser);
            } catch (ActivityNotFoundException e2) {
                // Last resort. No exception leaves this method, so callers get no signal beyond
                // the toast.
                ToastUtils.show("无法打开动态壁纸设置");
            }
        }
    }

    @Override
    public Engine onCreateEngine() {
        // A new engine is created per request, so the preview and the active wallpaper can each
        // hold their own player at the same time.
        return new VideoEngine();
    }

    /**
     * Plays the stored file on its surface: started while visible, paused while hidden, released
     * with the surface.
     */
    class VideoEngine extends Engine {

        /**
         * Null when no path is stored, when setup failed, or after release.
         */
        private MediaPlayer mediaPlayer;
        /**
         * True only between the prepared callback and the next release. It gates `start` and
         * `pause` in `onVisibilityChanged`.
         */
        private boolean prepared;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The surface can be created again for the same engine. Releasing first keeps only one
            // player per engine.
            releasePlayer();
            String path = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_PATH, null);
            // Covers both "never stored" (null) and an empty path. No player is created, so the
            // wallpaper shows nothing.
            if (TextUtils.isEmpty(path)) {
                Log.w(TAG, "no video path stored");
                return;
            }
            MediaPlayer player = new MediaPlayer();
            // Assigned before any callback can fire, so the prepared listener can compare by
            // identity.
            mediaPlayer = player;
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.setOnPreparedListener(mp -> {
                    // A callback from a player that was since released or replaced is ignored. It
                    // must not flip `prepared` or start the old player.
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    // If the wallpaper is hidden when preparation ends, `prepared` is still set,
                    // so the next `onVisibilityChanged(true)` starts playback.
                    if (isVisible()) {
                        mp.start();
                    }
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    Log.w(TAG, "playback error " + what + "/" + extra);
                    // Returning true marks the error as handled, so `MediaPlayer` does not go on
                    // to call a completion listener.
                    return true;
                });
                // Returns at once. The player becomes usable only when the prepared listener runs
                // on a later callback.
                player.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "cannot play " + path, e);
                // `setDataSource` and `setSurface` can throw, for example on an unreadable path.
                // Releasing leaves `mediaPlayer` null so later visibility changes are no-ops.
                releasePlayer();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Visibility changes before preparation are ignored, and the prepared listener checks
            // `isVisible()` itself instead.
            if (mediaPlayer == null || !prepared) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player is released before the surface is handed back, so it never draws to a
            // destroyed surface.
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            releasePlayer();
            super.onDestroy();
        }

        private void releasePlayer() {
            // The field is cleared before `release()`, so any late callback from the old player
            // fails the identity check in the prepared listener. Release failures are only logged.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    Log.w(TAG, "release failed", e);
                }
            }
        }
    }
}
