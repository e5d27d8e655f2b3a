/*
 * Connects each view field of UserMyCollectDiagnosisAdapter.Holder to its view inside one row and
 * later lets go of them again. ButterKnife.bind, called from the Holder constructor, finds this
 * class by the holder's class name plus the _ViewBinding suffix and runs its constructor, which
 * looks up every field by resource id under the given row view. unbind reverses that by nulling
 * the same fields, and it may run only once per binding object.
 */
package com.lorvavo.xygs.adapter;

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

/**
 * Implements Unbinder so ButterKnife.bind can return an object through which the row's views are
 * released; the Holder constructor does not keep that returned object.
 */
public class UserMyCollectDiagnosisAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is the sign that the bindings
     * were already released.
     */
    private UserMyCollectDiagnosisAdapter.Holder target;

    /**
     * Must run on the main thread. Each findRequiredViewAsType looks up the id under source and
     * casts the result to the given class; if the id is absent or the view has another type,
     * ButterKnife throws an IllegalStateException whose message carries the quoted field
     * description, so the row layout must hold every one of these ids with a matching view type.
     */
    @UiThread
    public UserMyCollectDiagnosisAdapter$Holder_ViewBinding(UserMyCollectDiagnosisAdapter.Holder target, View source) {
        this.target = target;

        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
        target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", ImageView.class);
        target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
        // view_diagnosis_split and view_split are fetched as plain View with findRequiredView, so
        // any view type is accepted for these two ids and no cast is made.
        target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
        target.tv_diagnosis_hobby = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_hobby, "field 'tv_diagnosis_hobby'", TextView.class);
        target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
        target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
        target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
        target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
        target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
        target.tv_story_title = Utils.findRequiredViewAsType(source, R.id.tv_story_title, "field 'tv_story_title'", TextView.class);
        target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
        target.tv_read_count = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tv_read_count'", TextView.class);
        target.tv_story_tag = Utils.findRequiredViewAsType(source, R.id.tv_story_tag, "field 'tv_story_tag'", TextView.class);
        target.ll_diagnosis_user_info = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis_user_info, "field 'll_diagnosis_user_info'", LinearLayout.class);
        target.rl_goto_center1 = Utils.findRequiredViewAsType(source, R.id.rl_goto_center1, "field 'rl_goto_center1'", RelativeLayout.class);
        target.tv_diagnosis_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_publish_time, "field 'tv_diagnosis_publish_time'", TextView.class);
        target.rl_diagnosis_gotocenter = Utils.findRequiredViewAsType(source, R.id.rl_diagnosis_gotocenter, "field 'rl_diagnosis_gotocenter'", RelativeLayout.class);
        target.ll_goto_storydetails = Utils.findRequiredViewAsType(source, R.id.ll_goto_storydetails, "field 'll_goto_storydetails'", LinearLayout.class);
        target.rl_goto_diagnosisdetails = Utils.findRequiredViewAsType(source, R.id.rl_goto_diagnosisdetails, "field 'rl_goto_diagnosisdetails'", RelativeLayout.class);
        target.tv_diagnosis_role_type = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_role_type, "field 'tv_diagnosis_role_type'", TextView.class);
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so a second call finds null
        // and throws instead of passing silently.
        UserMyCollectDiagnosisAdapter.Holder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each reference lets the holder drop its views; code reading these fields after
        // unbind gets null.
        target.iv_header = null;
        target.riv_user_head = null;
        target.tv_diagnosis_username = null;
        target.view_diagnosis_split = null;
        target.tv_diagnosis_hobby = null;
        target.tv_diagnosis_content = null;
        target.tv_username = null;
        target.view_split = null;
        target.tv_hobby = null;
        target.tv_user_type = null;
        target.tv_nick = null;
        target.tv_publish_time = null;
        target.tv_story_title = null;
        target.tv_text_count = null;
        target.tv_read_count = null;
        target.tv_story_tag = null;
        target.ll_diagnosis_user_info = null;
        target.rl_goto_center1 = null;
        target.tv_diagnosis_publish_time = null;
        target.rl_diagnosis_gotocenter = null;
        target.ll_goto_storydetails = null;
        target.rl_goto_diagnosisdetails = null;
        target.tv_diagnosis_role_type = null;
        target.ll_group = null;
    }
}
