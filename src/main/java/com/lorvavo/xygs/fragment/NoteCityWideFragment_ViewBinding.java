/*
 * Binds NoteCityWideFragment's views and its click handler, then undoes both. The constructor
 * looks up four required views in source, assigns them to the target's fields, and routes clicks
 * on the permission button to target.onClick through a debouncing listener. unbind clears the same
 * fields and removes the listener. unbind may run only once per instance, because it nulls target
 * and throws on a second call.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class NoteCityWideFragment_ViewBinding implements Unbinder {
    private NoteCityWideFragment target;

    /**
     * Kept only so unbind can remove its click listener; the target does not store this view.
     */
    private View tvOpenLpermission;

    @UiThread
    public NoteCityWideFragment_ViewBinding(final NoteCityWideFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source lacks the id or the view has another class. The
        // string names the field in that error.
        target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", RelativeLayout.class);
        target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", LinearLayout.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_open_lpermission, "method 'onClick'");
        tvOpenLpermission = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so rapid taps
        // reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteCityWideFragment target = this.target;
        // A second unbind fails here, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_location = null;
        target.ll_group = null;
        target.rl_location = null;
        target.rv_data = null;

        tvOpenLpermission.setOnClickListener(null);
        tvOpenLpermission = null;
    }
}
