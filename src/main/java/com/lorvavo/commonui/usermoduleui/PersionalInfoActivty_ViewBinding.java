/*
 * Binds and unbinds the views of PersionalInfoActivty for Butter Knife. The constructor looks up
 * each view id under a root view and assigns it to a matching field of the activity. unbind()
 * clears those fields again. The binding holds a reference to the activity until it is unbound,
 * and it can be unbound only once.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

/**
 * Holds the target activity only so that unbind() can later clear the same fields it filled.
 */
public class PersionalInfoActivty_ViewBinding implements Unbinder {
  private PersionalInfoActivty target;

  @UiThread
  public PersionalInfoActivty_ViewBinding(PersionalInfoActivty target) {
    // When no root is given, the window's decor view is used, so the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersionalInfoActivty_ViewBinding(PersionalInfoActivty target, View source) {
    // Each lookup below uses Butter Knife's findRequiredViewAsType, which throws if the id is
    // missing under source or the view is not of the given class. The quoted field name is used in
    // that error message.
    this.target = target;

    // The header and background rows each pair a container with the views shown inside it.
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
    target.tv_title_header = Utils.findRequiredViewAsType(source, R.id.tv_title_header, "field 'tv_title_header'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
    target.tv_title_gender = Utils.findRequiredViewAsType(source, R.id.tv_title_gender, "field 'tv_title_gender'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    // The id and mobile values are bound as text views only, with no row container bound for them.
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.ll_nick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'll_nick'", LinearLayout.class);
    target.tv_title_nick = Utils.findRequiredViewAsType(source, R.id.tv_title_nick, "field 'tv_title_nick'", TextView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.ll_area = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    target.tv_title_area = Utils.findRequiredViewAsType(source, R.id.tv_title_area, "field 'tv_title_area'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.tv_title_card = Utils.findRequiredViewAsType(source, R.id.tv_title_card, "field 'tv_title_card'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    // The three account-binding rows each bind a container and its status text.
    target.ll_bind_weixin = Utils.findRequiredViewAsType(source, R.id.ll_bind_weixin, "field 'll_bind_weixin'", LinearLayout.class);
    target.tv_bind_weixin = Utils.findRequiredViewAsType(source, R.id.tv_bind_weixin, "field 'tv_bind_weixin'", TextView.class);
    target.ll_bind_qq = Utils.findRequiredViewAsType(source, R.id.ll_bind_qq, "field 'll_bind_qq'", LinearLayout.class);
    target.tv_bind_qq = Utils.findRequiredViewAsType(source, R.id.tv_bind_qq, "field 'tv_bind_qq'", TextView.class);
    target.ll_bind_weibo = Utils.findRequiredViewAsType(source, R.id.ll_bind_weibo, "field 'll_bind_weibo'", LinearLayout.class);
    target.tv_bind_weibo = Utils.findRequiredViewAsType(source, R.id.tv_bind_weibo, "field 'tv_bind_weibo'", TextView.class);
    target.ll_birs = Utils.findRequiredViewAsType(source, R.id.ll_birs, "field 'll_birs'", LinearLayout.class);
    target.tv_birs = Utils.findRequiredViewAsType(source, R.id.tv_birs, "field 'tv_birs'", TextView.class);
    target.ll_jiu = Utils.findRequiredViewAsType(source, R.id.ll_jiu, "field 'll_jiu'", LinearLayout.class);
    target.tv_jiu = Utils.findRequiredViewAsType(source, R.id.tv_jiu, "field 'tv_jiu'", TextView.class);
    // The introduction section binds a title, the text and an extra alert view.
    target.ll_introduce = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'll_introduce'", LinearLayout.class);
    target.tv_introduce_title = Utils.findRequiredViewAsType(source, R.id.tv_introduce_title, "field 'tv_introduce_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_introduce_alert = Utils.findRequiredViewAsType(source, R.id.tv_introduce_alert, "field 'tv_introduce_alert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local first lets the binding drop its own reference before the
    // activity's fields are cleared.
    PersionalInfoActivty target = this.target;
    // A second call to unbind() fails here, because the target was already set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null, so the activity no longer holds these
    // views after unbinding.
    target.ll_header = null;
    target.tv_title_header = null;
    target.iv_header = null;
    target.ll_bg = null;
    target.iv_bg = null;
    target.ll_name = null;
    target.tv_title_name = null;
    target.tv_name = null;
    target.ll_gender = null;
    target.tv_title_gender = null;
    target.tv_gender = null;
    target.tv_id = null;
    target.tv_mobile = null;
    target.ll_nick = null;
    target.tv_title_nick = null;
    target.tv_nick = null;
    target.ll_area = null;
    target.tv_title_area = null;
    target.tv_area = null;
    target.ll_card = null;
    target.tv_title_card = null;
    target.tv_card = null;
    target.ll_bind_weixin = null;
    target.tv_bind_weixin = null;
    target.ll_bind_qq = null;
    target.tv_bind_qq = null;
    target.ll_bind_weibo = null;
    target.tv_bind_weibo = null;
    target.ll_birs = null;
    target.tv_birs = null;
    target.ll_jiu = null;
    target.tv_jiu = null;
    target.ll_introduce = null;
    target.tv_introduce_title = null;
    target.tv_introduce = null;
    target.tv_introduce_alert = null;
  }
}
