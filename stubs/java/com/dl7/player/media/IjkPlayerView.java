// Stand-in for the dl7 IjkPlayerView library (not served by any registry): a video view that plays a
// path or URL through Android's VideoView, with a close button (top right) that finishes the activity
// given to setmContext.
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerView extends FrameLayout implements IMediaPlayer {
    private final VideoView videoView;
    private final ImageView closeButton;
    private String[] sources = new String[0];
    private Context host;
    private OnCompletionListener completionListener;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (host instanceof Activity) {
                    ((Activity) host).finish();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(IjkPlayerView.this);
                }
            }
        });
    }

    public IjkPlayerView init() {
        return this;
    }

    /** VideoView always shows the whole picture at its own aspect ratio, which both modes (0, 1) ask for. */
    public IjkPlayerView setAspectRatio(int mode) {
        return this;
    }

    /** The sources by quality, lowest first; setMediaQuality picks one. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String blueRay) {
        sources = new String[]{smooth, medium, high, superHigh, blueRay};
        return this;
    }

    /** Plays the source of this quality, or else the first source given. */
    public IjkPlayerView setMediaQuality(int quality) {
        String path = quality >= 0 && quality < sources.length ? sources[quality] : null;
        for (int i = 0; path == null && i < sources.length; i++) {
            path = sources[i];
        }
        if (path != null) {
            videoView.setVideoPath(path);
        }
        return this;
    }

    public void start() {
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /** Stops the video and releases its player; the activity calls it when it is destroyed. */
    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void setmContext(Context context) {
        host = context;
    }

    public void setCloseState(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }
}
