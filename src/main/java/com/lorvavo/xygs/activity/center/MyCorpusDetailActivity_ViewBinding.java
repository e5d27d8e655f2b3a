/*
 * Looks up MyCorpusDetailActivity's right top-bar button, more icon, title and group layout by id
 * and assigns them to its fields. unbind sets them back to null and succeeds only once.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyCorpusDetailActivity_ViewBinding implements Unbinder {
  private MyCorpusDetailActivity target;

  @UiThread
  public MyCorpusDetailActivity_ViewBinding(MyCorpusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCorpusDetailActivity_ViewBinding(MyCorpusDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.rl_right_btn = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rl_right_btn'", RelativeLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCorpusDetailActivity target = this.target;
    // No listeners were attached, so clearing the four fields is all unbind has to undo.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_right_btn = null;
    target.iv_more = null;
    target.tv_title = null;
    target.ll_group = null;
  }
}
