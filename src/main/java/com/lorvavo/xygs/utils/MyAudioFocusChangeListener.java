/*
 * Reacts to audio focus changes for playback driven through MediaManager. A lasting loss releases
 * the player and gives up focus, a short loss pauses, and a duckable loss halves the music stream
 * volume. Regaining focus undoes whichever of those came last. Each callback stores its
 * focusChange in mPreviousState after handling it, so the gain branch sees the state that came
 * before.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * description： 声音焦点管理类
 */
public class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    /**
     * 当前VOL
     */
    private int mOriginalVol;
    /**
     * 上一次状态
     */
    private int mPreviousState;
    /**
     * 是否应该start
     */
    private boolean mShouldStart = true;

    public MyAudioFocusChangeListener(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handlerAudioFocus(focusChange);
        mPreviousState = focusChange;
    }

    private void handlerAudioFocus(int focusChange) {
        //获取当前VOL
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            // The volume is captured only on losses, before any change. On a duck, the halving
            // therefore uses the pre-duck level, and a later gain restores it: 10 becomes 5, then
            // back to 10.
            mOriginalVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS://长时间丢失焦点,播放器永久释放
                MediaManager.release();
                audioManager.abandonAudioFocus(this);//放弃焦点
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://短时间丢失焦点，播放器暂停
                MediaManager.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //可以继续播放，但是声音需要小点
                // Integer halving: a volume of 9 becomes 4, and 1 becomes 0.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginalVol / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            case AudioManager.AUDIOFOCUS_GAIN://获取音频焦点回来了
                handlerAudioFocusGain();
                break;
        }
    }

    private void handlerAudioFocusGain() {
        // The cases fall through with no break. After a full loss, the player is started and
        // mShouldStart is cleared, so the next case skips resume and sets the flag back to true.
        // After a short loss, the player resumes. Every path from the three loss states ends by
        // restoring mOriginalVol.
        switch (mPreviousState) {
            case AudioManager.AUDIOFOCUS_LOSS:
                //之前焦点已经长时间丢失，所以之前播放器已经终止了
                //再次就该start
                MediaManager.start();
                mShouldStart = false;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mShouldStart) {
                    //之前焦点waring短暂丢失，播放器暂停状态，久不会start
                    //再次获得焦点就应该start
                    MediaManager.resume();
                } else {
                    mShouldStart = true;
                }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //声音大小还原
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginalVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            default:
                break;
        }
    }
}
