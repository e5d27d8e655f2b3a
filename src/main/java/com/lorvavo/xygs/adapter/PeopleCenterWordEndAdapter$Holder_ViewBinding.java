/*
 * Connects a PeopleCenterWordEndAdapter.Holder to the views inside one inflated row. The
 * constructor looks up each of seven ids in the row and stores the typed view in the matching
 * holder field, and unbind later drops every one of those references. ButterKnife.bind in the
 * holder's constructor reaches this class, so it runs once for each created row.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class PeopleCenterWordEndAdapter$Holder_ViewBinding implements Unbinder {
  private PeopleCenterWordEndAdapter.Holder target;

  @UiThread
  public PeopleCenterWordEndAdapter$Holder_ViewBinding(PeopleCenterWordEndAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the row or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.tv_no_more = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tv_no_more'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", RoundImageView.class);
    target.tv_voice_name = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'tv_voice_name'", TextView.class);
    target.tv_voice_length = Utils.findRequiredViewAsType(source, R.id.tv_voice_length, "field 'tv_voice_length'", TextView.class);
    target.tv_voice_listentimes = Utils.findRequiredViewAsType(source, R.id.tv_voice_listentimes, "field 'tv_voice_listentimes'", TextView.class);
    target.content_view = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'content_view'", LinearLayout.class);
    target.iv_play_state = Utils.findRequiredViewAsType(source, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleCenterWordEndAdapter.Holder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no_more = null;
    target.iv_header = null;
    target.tv_voice_name = null;
    target.tv_voice_length = null;
    target.tv_voice_listentimes = null;
    target.content_view = null;
    target.iv_play_state = null;
  }
}
