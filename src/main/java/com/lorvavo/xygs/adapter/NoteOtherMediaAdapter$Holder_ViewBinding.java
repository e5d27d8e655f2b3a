/*
 * Wires each view field of NoteOtherMediaAdapter.Holder to the view with the same id inside a
 * row's item view, and clears those fields again in unbind. The constructor does every lookup at
 * once. A row layout that lacks any of these ids, or holds a view of another type under one,
 * therefore fails when the holder is built rather than later during binding. The target reference
 * is the only state. Unbind empties it before nulling the fields, so a binder can be unbound once.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * Implements ButterKnife's Unbinder, so unbind is the one way to release the bound views through
 * this object.
 */
public class NoteOtherMediaAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until unbind, and unbind uses
   * its nullness to detect a second call.
   */
  private NoteOtherMediaAdapter.Holder target;

  @UiThread
  public NoteOtherMediaAdapter$Holder_ViewBinding(NoteOtherMediaAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // If the view is missing or has another type, it throws an IllegalStateException whose message
    // includes the description string, which here names riv_user_head. The same rule holds for
    // every line below.
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.tv_publish_time2 = Utils.findRequiredViewAsType(source, R.id.tv_publish_time2, "field 'tv_publish_time2'", TextView.class);
    target.tv_user_address = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tv_user_address'", TextView.class);
    target.btn_note_focus = Utils.findRequiredViewAsType(source, R.id.btn_note_focus, "field 'btn_note_focus'", TextView.class);
    target.tv_note_content = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tv_note_content'", TextView.class);
    target.tv_note_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_note_praise_num, "field 'tv_note_praise_num'", TextView.class);
    target.img_note_praise = Utils.findRequiredViewAsType(source, R.id.img_note_praise, "field 'img_note_praise'", ImageView.class);
    target.img_note_remarks = Utils.findRequiredViewAsType(source, R.id.img_note_remarks, "field 'img_note_remarks'", ImageView.class);
    target.img_note_share = Utils.findRequiredViewAsType(source, R.id.img_note_share, "field 'img_note_share'", ImageView.class);
    target.img_note_more = Utils.findRequiredViewAsType(source, R.id.img_note_more, "field 'img_note_more'", ImageView.class);
    // The class passed here must match the Holder field's declared type. ll_note_video is a
    // RelativeLayout in both places despite its prefix, so changing the layout's tag without
    // changing the field breaks this cast.
    target.ll_note_video = Utils.findRequiredViewAsType(source, R.id.ll_note_video, "field 'll_note_video'", RelativeLayout.class);
    target.bn_note_pictures = Utils.findRequiredViewAsType(source, R.id.bn_note_pictures, "field 'bn_note_pictures'", Banner.class);
    target.ll_note_voice = Utils.findRequiredViewAsType(source, R.id.ll_note_voice, "field 'll_note_voice'", LinearLayout.class);
    target.rl_note_voice = Utils.findRequiredViewAsType(source, R.id.rl_note_voice, "field 'rl_note_voice'", RelativeLayout.class);
    target.rl_media = Utils.findRequiredViewAsType(source, R.id.rl_media, "field 'rl_media'", RelativeLayout.class);
    // Requested as a RecyclerView because the adapter installs a nested remarks list on this view.
    target.rl_pinglun = Utils.findRequiredViewAsType(source, R.id.rl_pinglun, "field 'rl_pinglun'", RecyclerView.class);
    target.tv_all_remarks = Utils.findRequiredViewAsType(source, R.id.tv_all_remarks, "field 'tv_all_remarks'", TextView.class);
    target.img_note_cover = Utils.findRequiredViewAsType(source, R.id.img_note_cover, "field 'img_note_cover'", ImageView.class);
    target.ll_praise2 = Utils.findRequiredViewAsType(source, R.id.ll_praise2, "field 'll_praise2'", LinearLayout.class);
    target.ll_operation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'll_operation'", RelativeLayout.class);
    target.ll_praise_and_remarks = Utils.findRequiredViewAsType(source, R.id.ll_praise_and_remarks, "field 'll_praise_and_remarks'", LinearLayout.class);
    target.tv_content_flag = Utils.findRequiredViewAsType(source, R.id.tv_content_flag, "field 'tv_content_flag'", TextView.class);
    target.tv_voice_length = Utils.findRequiredViewAsType(source, R.id.tv_voice_length, "field 'tv_voice_length'", TextView.class);
    target.rl_goto_center = Utils.findRequiredViewAsType(source, R.id.rl_goto_center, "field 'rl_goto_center'", RelativeLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.iv_share_header = Utils.findRequiredViewAsType(source, R.id.iv_share_header, "field 'iv_share_header'", ImageView.class);
    target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tv_share_title'", TextView.class);
    target.tv_share_content = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tv_share_content'", TextView.class);
    target.ll_noteshare_voice = Utils.findRequiredViewAsType(source, R.id.ll_noteshare_voice, "field 'll_noteshare_voice'", LinearLayout.class);
    target.rl_noteshare_voice = Utils.findRequiredViewAsType(source, R.id.rl_noteshare_voice, "field 'rl_noteshare_voice'", RelativeLayout.class);
    target.tv_voiceshare_length = Utils.findRequiredViewAsType(source, R.id.tv_voiceshare_length, "field 'tv_voiceshare_length'", TextView.class);
    target.rl_noteshare_common = Utils.findRequiredViewAsType(source, R.id.rl_noteshare_common, "field 'rl_noteshare_common'", RelativeLayout.class);
    target.iv_share_video_flag = Utils.findRequiredViewAsType(source, R.id.iv_share_video_flag, "field 'iv_share_video_flag'", ImageView.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.rl_note_praise = Utils.findRequiredViewAsType(source, R.id.rl_note_praise, "field 'rl_note_praise'", RelativeLayout.class);
    target.rl_note_remarks = Utils.findRequiredViewAsType(source, R.id.rl_note_remarks, "field 'rl_note_remarks'", RelativeLayout.class);
    target.rl_note_share = Utils.findRequiredViewAsType(source, R.id.rl_note_share, "field 'rl_note_share'", RelativeLayout.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.iv_single_photo = Utils.findRequiredViewAsType(source, R.id.iv_single_photo, "field 'iv_single_photo'", ImageView.class);
    target.iv_private_flag = Utils.findRequiredViewAsType(source, R.id.iv_private_flag, "field 'iv_private_flag'", ImageView.class);
    // Uses findRequiredView with no cast because view_line is a plain View, so any kind of view
    // under this id is accepted.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling steps below
    // can still reach the holder.
    NoteOtherMediaAdapter.Holder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views makes any later call fail at the check above.
    this.target = null;

    // Each bound reference is dropped so the holder no longer points at the row's views. The order
    // mirrors the constructor but carries no meaning.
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
    target.rl_note_voice = null;
    target.rl_media = null;
    target.rl_pinglun = null;
    target.tv_all_remarks = null;
    target.img_note_cover = null;
    target.ll_praise2 = null;
    target.ll_operation = null;
    target.ll_praise_and_remarks = null;
    target.tv_content_flag = null;
    target.tv_voice_length = null;
    target.rl_goto_center = null;
    target.rl_share = null;
    target.iv_share_header = null;
    target.tv_share_title = null;
    target.tv_share_content = null;
    target.ll_noteshare_voice = null;
    target.rl_noteshare_voice = null;
    target.tv_voiceshare_length = null;
    target.rl_noteshare_common = null;
    target.iv_share_video_flag = null;
    target.ll_group = null;
    target.rl_note_praise = null;
    target.rl_note_remarks = null;
    target.rl_note_share = null;
    target.rl_more = null;
    target.iv_single_photo = null;
    target.iv_private_flag = null;
    target.view_line = null;
  }
}
