/*
 * Binds MyAlbumFragment's rv_data field to the R.id.rv_data view found in the given root, failing
 * if that view is missing or is not an IRecyclerView. unbind clears the field again, and a second
 * call throws because the target is already gone.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class MyAlbumFragment_ViewBinding implements Unbinder {
    private MyAlbumFragment target;

    @UiThread
    public MyAlbumFragment_ViewBinding(MyAlbumFragment target, View source) {
        this.target = target;

        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_data = null;
    }
}
