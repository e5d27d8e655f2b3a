/*
 * Binds the About screen with ButterKnife: the constructor looks up four views by id under a root
 * view and stores them in the activity's fields, and unbind nulls them again. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set.
 * Each lookup throws if the id is missing or the view has another type, naming the field in the
 * message.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class AboutActivty_ViewBinding implements Unbinder {
  private AboutActivty target;

  @UiThread
  public AboutActivty_ViewBinding(AboutActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivty_ViewBinding(AboutActivty target, View source) {
    this.target = target;

    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_yinsi = Utils.findRequiredViewAsType(source, R.id.ll_yinsi, "field 'll_yinsi'", LinearLayout.class);
    target.ll_xukexieyi = Utils.findRequiredViewAsType(source, R.id.ll_xukexieyi, "field 'll_xukexieyi'", LinearLayout.class);
    target.ll_fuwutiaokuan = Utils.findRequiredViewAsType(source, R.id.ll_fuwutiaokuan, "field 'll_fuwutiaokuan'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutActivty target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.ll_yinsi = null;
    target.ll_xukexieyi = null;
    target.ll_fuwutiaokuan = null;
  }
}
