/*
 * Fills the view fields of one UserMyCollectNoteAdapter.Holder from its item view and empties them
 * again. The constructor looks up each child by its resource id, checks it has the stated widget
 * type and stores it in the matching holder field; unbind() sets the same fields back to null. The
 * only state is the target reference, which unbind clears first, so a binding can be undone once
 * and a second call fails instead of repeating the work.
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

public class UserMyCollectNoteAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is non-null from construction until unbind() runs
   * and null afterwards, which is how a repeated unbind is detected.
   */
  private UserMyCollectNoteAdapter.Holder target;

  /**
   * Runs on the UI thread against the item view the holder was created with; the quoted field name
   * in each lookup is only used in the error text when a view is missing or has another type, in
   * which case ButterKnife throws instead of leaving the field null.
   */
  @UiThread
  public UserMyCollectNoteAdapter$Holder_ViewBinding(UserMyCollectNoteAdapter.Holder target, View source) {
    this.target = target;

    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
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
    target.ll_note_video = Utils.findRequiredViewAsType(source, R.id.ll_note_video, "field 'll_note_video'", RelativeLayout.class);
    target.bn_note_pictures = Utils.findRequiredViewAsType(source, R.id.bn_note_pictures, "field 'bn_note_pictures'", Banner.class);
    target.ll_note_voice = Utils.findRequiredViewAsType(source, R.id.ll_note_voice, "field 'll_note_voice'", LinearLayout.class);
    target.rl_media = Utils.findRequiredViewAsType(source, R.id.rl_media, "field 'rl_media'", RelativeLayout.class);
    target.ll_noteitem_remarks = Utils.findRequiredViewAsType(source, R.id.ll_noteitem_remarks, "field 'll_noteitem_remarks'", LinearLayout.class);
    target.tv_all_remarks = Utils.findRequiredViewAsType(source, R.id.tv_all_remarks, "field 'tv_all_remarks'", TextView.class);
    target.img_note_cover = Utils.findRequiredViewAsType(source, R.id.img_note_cover, "field 'img_note_cover'", ImageView.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMyCollectNoteAdapter.Holder target = this.target;
    // Copying target into a local and clearing the field before the nulling steps means a second
    // call sees null here and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the item view hierarchy be collected even while the
    // holder object itself is still reachable.
    target.riv_user_head = null;
    target.tv_username = null;
    target.tv_user_type = null;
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
    target.ll_delete = null;
  }
}
