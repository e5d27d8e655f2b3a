/*
 * Preview screen for a note attachment. A "VIDEO" attachment plays in an IjkPlayerView with its
 * close control set to GONE. Any other type shows a panel whose taps start and stop MediaManager
 * playback of the same URL. initConfigs loads the url, type, hide flag and source size from the
 * intent, and initViews turns those fields into visible views and an aspect ratio mode. The delete
 * button sends 0x0400 to the IssueNotesActivity handler key and finishes. onDestroy destroys the
 * video player only when a video was shown.
 */
package com.lorvavo.xygs.activity.note;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.player.media.IjkPlayerView;
import com.lorvavo.baseuilibrary.ui.BaseAppCompatActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.MediaManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NoteMediaPreviewActivity111 extends BaseAppCompatActivity {
    @BindView(R.id.ijk_player)
    IjkPlayerView ijk_player;
    @BindView(R.id.rl_voice_play)
    RelativeLayout rl_voice_play;
    @BindView(R.id.iv_voice_state)
    ImageView iv_voice_state;

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_toolbar)
    LinearLayout ll_toolbar;

    private String videoUrl;
    private int voice_state = 0;//0为未播放，1为已经播放
    /**
     * True from the moment panel playback starts until it completes or is stopped by a tap; new
     * playback starts only when it is false.
     */
    private boolean is_play = false;
    String attachment_type;

    /**
     * Read from the "isHideDel" extra, default false; when true, initViews hides the delete text
     * and the toolbar.
     */
    boolean isHideDel =false;
    /**
     * Source dimensions from the intent, defaulting to 1080 and 1920, compared with the screen
     * size to choose the player's aspect ratio mode.
     */
    int srcWidth;
    int srcHeight;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_note_addpreview;
    }

    @Override
    public String getRightString() {
        return "删除";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is stopped first if it is playing. Message 0x0400 with argument 0 then
                // goes to the IssueNotesActivity handler key, and the activity closes.
                if (ijk_player.isPlaying()) {
                    ijk_player.stop();
                }
                MessageHandlerStore.sendMessage("com.lorvavo.xygs.activity.IssueNotesActivity", 0x0400, 0);
                finish();
            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }


    @OnClick({R.id.rl_voice_play})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.rl_voice_play:
                // Tap toggle: voice_state 0 with is_play false starts audio and switches to the
                // pause icon, while voice_state 1 stops audio and switches back to the play icon.
                if (voice_state == 0) {
                    if (!is_play) {
                        is_play = true;
                        voice_state = 1;
                        iv_voice_state.setImageResource(R.mipmap.ic_video_pause);
                        MediaManager.release();
                        MediaManager.playSound(videoUrl, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // voice_state is not reset on completion, so after a clip finishes
                                // the first tap only resets the icon through the stop branch, and
                                // a second tap replays.
                                is_play = false;
                            }
                        }, new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                            }
                        });
                    }
                } else {
                    is_play = false;
                    voice_state = 0;
                    iv_voice_state.setImageResource(R.mipmap.ic_video_play);
                    MediaManager.stop();
                }
                break;
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The view fields are null until this bind, and the hide and type branches below depend on
        // them.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        if (isHideDel) {
            //隐藏删除
            tv_right.setVisibility(View.GONE);
            ll_toolbar.setVisibility(View.GONE);
        }

        // The "attachment_type" extra must be present because equals is called on it; any value
        // other than "VIDEO" falls to the voice panel branch.
        if (attachment_type.equals("VIDEO")) {
            // pick the aspect ratio mode from how the source size compares to the screen
            int mode = 1;
            // Example: a 1920x1080 source on a 1080x1920 screen gives 1920/1080 ≈ 1.78 against
            // 1080/1920 = 0.5625, which selects mode 0. With the defaults on that same screen,
            // both ratios are 1.0, so mode remains 1.
            if ((srcWidth * 1.0f / screenWidth) > (srcHeight * 1.0 / screenHeight)) {
                mode = 0;
            } else if ((srcWidth * 1.0f / screenWidth) <= (srcHeight * 1.0 / screenHeight)) {
                mode = 1;
            }
            ijk_player.setVisibility(View.VISIBLE);
            rl_voice_play.setVisibility(View.GONE);
            // Playback of videoUrl starts immediately, with the chosen aspect mode and media
            // quality 2.
            ijk_player.init().setAspectRatio(mode).setVideoSource(null, null, videoUrl, null, null).setMediaQuality
                    (2).start();
            ijk_player.setmContext(this);
            ijk_player.setCloseState(View.GONE);
            ijk_player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {

                }
            });
        } else {
            ijk_player.setVisibility(View.GONE);
            rl_voice_play.setVisibility(View.VISIBLE);
        }
        // Audio focus is requested whichever branch ran.
        MediaManager.requestAudioFocus();

    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        videoUrl = getIntent().getStringExtra("url");
        attachment_type = getIntent().getStringExtra("attachment_type");
        isHideDel = getIntent().getBooleanExtra("isHideDel",false);
        srcWidth =  getIntent().getIntExtra("srcWidth",1080);
        srcHeight =  getIntent().getIntExtra("srcHeight",1920);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video player is released whenever a video was shown. MediaManager.stop runs every
        // time, so audio started from rl_voice_play ends with the activity.
        if ("VIDEO".equals(attachment_type)) {
            ijk_player.onDestroy();
        }
        MediaManager.stop();

    }


}
