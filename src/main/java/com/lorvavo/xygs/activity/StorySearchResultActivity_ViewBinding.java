/*
 * Binds the three title-bar views of StorySearchResultActivity by id, from the window's decor view
 * or from a given root. unbind clears them and can run only once; a second call throws.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class StorySearchResultActivity_ViewBinding implements Unbinder {
    private StorySearchResultActivity target;

    @UiThread
    public StorySearchResultActivity_ViewBinding(StorySearchResultActivity target) {
        // The whole window's decor view is the search root, so the ids must be in the activity's
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StorySearchResultActivity_ViewBinding(StorySearchResultActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the view is missing or has
        // another type.
        target.rl_condition = Utils.findRequiredViewAsType(source, R.id.rl_condition, "field 'rl_condition'", RelativeLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tv_condition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tv_condition'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StorySearchResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind hits the null check and
        // throws.
        this.target = null;

        target.rl_condition = null;
        target.tvCancel = null;
        target.tv_condition = null;
    }
}
