/*
 * Connects the views of MyHomePageActivity's layout to the activity's fields through ButterKnife.
 * The constructor looks up each view by id under a root view and assigns it to the matching field
 * on the activity. For eight clickable views it also installs a debouncing click listener that
 * forwards to the activity's myClick. It keeps its own reference to each clickable view so that
 * unbind can later detach those listeners. unbind must follow the constructor exactly once: it
 * clears every activity field and listener, and a second call throws.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class MyHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; the constructor sets it and unbind sets it back to null, so null means
   * the bindings are already cleared.
   */
  private MyHomePageActivity target;

  /**
   * This field and the other *_view fields exist only so unbind can reach the clicked views again
   * and remove their listeners, even after the activity's own fields are nulled.
   */
  private View iv_header_view;

  private View ll_my_focus_view;

  private View ll_my_fans_view;

  private View tv_personal_data_view;

  private View tv_focus_view;

  private View iv_camera_view;

  private View iv_back_view;

  /**
   * The only reference to the tv_his_sendmsg view, since the activity has no field for it and it
   * is bound purely for its click.
   */
  private View tv_his_sendmsg_view;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups find nothing and throw.
   */
  @UiThread
  public MyHomePageActivity_ViewBinding(MyHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException, quoting its description string, when the
   * id is absent under source; castView throws when the view has a different type, so a layout
   * change that drops or retypes any of these ids fails here at bind time.
   */
  @UiThread
  public MyHomePageActivity_ViewBinding(final MyHomePageActivity target, View source) {
    this.target = target;

    // Reused for every clickable view, because such a view is needed three times: for the field,
    // for the saved *_view reference and for the listener.
    View view;
    target.img_my_bg = Utils.findRequiredViewAsType(source, R.id.img_my_bg, "field 'img_my_bg'", ImageView.class);
    target.img_my_bg_cover = Utils.findRequiredViewAsType(source, R.id.img_my_bg_cover, "field 'img_my_bg_cover'", ImageView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", RelativeLayout.class);
    // Looked up and cast in two steps so the same View instance can be stored for unbind; the
    // description names both the field and myClick so a lookup error points to both bindings.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'myClick'");
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", RoundImageView.class);
    iv_header_view = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so a fast double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same myClick, so the activity must tell the source apart
        // from p0, the view that was clicked.
        target.myClick(p0);
      }
    });
    target.tv_my_uname = Utils.findRequiredViewAsType(source, R.id.tv_my_uname, "field 'tv_my_uname'", TextView.class);
    target.tv_my_role = Utils.findRequiredViewAsType(source, R.id.tv_my_role, "field 'tv_my_role'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_my_hobby = Utils.findRequiredViewAsType(source, R.id.tv_my_hobby, "field 'tv_my_hobby'", TextView.class);
    target.tv_my_introduction = Utils.findRequiredViewAsType(source, R.id.tv_my_introduction, "field 'tv_my_introduction'", TextView.class);
    target.tv_my_address = Utils.findRequiredViewAsType(source, R.id.tv_my_address, "field 'tv_my_address'", TextView.class);
    target.tv_my_birth = Utils.findRequiredViewAsType(source, R.id.tv_my_birth, "field 'tv_my_birth'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_focus_num = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tv_focus_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_focus, "field 'll_my_focus' and method 'myClick'");
    target.ll_my_focus = Utils.castView(view, R.id.ll_my_focus, "field 'll_my_focus'", LinearLayout.class);
    ll_my_focus_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fans, "field 'll_my_fans' and method 'myClick'");
    target.ll_my_fans = Utils.castView(view, R.id.ll_my_fans, "field 'll_my_fans'", LinearLayout.class);
    ll_my_fans_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.ll_hobby = Utils.findRequiredViewAsType(source, R.id.ll_hobby, "field 'll_hobby'", LinearLayout.class);
    target.ll_his_operate = Utils.findRequiredViewAsType(source, R.id.ll_his_operate, "field 'll_his_operate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_personal_data, "field 'tv_personal_data' and method 'myClick'");
    target.tv_personal_data = Utils.castView(view, R.id.tv_personal_data, "field 'tv_personal_data'", TextView.class);
    tv_personal_data_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tv_focus' and method 'myClick'");
    target.tv_focus = Utils.castView(view, R.id.tv_focus, "field 'tv_focus'", TextView.class);
    tv_focus_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'iv_camera' and method 'myClick'");
    target.iv_camera = Utils.castView(view, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    iv_camera_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.appbar_root = Utils.findRequiredViewAsType(source, R.id.appbar_root, "field 'appbar_root'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_birs = Utils.findRequiredViewAsType(source, R.id.ll_birs, "field 'll_birs'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'myClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    iv_back_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.rl_take_picker = Utils.findRequiredViewAsType(source, R.id.rl_take_picker, "field 'rl_take_picker'", RelativeLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.cdl_group = Utils.findRequiredViewAsType(source, R.id.cdl_group, "field 'cdl_group'", CoordinatorLayout.class);
    // Only a click binding with no field, which is why the description mentions the method alone
    // and no cast is done.
    view = Utils.findRequiredView(source, R.id.tv_his_sendmsg, "method 'myClick'");
    tv_his_sendmsg_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Nulls this.target before anything else, so a repeated call hits the check above and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means any later use of them in the activity sees null rather
    // than a view from a layout that is no longer bound.
    target.img_my_bg = null;
    target.img_my_bg_cover = null;
    target.rl_toolbar = null;
    target.iv_header = null;
    target.tv_my_uname = null;
    target.tv_my_role = null;
    target.tv_nick_name = null;
    target.tv_my_hobby = null;
    target.tv_my_introduction = null;
    target.tv_my_address = null;
    target.tv_my_birth = null;
    target.tv_fans_num = null;
    target.tv_focus_num = null;
    target.ll_my_focus = null;
    target.ll_my_fans = null;
    target.viewpager = null;
    target.rl_header = null;
    target.ll_user = null;
    target.ll_hobby = null;
    target.ll_his_operate = null;
    target.tv_personal_data = null;
    target.iv_gender = null;
    target.tv_focus = null;
    target.iv_camera = null;
    target.ll_share = null;
    target.rl_more = null;
    target.appbar_root = null;
    target.toolbar = null;
    target.tv_top_title = null;
    target.ll_location = null;
    target.ll_birs = null;
    target.ll_back = null;
    target.iv_back = null;
    target.rl_take_picker = null;
    target.rl_content = null;
    target.cdl_group = null;

    // Removing each listener drops the anonymous instance that captured target, so the views no
    // longer keep the activity reachable through this binding.
    iv_header_view.setOnClickListener(null);
    iv_header_view = null;
    ll_my_focus_view.setOnClickListener(null);
    ll_my_focus_view = null;
    ll_my_fans_view.setOnClickListener(null);
    ll_my_fans_view = null;
    tv_personal_data_view.setOnClickListener(null);
    tv_personal_data_view = null;
    tv_focus_view.setOnClickListener(null);
    tv_focus_view = null;
    iv_camera_view.setOnClickListener(null);
    iv_camera_view = null;
    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
    tv_his_sendmsg_view.setOnClickListener(null);
    tv_his_sendmsg_view = null;
  }
}
