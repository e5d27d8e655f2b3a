/*
 * Connects WorldEndActivity to its layout: the constructor looks up two views by id into the
 * activity's fields and routes clicks on img_right to myClick. unbind reverses this by clearing
 * both fields and the click listener.
 */
package com.lorvavo.xygs.activity.world;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class WorldEndActivity_ViewBinding implements Unbinder {
  private WorldEndActivity target;

  /**
   * Keeps the img_right view so unbind can remove its listener.
   */
  private View view2131755695;

  @UiThread
  public WorldEndActivity_ViewBinding(WorldEndActivity target) {
    // Without an explicit root view, the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorldEndActivity_ViewBinding(final WorldEndActivity target, View source) {
    this.target = target;

    View view;
    target.rl_blank_region = Utils.findRequiredViewAsType(source, R.id.rl_blank_region, "field 'rl_blank_region'", RelativeLayout.class);
    target.iv_play_state = Utils.findRequiredViewAsType(source, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "method 'myClick'");
    view2131755695 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldEndActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_blank_region = null;
    target.iv_play_state = null;

    view2131755695.setOnClickListener(null);
    view2131755695 = null;
  }
}
