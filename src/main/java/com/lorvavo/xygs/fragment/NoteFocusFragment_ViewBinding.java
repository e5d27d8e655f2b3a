/*
 * Binds NoteFocusFragment's views and its login button click, then undoes both. The constructor
 * fetches four required views from source, assigns them to the target's fields, and routes clicks
 * on the login button to target.myClick through a debouncing listener. unbind clears those fields
 * and detaches the listener. It works once per instance: it nulls target and throws if called
 * again.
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

public class NoteFocusFragment_ViewBinding implements Unbinder {
    private NoteFocusFragment target;

    /**
     * Held only so unbind can detach its click listener.
     */
    private View tvGotoLogin;

    @UiThread
    public NoteFocusFragment_ViewBinding(final NoteFocusFragment target, View source) {
        this.target = target;

        // Missing ids or wrong view classes in source throw at bind time, naming the field in the
        // message.
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
        target.rl_no_login = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rl_no_login'", LinearLayout.class);
        target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_goto_login, "method 'myClick'");
        tvGotoLogin = view;
        // Repeat taps before the listener re-enables itself are dropped, so myClick runs once per
        // burst.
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
        NoteFocusFragment target = this.target;
        // Guards against a second unbind after target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_group = null;
        target.rl_no_login = null;
        target.rl_main = null;
        target.rv_data = null;

        tvGotoLogin.setOnClickListener(null);
        tvGotoLogin = null;
    }
}
