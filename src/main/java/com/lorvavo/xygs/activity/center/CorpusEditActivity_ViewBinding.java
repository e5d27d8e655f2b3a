/*
 * Binds the activity's rv_data field: the constructors find the view with id rv_data, in the
 * window's decor view or in a given view, and assign it. unbind nulls the field and throws
 * IllegalStateException if called a second time.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class CorpusEditActivity_ViewBinding implements Unbinder {
  private CorpusEditActivity target;

  @UiThread
  public CorpusEditActivity_ViewBinding(CorpusEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorpusEditActivity_ViewBinding(CorpusEditActivity target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorpusEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
