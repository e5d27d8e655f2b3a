/*
 * Binds the views of the story detail screen to fields of StoryDetailsActivity and sends clicks on
 * nine views to its single myClick method, passing the clicked view. The views cover the action
 * bar, the submission and review buttons, the praise, collect, comment and share row, and several
 * share-card and diagnosis panels. The constructor resolves every id in order and throws at the
 * first view that is missing or of the wrong type. At that point the fields and listeners set
 * before the failure stay in place. unbind reverses the work once: it nulls each bound field, then
 * clears each listener through references kept here.
 */
package com.lorvavo.xygs.activity.story;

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

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.RemarkWindow;

public class StoryDetailsActivity_ViewBinding implements Unbinder {
    private StoryDetailsActivity target;

    /**
     * These nine references are the binding's own handle on every view given a click listener;
     * four of them, the operation row views, have no field on the activity at all.
     */
    private View viewRlMore;
    private View viewTvPublicPublish;
    private View viewTvEditStory;
    private View viewTvRefuse;
    private View viewTvPass;
    private View viewLlOperationRemarks;
    private View viewLlOperationPraise;
    private View viewLlOperationCollect;
    private View viewLlOperationShare;

    @UiThread
    public StoryDetailsActivity_ViewBinding(StoryDetailsActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run first
        // or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoryDetailsActivity_ViewBinding(final StoryDetailsActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field
        // if the id is not found or the view is not of the given class. The assignments to target
        // therefore happen strictly in source order.
        target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
        target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
        target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", RelativeLayout.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
        target.rl_topbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rl_topbar'", RelativeLayout.class);
        // Bound as a plain View with no class check, so any view type under this id is accepted.
        target.ll_group = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group'");

        // A view that is both a field and a click target is looked up once, then type-checked by
        // castView, so the field and the listener refer to the same object.
        View rlMore = Utils.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'myClick'");
        target.rl_more = Utils.castView(rlMore, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
        viewRlMore = rlMore;
        // All nine listeners forward to the same myClick with the clicked view, so any handling
        // that depends on which view was pressed must come from that argument.
        rlMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        //投稿相关状态
        View tvPublicPublish = Utils.findRequiredView(source, R.id.tv_public_publish, "field 'tv_public_publish' and method 'myClick'");
        target.tv_public_publish = Utils.castView(tvPublicPublish, R.id.tv_public_publish, "field 'tv_public_publish'", TextView.class);
        viewTvPublicPublish = tvPublicPublish;
        tvPublicPublish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        View tvEdit = Utils.findRequiredView(source, R.id.tv_edit_story, "field 'tv_edit_story' and method 'myClick'");
        target.tv_edit_story = Utils.castView(tvEdit, R.id.tv_edit_story, "field 'tv_edit_story'", TextView.class);
        viewTvEditStory = tvEdit;
        tvEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        // The contribution row holds no listener itself; only its refuse and pass buttons below
        // are clickable.
        target.ll_contribution_operate = Utils.findRequiredViewAsType(source, R.id.ll_contribution_operate, "field 'll_contribution_operate'", LinearLayout.class);
        View tvRefuse = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tv_refuse' and method 'myClick'");
        target.tv_refuse = Utils.castView(tvRefuse, R.id.tv_refuse, "field 'tv_refuse'", TextView.class);
        viewTvRefuse = tvRefuse;
        tvRefuse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        View tvPass = Utils.findRequiredView(source, R.id.tv_pass, "field 'tv_pass' and method 'myClick'");
        target.tv_pass = Utils.castView(tvPass, R.id.tv_pass, "field 'tv_pass'", TextView.class);
        viewTvPass = tvPass;
        tvPass.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        // Stored only as a field; no click handling is attached to this container.
        target.ll_story_operate = Utils.findRequiredViewAsType(source, R.id.ll_story_operate, "field 'll_story_operate'", LinearLayout.class);


        target.rl_shotshare_remarks = Utils.findRequiredViewAsType(source, R.id.rl_shotshare_remarks, "field 'rl_shotshare_remarks'", LinearLayout.class);
        target.tv_shotshare_title = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_title, "field 'tv_shotshare_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_shotshare_by = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_by, "field 'tv_shotshare_by'", TextView.class);
        target.tv_shotshare_author = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_author, "field 'tv_shotshare_author'", TextView.class);
        
        target.ll_shotshare_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_shotshare_diagnosis, "field 'll_shotshare_diagnosis'", LinearLayout.class);
        target.tv_shotshare_diagnosis_title = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_title, "field 'tv_shotshare_diagnosis_title'", TextView.class);
        target.tv_shotshare_diagnosis_author = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_author, "field 'tv_shotshare_diagnosis_author'", TextView.class);


        target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
        target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
        // Like ll_group, bound without a type check, so the field's declared type must accept a
        // plain View.
        target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
        target.tv_diagnosis_hobby = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_hobby, "field 'tv_diagnosis_hobby'", TextView.class);
        target.tv_diagnosis_role_type = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_role_type, "field 'tv_diagnosis_role_type'", TextView.class);
        target.tv_diagnosis_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_publish_time, "field 'tv_diagnosis_publish_time'", TextView.class);
        target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);

        target.iv_shotshare_bg = Utils.findRequiredViewAsType(source, R.id.iv_shotshare_bg, "field 'iv_shotshare_bg'", ImageView.class);
        target.iv_shotshare_diagnosis_bg = Utils.findRequiredViewAsType(source, R.id.iv_shotshare_diagnosis_bg, "field 'iv_shotshare_diagnosis_bg'", ImageView.class);

        target.iv_loading_state = Utils.findRequiredViewAsType(source, R.id.iv_loading_state, "field 'iv_loading_state'", ImageView.class);
        
        // Field remarkWindow is bound from the id pinglun. The quoted name only appears in the error raised
        // when that view is missing or is not a RemarkWindow.
        target.remarkWindow = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'remarkWindow'", RemarkWindow.class);


        // These four ids are also looked up by the share activity's binding; each binding searches
        // only its own activity's view tree.
        target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tv_share_title'", TextView.class);
        target.imgSharePicture = Utils.findRequiredViewAsType(source, R.id.img_share_picture, "field 'imgSharePicture'", ImageView.class);
        target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
        target.tvShareDate = Utils.findRequiredViewAsType(source, R.id.tv_share_date, "field 'tvShareDate'", TextView.class);


        //评论、点赞、收藏、分享的点击
        View viewSource = Utils.findRequiredView(source, R.id.ll_operation_remarks, "method 'myClick'");
        viewLlOperationRemarks = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        // The praise row follows the same pattern: no field, a saved reference, and a listener
        // forwarding to myClick.
        viewSource = Utils.findRequiredView(source, R.id.ll_operation_praise, "method 'myClick'");
        viewLlOperationPraise = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        // The collect row follows the same pattern as the rows above.
        viewSource = Utils.findRequiredView(source, R.id.ll_operation_collect, "method 'myClick'");
        viewLlOperationCollect = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        // The share row is the last lookup, so a missing share row fails only after every other
        // view has been bound and listened to.
        viewSource = Utils.findRequiredView(source, R.id.ll_operation_share, "method 'myClick'");
        viewLlOperationShare = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        StoryDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the null check instead of
        // nulling fields twice.
        this.target = null;

        target.tv_praise = null;
        target.iv_praise = null;
        target.tv_remarks = null;
        target.tv_collect = null;
        target.iv_collect = null;
        target.tv_share = null;
        target.llUserInfo = null;
        target.rv_data = null;
        target.rl_topbar = null;
        // The fields are nulled only on the activity; the views themselves stay in the layout and
        // keep their listeners until the steps below.
        target.ll_group = null;
        target.rl_more = null;
        target.tv_public_publish = null;
        target.tv_edit_story = null;
        target.ll_contribution_operate = null;
        target.tv_refuse = null;
        target.tv_pass = null;
        target.ll_story_operate = null;
        target.rl_shotshare_remarks = null;
        target.tv_shotshare_title = null;
        target.tv_content = null;
        target.tv_shotshare_by = null;
        target.tv_shotshare_author = null;
        target.ll_shotshare_diagnosis = null;
        target.tv_shotshare_diagnosis_title = null;
        target.tv_shotshare_diagnosis_author = null;
        target.riv_user_head = null;
        target.tv_diagnosis_username = null;
        target.view_diagnosis_split = null;
        target.tv_diagnosis_hobby = null;
        target.tv_diagnosis_role_type = null;
        target.tv_diagnosis_publish_time = null;
        target.tv_diagnosis_content = null;

        target.iv_shotshare_bg = null;
        target.iv_shotshare_diagnosis_bg = null;
        target.iv_loading_state = null;
        // Nulling remarkWindow only drops the activity's reference; the view stays in the
        // hierarchy.
        target.remarkWindow = null;

        target.tv_share_title = null;
        target.imgSharePicture = null;
        target.tvShareUser = null;
        target.tvShareDate = null;

        // Each listener captured target, so it must be cleared here for the views to stop holding
        // the activity; the saved references are needed because the activity's fields are already
        // null.
        viewRlMore.setOnClickListener(null);
        viewRlMore = null;
        viewTvPublicPublish.setOnClickListener(null);
        viewTvPublicPublish = null;
        viewTvEditStory.setOnClickListener(null);
        viewTvEditStory = null;
        viewTvRefuse.setOnClickListener(null);
        viewTvRefuse = null;
        viewTvPass.setOnClickListener(null);
        viewTvPass = null;

        // The four operation row views can only be reached through these saved references, since
        // the activity never held them.
        viewLlOperationRemarks.setOnClickListener(null);
        viewLlOperationRemarks = null;
        viewLlOperationPraise.setOnClickListener(null);
        viewLlOperationPraise = null;
        viewLlOperationCollect.setOnClickListener(null);
        viewLlOperationCollect = null;
        viewLlOperationShare.setOnClickListener(null);
        viewLlOperationShare = null;

    }
}
