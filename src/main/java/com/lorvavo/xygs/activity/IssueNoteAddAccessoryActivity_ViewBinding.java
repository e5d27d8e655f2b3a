/*
 * Wires the views of IssueNoteAddAccessoryActivity's layout into that activity's fields, and
 * clears them again later. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set. The two-argument form looks up each id under the
 * given root and assigns the cast view to the matching field. unbind() nulls those same fields and
 * may run only once per binding.
 */
package com.lorvavo.xygs.activity;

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

public class IssueNoteAddAccessoryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null afterwards marks the binding as spent.
     */
    private IssueNoteAddAccessoryActivity target;

    @UiThread
    public IssueNoteAddAccessoryActivity_ViewBinding(IssueNoteAddAccessoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IssueNoteAddAccessoryActivity_ViewBinding(IssueNoteAddAccessoryActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the requested
        // class; the quoted text names the field in that error.
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.accessoryRg = Utils.findRequiredViewAsType(source, R.id.accessory_rg, "field 'accessoryRg'", LinearLayout.class);
        target.photoNum = Utils.findRequiredViewAsType(source, R.id.photo_num, "field 'photoNum'", TextView.class);
        // Uses the untyped lookup, so view_top_line is assigned as a plain View with no class
        // check.
        target.view_top_line = Utils.findRequiredView(source, R.id.view_top_line, "field 'view_top_line'");
        target.ll_dot_album = Utils.findRequiredViewAsType(source, R.id.ll_dot_album, "field 'll_dot_album'", RelativeLayout.class);
        target.iv_dot_album = Utils.findRequiredViewAsType(source, R.id.iv_dot_album, "field 'iv_dot_album'", ImageView.class);
        target.ll_dot_photo = Utils.findRequiredViewAsType(source, R.id.ll_dot_photo, "field 'll_dot_photo'", RelativeLayout.class);
        target.iv_dot_photo = Utils.findRequiredViewAsType(source, R.id.iv_dot_photo, "field 'iv_dot_photo'", ImageView.class);
        target.ll_dot_video = Utils.findRequiredViewAsType(source, R.id.ll_dot_video, "field 'll_dot_video'", RelativeLayout.class);
        target.iv_dot_video = Utils.findRequiredViewAsType(source, R.id.iv_dot_video, "field 'iv_dot_video'", ImageView.class);
        target.ll_dot_voice = Utils.findRequiredViewAsType(source, R.id.ll_dot_voice, "field 'll_dot_voice'", RelativeLayout.class);
        target.iv_dot_voice = Utils.findRequiredViewAsType(source, R.id.iv_dot_voice, "field 'iv_dot_voice'", ImageView.class);
        target.rl_group = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IssueNoteAddAccessoryActivity target = this.target;
        // A second unbind() on the same binding fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are wiped, so the binding keeps no reference to the activity
        // once unbinding starts.
        this.target = null;

        target.tv_right = null;
        target.tvTitle = null;
        target.accessoryRg = null;
        target.photoNum = null;
        target.view_top_line = null;
        target.ll_dot_album = null;
        target.iv_dot_album = null;
        target.ll_dot_photo = null;
        target.iv_dot_photo = null;
        target.ll_dot_video = null;
        target.iv_dot_video = null;
        target.ll_dot_voice = null;
        target.iv_dot_voice = null;
        target.rl_group = null;
    }
}
