/*
 * Butter Knife binding for CollectionofessaysAdapter.Holder. The constructor finds the header
 * image, name, description and two follow-state labels in the item view and assigns them to the
 * holder's fields. findRequiredViewAsType fails when an id is missing or its view is not the
 * expected type. unbind sets every bound field back to null and drops the holder reference, so the
 * holder cannot be unbound twice.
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

public class CollectionofessaysAdapter$Holder_ViewBinding implements Unbinder {
  private CollectionofessaysAdapter.Holder target;

  @UiThread
  public CollectionofessaysAdapter$Holder_ViewBinding(CollectionofessaysAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_head, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_desc, "field 'tvDesc'", TextView.class);
    target.tv_attention_normal = Utils.findRequiredViewAsType(source, R.id.tv_attention_normal, "field 'tv_attention_normal'", TextView.class);
    target.tv_attention_ed = Utils.findRequiredViewAsType(source, R.id.tv_attention_ed, "field 'tv_attention_ed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionofessaysAdapter.Holder target = this.target;
    // Calling unbind again after the first call throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tv_attention_normal = null;
    target.tv_attention_ed = null;
  }
}
