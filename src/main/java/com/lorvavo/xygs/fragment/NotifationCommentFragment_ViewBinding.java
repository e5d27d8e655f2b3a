/*
 * Binds the fragment's ll_group field to the LinearLayout with that id in the given view, failing
 * if it is absent. unbind sets the field back to null and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class NotifationCommentFragment_ViewBinding implements Unbinder {
    private NotifationCommentFragment target;

    @UiThread
    public NotifationCommentFragment_ViewBinding(NotifationCommentFragment target, View source) {
        this.target = target;

        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifationCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_group = null;
    }
}
