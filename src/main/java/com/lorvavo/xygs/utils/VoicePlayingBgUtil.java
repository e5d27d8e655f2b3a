/*
 * Animates a voice-playing icon by cycling three frame images on an ImageView every 500 ms.
 * voicePlay does nothing until setImageView has supplied a view. Otherwise it runs a TimerTask on
 * a background Timer, and each tick posts the frame change to a Handler bound to the thread that
 * created this object, so the view is changed there. stopPlay cancels the task and the timer and
 * drops the timer, so the next voicePlay creates a fresh one.
 */
package com.lorvavo.xygs.utils;

import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.xygs.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayingBgUtil {
    private Timer timer;
    private ImageView imageView;
    private ImageView lastImageView;
    /**
     * 1 selects the left frame set and 2 the right one; any other value keeps the timer ticking
     * but changes no image.
     */
    private int modelType = 1;
    private TimerTask timerTask;
    private int frameIndex;
    private int[] leftVoiceBg = {R.mipmap.icon_play_1, R.mipmap.icon_play_2, R.mipmap.icon_play_3};
    private int[] rightVoiceBg = {R.mipmap.icon_play_1,
            R.mipmap.icon_play_2, R.mipmap.icon_play_3};

    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default).priority(Priority.HIGH);

    private Handler handler = new Handler();

    public void voicePlay() {
        if (imageView != null) {
            frameIndex = 0;
            if (timer == null) {
                timer = new Timer();
            }
            // Each call schedules a new task on the same Timer until stopPlay cancels the Timer
            // and all of its tasks.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (imageView != null) {
                        if (modelType == 1) {
                            // frameIndex % 3 loops the frames, so ticks 0, 1, 2 and 3 show frames
                            // 1, 2, 3 and 1.
                            changeBg(leftVoiceBg[frameIndex % 3], false);
                        } else if (modelType == 2) {
                            changeBg(rightVoiceBg[frameIndex % 3], false);
                        }
                        frameIndex++;
                    }
                }
            };
            // The first frame is shown at once, then a new one every 500 ms.
            timer.schedule(timerTask, 0, 500);
        }
    }

    public void stopPlay() {
        // lastImageView is only used by changeBg when isStop is true. Stopping leaves the view on
        // whichever frame was shown last, and nothing is cancelled if no view was set.
        lastImageView = imageView;
        if (lastImageView != null) {
            switch (modelType) {
                default:
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
            }
        }
    }

    private void changeBg(final int id, final boolean isStop) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStop) {
                    lastImageView.setImageResource(id);
                } else {
                    imageView.setImageResource(id);
                }
            }
        });


    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }


    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
}
