/*
 * Connects MyPushActivity's thirteen view fields to their views by id and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * takes any root view. Each lookup requires a view with that id and type, and unbind may be called
 * only once.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lorvavo.xygs.R;

public class MyPushActivity_ViewBinding implements Unbinder {
    private MyPushActivity target;

    @UiThread
    public MyPushActivity_ViewBinding(MyPushActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPushActivity_ViewBinding(MyPushActivity target, View source) {
        this.target = target;

        // The string names the field in the error thrown when the id is missing or the view has
        // another type.
        target.tv_notice_openmsg = Utils.findRequiredViewAsType(source, R.id.tv_notice_openmsg, "field 'tv_notice_openmsg'", TextView.class);
        target.sv_chat = Utils.findRequiredViewAsType(source, R.id.sv_chat, "field 'sv_chat'", SwitchView.class);
        target.sv_official_notice = Utils.findRequiredViewAsType(source, R.id.sv_official_notice, "field 'sv_official_notice'", SwitchView.class);
        target.sv_word_end = Utils.findRequiredViewAsType(source, R.id.sv_word_end, "field 'sv_word_end'", SwitchView.class);
        target.sv_praise = Utils.findRequiredViewAsType(source, R.id.sv_praise, "field 'sv_praise'", SwitchView.class);
        target.sv_remark_reply = Utils.findRequiredViewAsType(source, R.id.sv_remark_reply, "field 'sv_remark_reply'", SwitchView.class);
        target.sv_focus = Utils.findRequiredViewAsType(source, R.id.sv_focus, "field 'sv_focus'", SwitchView.class);
        target.sv_article_publish = Utils.findRequiredViewAsType(source, R.id.sv_article_publish, "field 'sv_article_publish'", SwitchView.class);
        target.sv_diagnosis_invitation = Utils.findRequiredViewAsType(source, R.id.sv_diagnosis_invitation, "field 'sv_diagnosis_invitation'", SwitchView.class);
        target.sv_winmoney_reward = Utils.findRequiredViewAsType(source, R.id.sv_winmoney_reward, "field 'sv_winmoney_reward'", SwitchView.class);
        target.sv_diagnosis_attitude = Utils.findRequiredViewAsType(source, R.id.sv_diagnosis_attitude, "field 'sv_diagnosis_attitude'", SwitchView.class);
        target.sv_share = Utils.findRequiredViewAsType(source, R.id.sv_share, "field 'sv_share'", SwitchView.class);
        target.sv_collect = Utils.findRequiredViewAsType(source, R.id.sv_collect, "field 'sv_collect'", SwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field nulled first, so a second unbind throws
        // IllegalStateException instead of clearing twice.
        MyPushActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.tv_notice_openmsg = null;
        target.sv_chat = null;
        target.sv_official_notice = null;
        target.sv_word_end = null;
        target.sv_praise = null;
        target.sv_remark_reply = null;
        target.sv_focus = null;
        target.sv_article_publish = null;
        target.sv_diagnosis_invitation = null;
        target.sv_winmoney_reward = null;
        target.sv_diagnosis_attitude = null;
        target.sv_share = null;
        target.sv_collect = null;
    }
}
