/*
 * Binds the one remark text view of a PinglunHolder by id when the holder is built and nulls it in
 * unbind, where a second call throws.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class NoteOtherMediaAdapter$PinglunHolder_ViewBinding implements Unbinder {
  private NoteOtherMediaAdapter.PinglunHolder target;

  @UiThread
  public NoteOtherMediaAdapter$PinglunHolder_ViewBinding(NoteOtherMediaAdapter.PinglunHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException if the remark row layout has no TextView with this id.
    target.tv_remark_title = Utils.findRequiredViewAsType(source, R.id.tv_remark_title, "field 'tv_remark_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteOtherMediaAdapter.PinglunHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_remark_title = null;
  }
}
