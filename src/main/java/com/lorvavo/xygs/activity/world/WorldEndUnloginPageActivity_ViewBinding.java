/*
 * Binds the seven view fields of WorldEndUnloginPageActivity by id and clears them again on
 * unbind. The single-argument constructor searches the window's decor view. unbind works once: it
 * drops the target first, so a second call throws.
 */
package com.lorvavo.xygs.activity.world;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class WorldEndUnloginPageActivity_ViewBinding implements Unbinder {
    private WorldEndUnloginPageActivity target;

    @UiThread
    public WorldEndUnloginPageActivity_ViewBinding(WorldEndUnloginPageActivity target) {
        // Defaults the search root to the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorldEndUnloginPageActivity_ViewBinding(WorldEndUnloginPageActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when the id is missing or the view has
        // another type.
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
        target.ll_goto_login = Utils.findRequiredViewAsType(source, R.id.ll_goto_login, "field 'll_goto_login'", LinearLayout.class);
        target.tv_goto_login = Utils.findRequiredViewAsType(source, R.id.tv_goto_login, "field 'tv_goto_login'", TextView.class);
        target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
        target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
        target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
        target.tv_four = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tv_four'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldEndUnloginPageActivity target = this.target;
        // The target is cleared before the fields, so any later unbind call reaches this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_register = null;
        target.ll_goto_login = null;
        target.tv_goto_login = null;
        target.tv_one = null;
        target.tv_two = null;
        target.tv_three = null;
        target.tv_four = null;
    }
}
