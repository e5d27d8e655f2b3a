/*
 * Binds the views of BBDetailsActivity's layout to its fields and routes clicks on five views to
 * target.myClick through debouncing listeners. The constructor finds each required view by id,
 * casts it where a field needs it, and keeps the clickable ones in its own fields. unbind reverses
 * the binding: it nulls the activity's view fields and detaches each listener. It may run only
 * once per binding, and a second call throws.
 */
package com.lorvavo.xygs.activity.note.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class BBDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null here marks the binding as cleared, which the check in
     * unbind relies on.
     */
    private BBDetailsActivity target;

    /**
     * Each clickable view is kept here so unbind can detach its listener; ll_back and tv_add_bb
     * have no field on the activity, so these references are the only handle to them.
     */
    private View viewLlBack;
    private View viewTvBbTitlelist;
    private View viewTvAddBb;
    private View viewLlShare;
    private View viewRlTopLayout;

    @UiThread
    public BBDetailsActivity_ViewBinding(BBDetailsActivity target) {
        // Searches from the window's decor view, so it only finds the views once the activity's
        // content view has been set.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public BBDetailsActivity_ViewBinding(final BBDetailsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent from the layout, so a layout missing any
        // of these views fails at bind time rather than later with a null field.
        target.iv_back = Utils.findRequiredViewAsType(source,R.id.iv_back,"field 'iv_back'",ImageView.class);
        view = Utils.findRequiredView(source,R.id.tv_bb_titlelist,"field 'tv_bb_titlelist' and method 'myClick'");
        target.tv_bb_titlelist = Utils.castView(view,R.id.tv_bb_titlelist,"field 'tv_bb_titlelist'",TextView.class);
        viewTvBbTitlelist = view;
        // The debouncing listener suppresses rapid repeated taps, so myClick is not run twice by
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        target.iv_share = Utils.findRequiredViewAsType(source,R.id.iv_share,"field 'iv_share'",ImageView.class);
        view = Utils.findRequiredView(source,R.id.ll_share,"field 'll_share' and method 'myClick'");
        target.ll_share = Utils.castView(view,R.id.ll_share,"field 'll_share'",LinearLayout.class);
        viewLlShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.myClick(view);
            }
        });
        target.ll_group = Utils.findRequiredViewAsType(source,R.id.ll_group,"field 'll_group'",LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'",TextView.class);
        view = Utils.findRequiredView(source,R.id.rl_top_layout,"field 'rl_top_layout' and method 'myClick'");
        target.rl_top_layout = Utils.castView(view,R.id.rl_top_layout,"field 'rl_top_layout'",RelativeLayout.class);
        viewRlTopLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.myClick(view);
            }
        });
        // view_line is bound as a plain View with no cast, since only View methods are needed on
        // it.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");

        // The back and add views are bound only for their click handler; the activity gets no
        // field for them.
        view = Utils.findRequiredView(source,R.id.ll_back,"method 'myClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_add_bb,"method 'myClick'");
        viewTvAddBb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and nulling the field before clearing means a second unbind hits the
        // null check and throws instead of nulling twice.
        BBDetailsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_bb_titlelist = null;
        target.iv_share = null;
        target.ll_share = null;
        target.ll_group = null;
        target.tv_title = null;
        target.rl_top_layout = null;
        target.view_line = null;
        // Each anonymous listener captures the activity, so clearing them stops the views from
        // keeping it referenced after unbind.
        viewTvBbTitlelist.setOnClickListener(null);
        viewTvBbTitlelist = null;
        viewLlShare.setOnClickListener(null);
        viewLlShare = null;
        viewRlTopLayout.setOnClickListener(null);
        viewRlTopLayout = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvAddBb.setOnClickListener(null);
        viewTvAddBb = null;
    }
}
