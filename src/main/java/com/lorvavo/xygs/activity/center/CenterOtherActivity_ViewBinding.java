/*
 * Connects CenterOtherActivity to its layout. The constructor looks up each required view under a
 * root view and stores seventeen of them in the activity's fields. It also attaches a debouncing
 * click listener to fourteen ids, each forwarding to target.myClick. The one-argument constructor
 * uses the window's decor view as that root. The fourteen clickable views are kept in this class's
 * own fields so that unbind can null the activity's fields and then detach every listener; unbind
 * works once, and a second call throws.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class CenterOtherActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this field and unbind clears it. unbind reads null here as a sign of a
   * repeated call.
   */
  private CenterOtherActivity target;

  /**
   * These view fields keep each clickable view so unbind can remove its listener without a second
   * lookup.
   */
  private View noteNumView;

  private View otherFansView;

  private View otherFollowView;

  private View otherGroupView;

  private View otherStoryView;

  private View otherSoundView;

  private View otherReadnumView;

  private View tuneSoundView;

  private View otherSfishView;

  private View otherDiagnosisView;

  private View recentReadingView;

  private View sendMsgView;

  private View followView;

  private View shareView;

  @UiThread
  public CenterOtherActivity_ViewBinding(CenterOtherActivity target) {
    // The decor view is the window's root, but the ids are found only if the activity's layout has
    // been set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CenterOtherActivity_ViewBinding(final CenterOtherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is missing or the view has another type. A layout change therefore fails when the screen
    // opens instead of causing a later NullPointerException.
    target.riv_other_head = Utils.findRequiredViewAsType(source, R.id.riv_other_head, "field 'riv_other_head'", RoundImageView.class);
    target.tv_other_sex = Utils.findRequiredViewAsType(source, R.id.tv_other_sex, "field 'tv_other_sex'", TextView.class);
    target.tv_other_uname = Utils.findRequiredViewAsType(source, R.id.tv_other_uname, "field 'tv_other_uname'", TextView.class);
    target.tv_other_id = Utils.findRequiredViewAsType(source, R.id.tv_other_id, "field 'tv_other_id'", TextView.class);
    target.tv_other_remarks = Utils.findRequiredViewAsType(source, R.id.tv_other_remarks, "field 'tv_other_remarks'", TextView.class);
    target.tv_other_autograph = Utils.findRequiredViewAsType(source, R.id.tv_other_autograph, "field 'tv_other_autograph'", TextView.class);
    target.tv_other_address = Utils.findRequiredViewAsType(source, R.id.tv_other_address, "field 'tv_other_address'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_group_num = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", TextView.class);
    target.tv_story_num = Utils.findRequiredViewAsType(source, R.id.tv_story_num, "field 'tv_story_num'", TextView.class);
    target.tv_sound_num = Utils.findRequiredViewAsType(source, R.id.tv_sound_num, "field 'tv_sound_num'", TextView.class);
    // One lookup serves both the tv_note_num field and the click handler, which is why its
    // description names both the field and myClick.
    view = Utils.findRequiredView(source, R.id.tv_note_num, "field 'tv_note_num' and method 'myClick'");
    target.tv_note_num = Utils.castView(view, R.id.tv_note_num, "field 'tv_note_num'", TextView.class);
    noteNumView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself on a
    // later main-thread pass, so a rapid double tap produces one myClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_readnum_num = Utils.findRequiredViewAsType(source, R.id.tv_readnum_num, "field 'tv_readnum_num'", TextView.class);
    target.tv_tune_num = Utils.findRequiredViewAsType(source, R.id.tv_tune_num, "field 'tv_tune_num'", TextView.class);
    target.tv_sfish_num = Utils.findRequiredViewAsType(source, R.id.tv_sfish_num, "field 'tv_sfish_num'", TextView.class);
    target.rv_other_album = Utils.findRequiredViewAsType(source, R.id.rv_other_album, "field 'rv_other_album'", RecyclerView.class);
    // Views that are bound only for clicks use findRequiredView without a cast, because no
    // activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "method 'myClick'");
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'myClick'");
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_fans, "method 'myClick'");
    otherFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_follow, "method 'myClick'");
    otherFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_group, "method 'myClick'");
    otherGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_story, "method 'myClick'");
    otherStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_sound, "method 'myClick'");
    otherSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_readnum, "method 'myClick'");
    otherReadnumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tune_sound, "method 'myClick'");
    tuneSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_sfish, "method 'myClick'");
    otherSfishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_diagnosis, "method 'myClick'");
    otherDiagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent_reading, "method 'myClick'");
    recentReadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'myClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterOtherActivity target = this.target;
    // this.target is cleared on the next line, so a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, activity code that reads any of these fields sees null.
    target.riv_other_head = null;
    target.tv_other_sex = null;
    target.tv_other_uname = null;
    target.tv_other_id = null;
    target.tv_other_remarks = null;
    target.tv_other_autograph = null;
    target.tv_other_address = null;
    target.tv_fans_num = null;
    target.tv_follow_num = null;
    target.tv_group_num = null;
    target.tv_story_num = null;
    target.tv_sound_num = null;
    target.tv_note_num = null;
    target.tv_readnum_num = null;
    target.tv_tune_num = null;
    target.tv_sfish_num = null;
    target.rv_other_album = null;

    // Each listener is removed before its field is dropped. The listeners hold the activity, so
    // leaving them attached would keep it reachable from the views.
    noteNumView.setOnClickListener(null);
    noteNumView = null;
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
    followView.setOnClickListener(null);
    followView = null;
    otherFansView.setOnClickListener(null);
    otherFansView = null;
    otherFollowView.setOnClickListener(null);
    otherFollowView = null;
    otherGroupView.setOnClickListener(null);
    otherGroupView = null;
    otherStoryView.setOnClickListener(null);
    otherStoryView = null;
    otherSoundView.setOnClickListener(null);
    otherSoundView = null;
    otherReadnumView.setOnClickListener(null);
    otherReadnumView = null;
    tuneSoundView.setOnClickListener(null);
    tuneSoundView = null;
    otherSfishView.setOnClickListener(null);
    otherSfishView = null;
    otherDiagnosisView.setOnClickListener(null);
    otherDiagnosisView = null;
    recentReadingView.setOnClickListener(null);
    recentReadingView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
