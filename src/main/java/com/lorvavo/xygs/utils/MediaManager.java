/*
 * All state is static and shared by every caller: the player, a pause flag for resume, and a token
 * that counts playSound calls so that deferred reports of replaced clips are dropped. playSound
 * resets or creates the player and starts playback once it is prepared. start, pause, resume and
 * stop act on that same instance, and release drops it so that the next playSound builds a new
 * one. The audio focus helpers share one listener, built lazily from the application context.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lorvavo.commonui.customer.BaseApplication;

/**
 * One shared MediaPlayer for voice clips, local files and URLs alike. A new playSound replaces
 * whatever was playing; audio focus is held through MyAudioFocusChangeListener.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    /**
     * Set only by pause. Because resume acts only while it is true, calling resume after stop,
     * release or a new clip does nothing.
     */
    private static boolean isPause;
    /**
     * Raised by every playSound; the deferred failure report compares its own copy against it.
     */
    private static int playToken;
    private static MyAudioFocusChangeListener focusChangeListener;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener,
                                 MediaPlayer.OnPreparedListener onPreparedListener) {
        playSound(path, onCompletionListener, onPreparedListener, null);
    }

    /**
     * Prepares asynchronously and starts as soon as the source is ready, then calls
     * onPreparedListener. Without an error listener an error resets the player and ends the clip
     * through onCompletionListener. Like the player's own errors, a source that can't be set is
     * reported after this call returns (callers bind list rows while calling it), and not at all
     * once another clip has replaced this one.
     */
    public static void playSound(String path, final MediaPlayer.OnCompletionListener onCompletionListener,
                                 final MediaPlayer.OnPreparedListener onPreparedListener,
                                 final MediaPlayer.OnErrorListener onErrorListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // A reused player has to be reset first, because MediaPlayer accepts setDataSource
            // only in the idle state.
            mMediaPlayer.reset();
        }
        isPause = false;
        // For example, two calls in a row take tokens 4 and 5; a failure posted by the first call
        // then sees 5 and returns.
        final int token = ++playToken;
        final MediaPlayer player = mMediaPlayer;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(onCompletionListener);
        if (onErrorListener != null) {
            player.setOnErrorListener(onErrorListener);
        } else {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset returns the player to idle so the next playSound can set a source.
                    // Returning false makes MediaPlayer go on to call the completion listener.
                    mp.reset();
                    return false;
                }
            });
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A preparation that finishes after release has replaced the player must not start
                // the dropped one.
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            // prepareAsync returns at once; playback starts later in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset leaves the player reusable after a source that could not be set.
            player.reset();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both checks are needed: release may have replaced the player, and another
                    // playSound on the same player raises playToken.
                    if (player != mMediaPlayer || token != playToken) {
                        return;
                    }
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    } else if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(player);
                    }
                }
            });
        }
    }

    public static void start() {
        // Skips a player that is already playing. An IllegalStateException, as from starting a
        // player that is reset or not yet prepared, is logged and ignored.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.start();
                isPause = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void pause() {
        // Only a clip that is really playing gets paused, so isPause marks a real pause and not a
        // stopped player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void stop() {
        if (mMediaPlayer != null) {
            try {
                // stop is called only while playing; reset then runs either way, leaving the
                // player idle for the next playSound.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // With the field null, the next playSound creates a fresh player, and start, pause,
            // resume and stop do nothing until then.
            mMediaPlayer = null;
            isPause = false;
        }
    }

    public static void requestAudioFocus() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            // One listener is reused for every request, so abandonAudioFocus releases the same
            // registration that was made.
            if (focusChangeListener == null) {
                focusChangeListener = new MyAudioFocusChangeListener(BaseApplication.context);
            }
            // A transient gain asks other audio to give way only for a short clip, not for good.
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public static void abandonAudioFocus() {
        AudioManager audioManager = getAudioManager();
        // When focus was never requested there is no listener to abandon.
        if (audioManager != null && focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private static AudioManager getAudioManager() {
        // Without the application context there is no AudioManager, and both focus calls then do
        // nothing.
        if (BaseApplication.context == null) {
            return null;
        }
        return (AudioManager) BaseApplication.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
