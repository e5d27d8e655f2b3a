/*
 * Connects DraftsActivity.ll_alert to the view R.id.ll_alert and clears the field again on unbind.
 * The one-argument constructor searches the activity's whole decor view.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class DraftsActivity_ViewBinding implements Unbinder {
    private DraftsActivity target;

    @UiThread
    public DraftsActivity_ViewBinding(DraftsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DraftsActivity_ViewBinding(DraftsActivity target, View source) {
        this.target = target;

        target.ll_alert = Utils.findRequiredViewAsType(source, R.id.ll_alert, "field 'll_alert'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftsActivity target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_alert = null;
    }
}
