/*
 * Butter Knife binding for BBAdapter.Holder. The constructor looks up the image and two text views
 * in the item view and stores them in the holder's fields. findRequiredViewAsType fails if a view
 * is absent or has another type. unbind clears those fields and may be called only once.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class BBAdapter$Holder_ViewBinding implements Unbinder {
  private BBAdapter.Holder target;

  @UiThread
  public BBAdapter$Holder_ViewBinding(BBAdapter.Holder target, View source) {
    this.target = target;

    target.img_bb_head = Utils.findRequiredViewAsType(source, R.id.img_bb_head, "field 'img_bb_head'", ImageView.class);
    target.tv_bb_title = Utils.findRequiredViewAsType(source, R.id.tv_bb_title, "field 'tv_bb_title'", TextView.class);
    target.tv_bb_desc = Utils.findRequiredViewAsType(source, R.id.tv_bb_desc, "field 'tv_bb_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBAdapter.Holder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_bb_head = null;
    target.tv_bb_title = null;
    target.tv_bb_desc = null;
  }
}
