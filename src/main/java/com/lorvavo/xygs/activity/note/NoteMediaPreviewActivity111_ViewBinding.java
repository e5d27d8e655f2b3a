/*
 * Connects NoteMediaPreviewActivity111's view fields to the views in its layout and routes
 * rl_voice_play clicks to myClick. The constructor finds each required view by id and casts it
 * into the matching target field. unbind reverses this by clearing the fields and the click
 * listener, and it can run once per binding.
 */
package com.lorvavo.xygs.activity.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.lorvavo.xygs.R;

public class NoteMediaPreviewActivity111_ViewBinding implements Unbinder {
  private NoteMediaPreviewActivity111 target;

  private View voicePlayView;

  @UiThread
  public NoteMediaPreviewActivity111_ViewBinding(NoteMediaPreviewActivity111 target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteMediaPreviewActivity111_ViewBinding(final NoteMediaPreviewActivity111 target, View source) {
    this.target = target;

    View view;
    target.ijk_player = Utils.findRequiredViewAsType(source, R.id.ijk_player, "field 'ijk_player'", IjkPlayerView.class);
    // The description string is used in the error raised when the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.rl_voice_play, "field 'rl_voice_play' and method 'myClick'");
    target.rl_voice_play = Utils.castView(view, R.id.rl_voice_play, "field 'rl_voice_play'", RelativeLayout.class);
    voicePlayView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_voice_state = Utils.findRequiredViewAsType(source, R.id.iv_voice_state, "field 'iv_voice_state'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteMediaPreviewActivity111 target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijk_player = null;
    target.rl_voice_play = null;
    target.iv_voice_state = null;
    target.tv_right = null;
    target.ll_toolbar = null;

    // The listener is detached from the stored view because the target's field was already nulled
    // above.
    voicePlayView.setOnClickListener(null);
    voicePlayView = null;
  }
}
