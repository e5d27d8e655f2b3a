/*
 * Binds DeployStoryActivity's views with ButterKnife. The constructor looks up each view in the
 * source, stores the typed ones in the activity's fields and sends clicks on three of them to
 * target.myClick through debouncing listeners. The clickable views are also kept here so unbind
 * can remove their listeners. unbind can run only once, since a second call throws.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class DeployStoryActivity_ViewBinding implements Unbinder {
  private DeployStoryActivity target;

  private View viewTvPreview;
  private View viewTvUpdatePublish;
  private View viewRlFinish;

  @UiThread
  public DeployStoryActivity_ViewBinding(DeployStoryActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeployStoryActivity_ViewBinding(final DeployStoryActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type; the quoted text names the
    // binding in that error.
    target.tv_content_size = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tv_content_size'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tv_preview' and method 'myClick'");
    target.tv_preview = Utils.castView(view, R.id.tv_preview, "field 'tv_preview'", TextView.class);
    // Kept so unbind can clear the listener without a new lookup.
    viewTvPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_publish, "field 'tv_update_publish' and method 'myClick'");
    target.tv_update_publish = Utils.castView(view, R.id.tv_update_publish, "field 'tv_update_publish'", TextView.class);
    viewTvUpdatePublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // rl_finish has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'myClick'");
    viewRlFinish = view;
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
    DeployStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw on the check above.
    this.target = null;

    target.tv_content_size = null;
    target.tv_right = null;
    target.tv_preview = null;
    target.tv_update_publish = null;

    viewTvPreview.setOnClickListener(null);
    viewTvPreview = null;
    viewTvUpdatePublish.setOnClickListener(null);
    viewTvUpdatePublish = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
