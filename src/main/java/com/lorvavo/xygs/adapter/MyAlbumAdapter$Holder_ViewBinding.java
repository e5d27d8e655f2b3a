/*
 * Connects a MyAlbumAdapter.Holder to the views of one inflated row. The constructor looks up the
 * album image and the left, right and top spacer views in the source view and stores them in the
 * holder's fields, and unbind clears those fields again.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyAlbumAdapter$Holder_ViewBinding implements Unbinder {
  private MyAlbumAdapter.Holder target;

  @UiThread
  public MyAlbumAdapter$Holder_ViewBinding(MyAlbumAdapter.Holder target, View source) {
    this.target = target;

    target.iv_album = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'iv_album'", ImageView.class);
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlbumAdapter.Holder target = this.target;
    // Unbind may run only once per binding, and a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_album = null;
    target.view_left = null;
    target.view_right = null;
    target.view_top = null;
  }
}
