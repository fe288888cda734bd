/*
 * Process-wide audio player around one MediaPlayer, reached through getPlayer(). play resets the
 * player and prepares the path asynchronously. The prepared listener then starts playback, reports
 * the duration and starts a 10 ms polling Runnable on the main looper, which reports progress,
 * enforces the optional trial limit and signals completion. A single AudioCallback receives every
 * event, so each setAudioCallback call replaces the previous listener.
 */
package com.rallalio.shortvideomaterail.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {

    private MediaPlayer mPlayer;
    private boolean isLooping = false;
    /**
     * Trial limit, measured against the playback position in milliseconds. A value of -1 turns the
     * limit off.
     */
    private int maxPlayTime = 100000000;
    private int mDurationTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioCallback mCallback;
    private String path;

    public void setMaxPlayTime(int maxPlayTime) {
        this.maxPlayTime = maxPlayTime;
    }

    public void setAudioCallback(AudioCallback callback) {
        mCallback = callback;
    }


    /**
     * Polls every 10 ms and reposts itself only while playing. A pause, a trial stop or the end of
     * the track therefore ends the loop, and resume must post it again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int position = mPlayer.getCurrentPosition();
            // Example: with maxPlayTime 30000, a position of 30005 pauses playback and fires
            // playTrial instead of a progress update.
            if (maxPlayTime != -1 && position >= maxPlayTime) {
                pause();
                trialComplete();
            }else {
                progress(position);
            }
            if (position >= mDurationTime) {
                complete();
            }
            if (isPlaying()) {
                mHandler.postDelayed(this, 10);
            }
        }
    };

    private void initMediaPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Looping is applied here, at each prepare, so setLooping takes effect on the next
            // play rather than on the current track.
            mPlayer.setOnPreparedListener(mp -> {
                mPlayer.start();
                mPlayer.setLooping(isLooping);
                mDurationTime = mPlayer.getDuration();
                if (mCallback != null) {
                    mCallback.playDuration(mDurationTime);
                }
                mHandler.post(mRunnable);
            });
            mPlayer.setOnCompletionListener(mp -> complete());
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mCallback!= null){
                    mCallback.playError("error");
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
        }
    }


    private volatile static AudioPlayer sPlayer = null;

    private AudioPlayer() {
        initMediaPlayer();
    }

    public static AudioPlayer getPlayer() {
        if (sPlayer == null) {
            synchronized (AudioPlayer.class) {
                // The field is checked again under the lock and is volatile, so concurrent first
                // calls still create only one instance.
                if (sPlayer == null) {
                    sPlayer = new AudioPlayer();
                }
            }
        }
        return sPlayer;
    }

    public void play(String path) {
        try {
            this.path = path;
            // Rebuilds the MediaPlayer if release() dropped it. reset then returns it to the idle
            // state that setDataSource requires.
            initMediaPlayer();
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.playError(e.getMessage());
            }
        }
    }

    public void pause() {
        if (mPlayer != null && isPlaying()) {
            mPlayer.pause();
        }
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }
    public void resume() {
        if (mPlayer != null && !isPlaying()) {
            mPlayer.start();
            mHandler.post(mRunnable);
        }
    }
    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * Removes pending polls before releasing the player. The instance stays usable, because the
     * next play builds a fresh MediaPlayer.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void complete() {
        if (mCallback != null) {
            mCallback.playComplete();
        }
    }

    private void trialComplete() {
        if (mCallback != null){
            mCallback.playTrial();
        }
    }

    private void progress(int position){
        if (mCallback != null){
            mCallback.playProgress(position,mDurationTime);
        }
    }

    public interface AudioCallback {
        void playComplete();

        void playDuration(int duration);

        void playError(String msg);

        void playTrial();

        void playProgress(int position,int duration);
    }
}
