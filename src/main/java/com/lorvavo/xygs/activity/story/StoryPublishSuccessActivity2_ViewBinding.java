/*
 * Binds the four views of StoryPublishSuccessActivity2 to its fields by id and clears them again
 * on unbind. findRequiredViewAsType fails if an id is absent from the source view or has a
 * different view type.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class StoryPublishSuccessActivity2_ViewBinding implements Unbinder {
    private StoryPublishSuccessActivity2 target;

    @UiThread
    public StoryPublishSuccessActivity2_ViewBinding(StoryPublishSuccessActivity2 target) {
        // With no source view given, the activity's window decor view is used as the root to
        // search for ids.
        this(target, target.getWindow().getDecorView());
    }
    @UiThread
    public StoryPublishSuccessActivity2_ViewBinding(StoryPublishSuccessActivity2 target, View source) {
        this.target = target;
        target.issueNotesClose = Utils.findRequiredViewAsType(source, R.id.issue_notes_close, "field 'issueNotesClose'", ImageView.class);
        target.tv_success_desc = Utils.findRequiredViewAsType(source, R.id.tv_success_desc, "field 'tv_success_desc'", TextView.class);
        target.tv_success_type = Utils.findRequiredViewAsType(source, R.id.tv_success_type, "field 'tv_success_type'", TextView.class);
        target.rv_share =  Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rv_share'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StoryPublishSuccessActivity2 target = this.target;
        // A second unbind throws because target was already set to null; this also stops the
        // fields from being cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.issueNotesClose = null;
        target.tv_success_desc = null;
        target.tv_success_type = null;
        target.rv_share =null;
    }
}
