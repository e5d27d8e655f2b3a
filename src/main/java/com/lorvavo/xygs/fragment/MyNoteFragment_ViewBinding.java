/*
 * Binds the fragment's rl_group field to the view with id rl_group inside source, and unbind
 * clears it again; unbind may run only once.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyNoteFragment_ViewBinding implements Unbinder {
    private MyNoteFragment target;

    @UiThread
    public MyNoteFragment_ViewBinding(MyNoteFragment target, View source) {
        this.target = target;

        // Fails if source has no view with this id or the view is not a RelativeLayout.
        target.rl_group = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyNoteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields makes a second unbind call reach the check above
        // and throw.
        this.target = null;

        target.rl_group = null;
    }
}
