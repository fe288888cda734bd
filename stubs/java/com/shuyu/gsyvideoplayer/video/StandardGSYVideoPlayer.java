/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity and its layout):
 * a plain player view that hands playback to android.media.MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A video view: a SurfaceView the MediaPlayer draws to, a top bar with a back button and the
 * title, and a fullscreen button at the bottom end, built in code.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;

    /** The surface's holder while it exists. */
    private SurfaceHolder surface;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean looping;
    private String url;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(getEnlargeImageRes());
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Takes the source and shows the title; false when there is no url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return url != null && !url.isEmpty();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The host activity turns the screen itself; this stand-in has no orientation helper. */
    public void setNeedOrientationUtils(boolean need) {
    }

    /** This stand-in has no touch gestures (seek, volume) to switch. */
    public void setIsTouchWiget(boolean touch) {
    }

    /** No playback events are reported by this stand-in. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /** Starts playing the url given to setUp once the MediaPlayer has prepared it. */
    public void startPlayLogic() {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        GSYVideoManager.add(this);
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            if (surface != null) {
                player.setDisplay(surface);
            }
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("StandardGSYVideoPlayer", "cannot play " + url, e);
            release();
        }
    }

    public void onVideoPause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onVideoResume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Frees the MediaPlayer; startPlayLogic makes a new one. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public int getEnlargeImageRes() {
        return android.R.drawable.ic_menu_zoom;
    }

    public int getShrinkImageRes() {
        return android.R.drawable.ic_menu_crop;
    }
}
