/*
 * Stand-in for the outside video player library com.shuyu.gsyvideoplayer, which no package
 * registry serves here. Written from this app's calls only (VideoPlayActivity and its layout):
 * a plain player view that hands playback to android.media.MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A video view: a SurfaceView the MediaPlayer draws to, a top bar with a back button and the
 * title, and a fullscreen button at the bottom end. The children are built in code.
 * <p>
 * Playback starts with {@link #startPlayLogic()} and does not wait for the surface: the display is
 * attached whenever the surface exists. {@link #getUrl()}, {@link #getTitle()},
 * {@link #getPlayState()} and {@link #isPlaying()} tell what the view was given and where it is.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final String TAG = "StandardGSYVideoPlayer";

    /** Nothing set up or started yet. */
    public static final int STATE_IDLE = 0;
    /** The MediaPlayer is preparing the source. */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    /** Played to the end without looping. */
    public static final int STATE_COMPLETED = 4;
    /** The source could not be opened or played. */
    public static final int STATE_ERROR = 5;
    /** The MediaPlayer was released. */
    public static final int STATE_RELEASED = 6;

    private SurfaceView surfaceView;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private VideoAllCallBack videoAllCallBack;

    private String url;
    private String title;
    private boolean looping;
    private boolean needOrientationUtils = true;
    private boolean touchWidget = true;
    /** Set by onVideoPause, so a source prepared while paused does not start on its own. */
    private boolean pausedByHost;
    private int playState = STATE_IDLE;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    private void buildViews(Context context) {
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                attachDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                attachDisplay(null);
            }
        });
        // A tap on the picture pauses or resumes when touch control is on.
        surfaceView.setOnClickListener(v -> {
            if (!touchWidget) {
                return;
            }
            if (playState == STATE_PLAYING) {
                onVideoPause();
            } else if (playState == STATE_PAUSED) {
                onVideoResume();
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        topBar.setPadding(pad, pad, pad, pad);

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setContentDescription("返回");
        topBar.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = pad;
        topBar.addView(titleTextView, titleParams);

        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(getEnlargeImageRes());
        fullscreenButton.setContentDescription("全屏");
        LayoutParams fullParams = new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END);
        fullParams.setMargins(pad, pad, pad, pad);
        addView(fullscreenButton, fullParams);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the source and the title shown in the top bar. Any earlier playback is released.
     * The stand-in keeps no cache, so {@code cacheWithPlay} is ignored.
     *
     * @return false when the url is empty
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        playState = STATE_IDLE;
        return !TextUtils.isEmpty(url);
    }

    /**
     * Opens the source in a new MediaPlayer and starts it once prepared (unless paused by
     * {@link #onVideoPause()} meanwhile).
     */
    public void startPlayLogic() {
        release();
        if (TextUtils.isEmpty(url)) {
            playState = STATE_ERROR;
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        GSYVideoManager.register(this);
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            player.setOnPreparedListener(this::onPrepared);
            player.setOnCompletionListener(mp -> {
                if (mp != mediaPlayer) {
                    return;
                }
                playState = STATE_COMPLETED;
                if (videoAllCallBack != null) {
                    videoAllCallBack.onCompletion(url);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) {
                    onPlayError(what, extra);
                }
                return true;
            });
            player.setDataSource(url);
            player.setLooping(looping);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            playState = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + url, e);
            onPlayError(0, 0);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        if (pausedByHost) {
            playState = STATE_PAUSED;
        } else {
            mp.start();
            playState = STATE_PLAYING;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url);
        }
    }

    private void onPlayError(int what, int extra) {
        playState = STATE_ERROR;
        if (videoAllCallBack != null) {
            videoAllCallBack.onError(url, what, extra);
        }
    }

    private void attachDisplay(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            Log.w(TAG, "cannot attach the display", e);
        }
    }

    /** Pauses playback (the host screen went to the background). */
    public void onVideoPause() {
        pausedByHost = true;
        if (playState == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            playState = STATE_PAUSED;
        }
    }

    /** Resumes playback paused by {@link #onVideoPause()}. */
    public void onVideoResume() {
        pausedByHost = false;
        if (playState == STATE_PAUSED && mediaPlayer != null) {
            mediaPlayer.start();
            playState = STATE_PLAYING;
        }
    }

    /**
     * Releases the MediaPlayer; {@link #startPlayLogic()} opens a new one.
     * {@link GSYVideoManager#releaseAllVideos()} calls this for every live player.
     */
    public void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        GSYVideoManager.unregister(this);
        if (player == null) {
            return;
        }
        try {
            player.release();
        } catch (Exception e) {
            Log.w(TAG, "release failed", e);
        }
        playState = STATE_RELEASED;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(looping);
            } catch (Exception e) {
                Log.w(TAG, "setLooping failed", e);
            }
        }
    }

    /**
     * Whether the player should rotate the screen itself. The stand-in has no rotation helper;
     * the flag is only kept.
     */
    public void setNeedOrientationUtils(boolean need) {
        this.needOrientationUtils = need;
    }

    /** Whether a tap on the picture pauses and resumes. */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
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

    /** Icon of the fullscreen button while in fullscreen. */
    public int getShrinkImageRes() {
        return android.R.drawable.ic_menu_crop;
    }

    /** Icon of the fullscreen button while not in fullscreen. */
    public int getEnlargeImageRes() {
        return android.R.drawable.ic_menu_zoom;
    }

    /** The url given to {@link #setUp}. */
    public String getUrl() {
        return url;
    }

    /** The title given to {@link #setUp}. */
    public String getTitle() {
        return title;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isNeedOrientationUtils() {
        return needOrientationUtils;
    }

    public boolean isTouchWiget() {
        return touchWidget;
    }

    /** One of the STATE_ constants. */
    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    /** The MediaPlayer now in use, or null before start and after release. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The SurfaceView the video is drawn to. */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
