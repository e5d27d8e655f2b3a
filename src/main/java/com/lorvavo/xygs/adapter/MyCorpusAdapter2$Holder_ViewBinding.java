/*
 * Connects a MyCorpusAdapter2.Holder to one row. The constructor finds the image, name and
 * description views and the selection checkbox in the source view and stores them in the holder,
 * and unbind clears them.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyCorpusAdapter2$Holder_ViewBinding implements Unbinder {
  private MyCorpusAdapter2.Holder target;

  @UiThread
  public MyCorpusAdapter2$Holder_ViewBinding(MyCorpusAdapter2.Holder target, View source) {
    this.target = target;

    // The view ids differ from the field names, so the id, not the field name, decides which view
    // each field receives.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_head, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_desc, "field 'tvDesc'", TextView.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCorpusAdapter2.Holder target = this.target;
    // A second unbind throws, since the target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvDesc = null;
    target.cb_select = null;
  }
}
