/*
 * Attaches the image tile holder to its views: the constructor finds the image view and the delete
 * container in the tile by id, and unbind clears both fields and the target.
 */
package com.lorvavo.commonui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class ImageAdapter$HolderViewImageList_ViewBinding implements Unbinder {
  private ImageAdapter.HolderViewImageList target;

  @UiThread
  public ImageAdapter$HolderViewImageList_ViewBinding(ImageAdapter.HolderViewImageList target,
      View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAdapter.HolderViewImageList target = this.target;
    // Calling unbind a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.ll_delete = null;
  }
}
