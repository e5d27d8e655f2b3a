/*
 * Binds IssueNotesActivity's layout by finding each required view by id and storing it in the
 * matching activity field. Four of these views also get click handling: the location row, the
 * voice animation image, the shared-note block and the shared voice play button. Each of them goes
 * through a debouncing listener to the activity's single myClick method. The binding keeps its own
 * references to those four views so unbind() can detach their listeners after nulling every bound
 * field. The decor-view constructor needs the activity's content view already set.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lorvavo.xygs.R;

public class IssueNotesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); its null state is how a repeated unbind is
     * detected.
     */
    private IssueNotesActivity target;
    /**
     * Kept here as well as on the activity because unbind() nulls the activity field first and
     * still needs this view to remove its listener.
     */
    private View llLocationView;
    private View ivRadioAnimView;
    private View rlNoteshareCommonView;
    private View ivShareMsgPlayView;

    @UiThread
    public IssueNotesActivity_ViewBinding(IssueNotesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IssueNotesActivity_ViewBinding(IssueNotesActivity target, View source) {
        this.target = target;

        // Throws if the id is missing under source or the view is not an EditText; the quoted
        // string names the field in that message.
        target.issueNotesEdit = Utils.findRequiredViewAsType(source, R.id.issue_notes_edit, "field 'issueNotesEdit'", EditText.class);
        View view;
        // Looked up once as an untyped View and then cast for the field, so the same instance gets
        // both the field assignment and the click listener.
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'myClick'");
        target.ll_location = Utils.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
        llLocationView = view;
        // The anonymous listener captures target, which keeps the activity reachable until
        // unbind() replaces the listener with null; the Butter Knife debouncing base drops rapid
        // repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four handlers call this same method with the clicked view, so myClick must
                // tell them apart by that view or its id.
                target.myClick(p0);
            }
        });
        target.issueNotesArrowRight = Utils.findRequiredViewAsType(source, R.id.issue_notes_arrow_right, "field 'issueNotesArrowRight'", ImageView.class);
        target.issueNotesSv = Utils.findRequiredViewAsType(source, R.id.issue_notes_sv, "field 'issueNotesSv'", SwitchView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ll_note_voice = Utils.findRequiredViewAsType(source, R.id.ll_note_voice, "field 'll_note_voice'", LinearLayout.class);
        target.ll_note_voice_content = Utils.findRequiredViewAsType(source, R.id.ll_note_voice_content, "field 'll_note_voice_content'", RelativeLayout.class);
        target.iv_msg_play = Utils.findRequiredViewAsType(source, R.id.iv_msg_play, "field 'iv_msg_play'", ImageView.class);
        // Same pattern as the location row: one lookup supplies both the iv_radio_anim field and
        // the click target.
        view = Utils.findRequiredView(source, R.id.iv_radio_anim, "field 'iv_radio_anim' and method 'myClick'");
        target.iv_radio_anim = Utils.castView(view, R.id.iv_radio_anim, "field 'iv_radio_anim'", ImageView.class);
        ivRadioAnimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.iv_msg_pause = Utils.findRequiredViewAsType(source, R.id.iv_msg_pause, "field 'iv_msg_pause'", ImageView.class);
        target.iv_msg_time = Utils.findRequiredViewAsType(source, R.id.iv_msg_time, "field 'iv_msg_time'", TextView.class);
        // The field named ll_note_video is bound to the rl_note_video id and typed as
        // RelativeLayout, so the id cannot be found by searching for the field name.
        target.ll_note_video = Utils.findRequiredViewAsType(source, R.id.rl_note_video, "field 'll_note_video'", RelativeLayout.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.tv_location_address = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tv_location_address'", TextView.class);
        target.iv_share_header = Utils.findRequiredViewAsType(source, R.id.iv_share_header, "field 'iv_share_header'", ImageView.class);
        target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tv_share_title'", TextView.class);
        target.tv_share_content = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tv_share_content'", TextView.class);
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        // The shared-note container is clickable as a whole and is routed to myClick like the
        // others.
        view = Utils.findRequiredView(source, R.id.rl_noteshare_common, "field 'rl_noteshare_common' and method 'myClick'");
        target.rl_noteshare_common = Utils.castView(view, R.id.rl_noteshare_common, "field 'rl_noteshare_common'", RelativeLayout.class);
        rlNoteshareCommonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.ll_noteshare_voice = Utils.findRequiredViewAsType(source, R.id.ll_noteshare_voice, "field 'll_noteshare_voice'", LinearLayout.class);
        target.iv_share_msg_time = Utils.findRequiredViewAsType(source, R.id.iv_share_msg_time, "field 'iv_share_msg_time'", TextView.class);
        target.iv_share_msg_pause = Utils.findRequiredViewAsType(source, R.id.iv_share_msg_pause, "field 'iv_share_msg_pause'", ImageView.class);
        // Last of the four clickable views; its reference is stored for the same detach step in
        // unbind().
        view = Utils.findRequiredView(source, R.id.iv_share_msg_play, "field 'iv_share_msg_play' and method 'myClick'");
        target.iv_share_msg_play = Utils.castView(view, R.id.iv_share_msg_play, "field 'iv_share_msg_play'", ImageView.class);
        ivShareMsgPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.iv_share_radio_anim = Utils.findRequiredViewAsType(source, R.id.iv_share_radio_anim, "field 'iv_share_radio_anim'", ImageView.class);
        target.iv_radio_loading = Utils.findRequiredViewAsType(source, R.id.iv_radio_loading, "field 'iv_radio_loading'", ImageView.class);
        target.iv_share_video_flag = Utils.findRequiredViewAsType(source, R.id.iv_share_video_flag, "field 'iv_share_video_flag'", ImageView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IssueNotesActivity target = this.target;
        // Calling unbind() a second time fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.issueNotesEdit = null;
        target.ll_location = null;
        target.issueNotesArrowRight = null;
        target.issueNotesSv = null;
        target.rv = null;
        target.ll_note_voice = null;
        target.ll_note_voice_content = null;
        target.iv_msg_play = null;
        target.iv_radio_anim = null;
        target.iv_msg_pause = null;
        target.iv_msg_time = null;
        target.ll_note_video = null;
        target.iv_cover = null;
        target.tv_location_address = null;
        target.iv_share_header = null;
        target.tv_share_title = null;
        target.tv_share_content = null;
        target.rl_share = null;
        target.rl_noteshare_common = null;
        target.ll_noteshare_voice = null;
        target.iv_share_msg_time = null;
        target.iv_share_msg_pause = null;
        target.iv_share_msg_play = null;
        target.iv_share_radio_anim = null;
        target.iv_radio_loading = null;
        target.iv_share_video_flag = null;
        target.tv_right = null;

        // Listeners are removed after the fields are nulled, using the binding's own view
        // references; this releases the anonymous listeners that hold the activity.
        llLocationView.setOnClickListener(null);
        llLocationView = null;
        ivRadioAnimView.setOnClickListener(null);
        ivRadioAnimView = null;
        rlNoteshareCommonView.setOnClickListener(null);
        rlNoteshareCommonView = null;
        ivShareMsgPlayView.setOnClickListener(null);
        ivShareMsgPlayView = null;
    }
}
