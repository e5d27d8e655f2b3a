/*
 * Connects StoryRemarkActivity's fields and clicks to its views. The constructor finds
 * remarkWindow and ll_group and sends clicks on tv_remark and iv_back to target.myClick through
 * debouncing listeners. unbind clears those fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.RemarkWindow;

public class StoryRemarkActivity_ViewBinding implements Unbinder {
  private StoryRemarkActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131755659;

  private View view2131755227;

  @UiThread
  public StoryRemarkActivity_ViewBinding(StoryRemarkActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryRemarkActivity_ViewBinding(final StoryRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.remarkWindow = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'remarkWindow'", RemarkWindow.class);
    target.ll_group = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group'");
    view = Utils.findRequiredView(source, R.id.tv_remark, "method 'myClick'");
    view2131755659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'myClick'");
    view2131755227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryRemarkActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkWindow = null;
    target.ll_group = null;

    view2131755659.setOnClickListener(null);
    view2131755659 = null;
    view2131755227.setOnClickListener(null);
    view2131755227 = null;
  }
}
