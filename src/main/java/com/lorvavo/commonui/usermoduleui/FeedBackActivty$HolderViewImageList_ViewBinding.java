/*
 * ButterKnife binding for FeedBackActivty.HolderViewImageList. The constructor finds iv_image and
 * ll_delete in the row view by id and assigns them to the holder; ButterKnife throws if either
 * view is missing or has the wrong type. unbind clears both fields and the target.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class FeedBackActivty$HolderViewImageList_ViewBinding implements Unbinder {
  private FeedBackActivty.HolderViewImageList target;

  @UiThread
  public FeedBackActivty$HolderViewImageList_ViewBinding(FeedBackActivty.HolderViewImageList target,
      View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivty.HolderViewImageList target = this.target;
    // Because the first unbind sets target to null, a second call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.ll_delete = null;
  }
}
