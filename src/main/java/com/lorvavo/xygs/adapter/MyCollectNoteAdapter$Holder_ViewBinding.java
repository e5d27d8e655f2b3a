/*
 * Connects each view field of MyCollectNoteAdapter.Holder to its view in an inflated row, and
 * releases those references on request. The constructor looks up every id under the given source
 * view, checks its type, and writes it into the holder. unbind nulls the same set of fields. The
 * holder's own constructor triggers this through ButterKnife.bind, so every field is filled before
 * onBindViewHolder reads it. unbind can succeed only once per instance, because the first call
 * drops the target and a second call throws.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.youth.banner.Banner;

/**
 * ViewHolder绑定
 */

public class MyCollectNoteAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is kept so unbind can reach the same fields, and unbind sets it to
   * null to mark the bindings as cleared.
   */
  private MyCollectNoteAdapter.Holder target;

  /**
   * Each lookup fails at once, with the quoted field name in its message, if the id is absent from
   * the row layout or the view is not of the requested class. A layout change that drops or
   * retypes one of these ids therefore breaks row creation instead of leaving a null field.
   */
  @UiThread
  public MyCollectNoteAdapter$Holder_ViewBinding(MyCollectNoteAdapter.Holder target, View source) {
    this.target = target;

    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.tv_publish_time2 = Utils.findRequiredViewAsType(source, R.id.tv_publish_time2, "field 'tv_publish_time2'", TextView.class);
    target.tv_user_address = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tv_user_address'", TextView.class);
    target.btn_note_focus = Utils.findRequiredViewAsType(source, R.id.btn_note_focus, "field 'btn_note_focus'", Button.class);
    target.tv_note_content = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tv_note_content'", TextView.class);
    target.tv_note_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_note_praise_num, "field 'tv_note_praise_num'", TextView.class);
    target.img_note_praise = Utils.findRequiredViewAsType(source, R.id.img_note_praise, "field 'img_note_praise'", ImageView.class);
    target.img_note_remarks = Utils.findRequiredViewAsType(source, R.id.img_note_remarks, "field 'img_note_remarks'", ImageView.class);
    target.img_note_share = Utils.findRequiredViewAsType(source, R.id.img_note_share, "field 'img_note_share'", ImageView.class);
    target.img_note_more = Utils.findRequiredViewAsType(source, R.id.img_note_more, "field 'img_note_more'", ImageView.class);
    // ll_note_video and ll_operation are bound as RelativeLayout and ll_note_voice as
    // LinearLayout. The class named here has to match both the holder field and the view in the
    // layout.
    target.ll_note_video = Utils.findRequiredViewAsType(source, R.id.ll_note_video, "field 'll_note_video'", RelativeLayout.class);
    target.bn_note_pictures = Utils.findRequiredViewAsType(source, R.id.bn_note_pictures, "field 'bn_note_pictures'", Banner.class);
    target.ll_note_voice = Utils.findRequiredViewAsType(source, R.id.ll_note_voice, "field 'll_note_voice'", LinearLayout.class);
    target.rl_media = Utils.findRequiredViewAsType(source, R.id.rl_media, "field 'rl_media'", RelativeLayout.class);
    target.ll_noteitem_remarks = Utils.findRequiredViewAsType(source, R.id.ll_noteitem_remarks, "field 'll_noteitem_remarks'", LinearLayout.class);
    target.tv_all_remarks = Utils.findRequiredViewAsType(source, R.id.tv_all_remarks, "field 'tv_all_remarks'", TextView.class);
    target.img_note_cover = Utils.findRequiredViewAsType(source, R.id.img_note_cover, "field 'img_note_cover'", ImageView.class);
    target.ll_praise2 = Utils.findRequiredViewAsType(source, R.id.ll_praise2, "field 'll_praise2'", LinearLayout.class);
    target.ll_operation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'll_operation'", RelativeLayout.class);
    target.ll_praise_and_remarks = Utils.findRequiredViewAsType(source, R.id.ll_praise_and_remarks, "field 'll_praise_and_remarks'", LinearLayout.class);
    target.tv_content_flag = Utils.findRequiredViewAsType(source, R.id.tv_content_flag, "field 'tv_content_flag'", TextView.class);
    target.tv_voice_length = Utils.findRequiredViewAsType(source, R.id.tv_voice_length, "field 'tv_voice_length'", TextView.class);
    target.rl_goto_center = Utils.findRequiredViewAsType(source, R.id.rl_goto_center, "field 'rl_goto_center'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear the field first and still null the holder's views
    // afterwards.
    MyCollectNoteAdapter.Holder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the views makes a repeated unbind hit the exception above.
    this.target = null;

    // Each field is nulled so the holder no longer keeps the row's views reachable. The list
    // mirrors the constructor, so a field added there needs a matching line here.
    target.riv_user_head = null;
    target.tv_username = null;
    target.tv_user_type = null;
    target.tv_hobby = null;
    target.tv_user_nickname = null;
    target.tv_publish_time = null;
    target.tv_publish_time2 = null;
    target.tv_user_address = null;
    target.btn_note_focus = null;
    target.tv_note_content = null;
    target.tv_note_praise_num = null;
    target.img_note_praise = null;
    target.img_note_remarks = null;
    target.img_note_share = null;
    target.img_note_more = null;
    target.ll_note_video = null;
    target.bn_note_pictures = null;
    target.ll_note_voice = null;
    target.rl_media = null;
    target.ll_noteitem_remarks = null;
    target.tv_all_remarks = null;
    target.img_note_cover = null;
    target.ll_praise2 = null;
    target.ll_operation = null;
    target.ll_praise_and_remarks = null;
    target.tv_content_flag = null;
    target.tv_voice_length = null;
    target.rl_goto_center = null;
  }
}
