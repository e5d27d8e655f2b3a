/*
 * Connects the views of a PersonalCenterFragment's layout to that fragment's fields and sends
 * their clicks to its myClick method, using ButterKnife. The constructor looks up each view by id
 * under the given root view. It casts and stores some of them into the fragment's fields. Every
 * clickable view gets a debouncing listener and is also kept in a field of this object. unbind can
 * run only once after construction: it nulls the fragment's view fields, detaches those listeners
 * and drops its own references, so the fragment and views can be collected.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is non-null from construction until unbind, and
   * unbind uses null here to detect a second call.
   */
  private PersonalCenterFragment target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove that
   * listener. The fragment's own fields cannot be used for this, because some clickable views
   * (settings, story, note and others) are never stored on the fragment.
   */
  private View viewIvHeader;
  private View viewRlOnline;
  private View viewLlOfflie;
  private View viewLlEditor;
  private View viewLlSetting;
  private View viewLlMyStory;
  private View viewLlMyWordend;
  private View viewLlMyNote;
  private View viewLlMyGroup;
  private View viewLlMyRead;
  private View viewLlMyListen;
  private View viewLlMyPraise;
  private View viewLlMoney;
  private View viewLlCollect;
  private View viewLlDiagnosis;
  private View viewLlReadLately;
  private View viewLlSign;
  private View viewLlShareApp;
  private View viewLlRemarkApp;
  private View viewLlMyFocus;
  private View viewLlMyFans;
  private View viewLlAboutUs;
  private View viewLlGotoAlbum;

  /**
   * Must run on the UI thread because it reads the view tree and sets listeners. Any id missing
   * from source makes Utils.findRequiredView throw, and the quoted description names the field or
   * method in that error, so the fragment is never left partly bound without an exception.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // The header view is both stored in a field and clickable, so it is looked up once as a plain
    // View and reused for the cast, for this object's field and for the listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'myClick'");
    // castView throws if the view found under iv_header is not a RoundImageView, so a layout
    // change to another widget type fails here rather than later in the fragment.
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", RoundImageView.class);
    viewIvHeader = view;
    // DebouncingOnClickListener suppresses a click that follows the previous one too quickly, so a
    // double tap does not call myClick twice. The clicked view p0 is passed through, and myClick
    // can tell the source by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // Views that are only read or updated by the fragment get a single lookup-and-cast call and no
    // listener. They therefore need no entry among this object's fields.
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_focus_num = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tv_focus_num'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_story_num = Utils.findRequiredViewAsType(source, R.id.tv_story_num, "field 'tv_story_num'", TextView.class);
    target.tv_wordend_num = Utils.findRequiredViewAsType(source, R.id.tv_wordend_num, "field 'tv_wordend_num'", TextView.class);
    target.tv_note_num = Utils.findRequiredViewAsType(source, R.id.tv_note_num, "field 'tv_note_num'", TextView.class);
    target.tv_group_num = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", TextView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
    target.tv_listen_num = Utils.findRequiredViewAsType(source, R.id.tv_listen_num, "field 'tv_listen_num'", TextView.class);
    target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tv_praise_num'", TextView.class);
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_diagnosis_num = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_num, "field 'tv_diagnosis_num'", TextView.class);
    // The album list is bound as a RecyclerView. Setting its adapter and layout manager is left to
    // the fragment.
    target.rv_my_album = Utils.findRequiredViewAsType(source, R.id.rv_my_album, "field 'rv_my_album'", RecyclerView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // The same pattern as the header: stored on the fragment for its own use and also routed to
    // myClick.
    view = Utils.findRequiredView(source, R.id.rl_online, "field 'rl_online' and method 'myClick'");
    target.rl_online = Utils.castView(view, R.id.rl_online, "field 'rl_online'", RelativeLayout.class);
    viewRlOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offlie, "field 'll_offlie' and method 'myClick'");
    target.ll_offlie = Utils.castView(view, R.id.ll_offlie, "field 'll_offlie'", LinearLayout.class);
    viewLlOfflie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_editor, "field 'll_editor' and method 'myClick'");
    target.ll_editor = Utils.castView(view, R.id.ll_editor, "field 'll_editor'", LinearLayout.class);
    viewLlEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // From here down to ll_group, the views are stored without listeners. view_gallery_slip and
    // ll_group stay plain View, so findRequiredView is used without a cast and any widget type is
    // accepted.
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
    target.view_gallery_slip = Utils.findRequiredView(source, R.id.view_gallery_slip, "field 'view_gallery_slip'");
    target.ll_group = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group'");
    // Views bound only to the method have no fragment field. The "method 'myClick'" text is just
    // the error description if ll_setting is missing. This object's field is the only reference
    // kept for later cleanup.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'myClick'");
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_story, "method 'myClick'");
    viewLlMyStory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_wordend, "method 'myClick'");
    viewLlMyWordend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_note, "method 'myClick'");
    viewLlMyNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_group, "method 'myClick'");
    viewLlMyGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_read, "method 'myClick'");
    viewLlMyRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_listen, "method 'myClick'");
    viewLlMyListen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_praise, "method 'myClick'");
    viewLlMyPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_money, "method 'myClick'");
    viewLlMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'myClick'");
    viewLlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_diagnosis, "method 'myClick'");
    viewLlDiagnosis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read_lately, "method 'myClick'");
    viewLlReadLately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'myClick'");
    viewLlSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'myClick'");
    viewLlShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark_app, "method 'myClick'");
    viewLlRemarkApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_focus, "method 'myClick'");
    viewLlMyFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fans, "method 'myClick'");
    viewLlMyFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'myClick'");
    viewLlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // Last binding. Every view that got a listener above has a matching clear in unbind, and
    // adding a new clickable view needs a field, this block and a line there.
    view = Utils.findRequiredView(source, R.id.ll_goto_album, "method 'myClick'");
    viewLlGotoAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so the fragment's
   * fields and the listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // Makes a second unbind fail loudly instead of silently re-nulling fields or calling
    // setOnClickListener on the already nulled view fields, which would throw a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other cleanup, so even if a later step threw, a repeat call
    // would still hit the check above.
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old view tree after its view is
    // destroyed. Code in the fragment that runs after unbind must expect these fields to be null.
    target.iv_header = null;
    target.tv_username = null;
    target.tv_id = null;
    target.tv_focus_num = null;
    target.tv_fans_num = null;
    target.tv_story_num = null;
    target.tv_wordend_num = null;
    target.tv_note_num = null;
    target.tv_group_num = null;
    target.tv_read_num = null;
    target.tv_listen_num = null;
    target.tv_praise_num = null;
    target.tv_collect_num = null;
    target.tv_diagnosis_num = null;
    target.rv_my_album = null;
    target.tv_balance = null;
    target.rl_online = null;
    target.ll_offlie = null;
    target.ll_editor = null;
    target.tv_user_type = null;
    target.ll_gallery = null;
    target.view_gallery_slip = null;
    target.ll_group = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment as target. The view field is then nulled so this object holds no view either.
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewRlOnline.setOnClickListener(null);
    viewRlOnline = null;
    viewLlOfflie.setOnClickListener(null);
    viewLlOfflie = null;
    viewLlEditor.setOnClickListener(null);
    viewLlEditor = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlMyStory.setOnClickListener(null);
    viewLlMyStory = null;
    viewLlMyWordend.setOnClickListener(null);
    viewLlMyWordend = null;
    viewLlMyNote.setOnClickListener(null);
    viewLlMyNote = null;
    viewLlMyGroup.setOnClickListener(null);
    viewLlMyGroup = null;
    viewLlMyRead.setOnClickListener(null);
    viewLlMyRead = null;
    viewLlMyListen.setOnClickListener(null);
    viewLlMyListen = null;
    viewLlMyPraise.setOnClickListener(null);
    viewLlMyPraise = null;
    viewLlMoney.setOnClickListener(null);
    viewLlMoney = null;
    viewLlCollect.setOnClickListener(null);
    viewLlCollect = null;
    viewLlDiagnosis.setOnClickListener(null);
    viewLlDiagnosis = null;
    viewLlReadLately.setOnClickListener(null);
    viewLlReadLately = null;
    viewLlSign.setOnClickListener(null);
    viewLlSign = null;
    viewLlShareApp.setOnClickListener(null);
    viewLlShareApp = null;
    viewLlRemarkApp.setOnClickListener(null);
    viewLlRemarkApp = null;
    viewLlMyFocus.setOnClickListener(null);
    viewLlMyFocus = null;
    viewLlMyFans.setOnClickListener(null);
    viewLlMyFans = null;
    viewLlAboutUs.setOnClickListener(null);
    viewLlAboutUs = null;
    // After this line the object holds no references, and a further unbind call throws the
    // exception above.
    viewLlGotoAlbum.setOnClickListener(null);
    viewLlGotoAlbum = null;
  }
}
