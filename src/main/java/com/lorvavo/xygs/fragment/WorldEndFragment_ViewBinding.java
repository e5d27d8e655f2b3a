/*
 * Binds WorldEndFragment's views and routes clicks on three of them to its myClick method. Five
 * views go into fields. tv_goto_login, iv_play_state and rl_right get debouncing click listeners,
 * and rl_right has no field of its own. The private view fields keep the clicked views so unbind
 * can detach their listeners after nulling the fragment's fields.
 */
package com.lorvavo.xygs.fragment;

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

import com.lorvavo.xygs.R;

public class WorldEndFragment_ViewBinding implements Unbinder {
  private WorldEndFragment target;

  private View view2131755678;

  private View view2131755697;

  private View view2131755694;

  @UiThread
  public WorldEndFragment_ViewBinding(final WorldEndFragment target, View source) {
    this.target = target;

    View view;
    target.rl_blank_region = Utils.findRequiredViewAsType(source, R.id.rl_blank_region, "field 'rl_blank_region'", RelativeLayout.class);
    target.rl_no_login = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rl_no_login'", LinearLayout.class);
    // findRequiredView followed by castView checks the type for the field and also keeps the plain
    // View for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_goto_login, "field 'tv_goto_login' and method 'myClick'");
    target.tv_goto_login = Utils.castView(view, R.id.tv_goto_login, "field 'tv_goto_login'", TextView.class);
    view2131755678 = view;
    // The debouncing listener suppresses taps that arrive in quick succession, so a double tap
    // does not call myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_state, "field 'iv_play_state' and method 'myClick'");
    target.iv_play_state = Utils.castView(view, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
    view2131755697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_dot_red = Utils.findRequiredViewAsType(source, R.id.iv_dot_red, "field 'iv_dot_red'", ImageView.class);
    // rl_right is needed only for its click, so its view is kept just in view2131755694, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'myClick'");
    view2131755694 = view;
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
    WorldEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_blank_region = null;
    target.rl_no_login = null;
    target.tv_goto_login = null;
    target.iv_play_state = null;
    target.iv_dot_red = null;

    // The listeners hold the fragment, so they are removed along with the view references.
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755697.setOnClickListener(null);
    view2131755697 = null;
    view2131755694.setOnClickListener(null);
    view2131755694 = null;
  }
}
