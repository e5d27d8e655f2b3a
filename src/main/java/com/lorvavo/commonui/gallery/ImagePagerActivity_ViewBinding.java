/*
 * Binds every view field of ImagePagerActivity to its view by resource id, and unbind clears those
 * fields again. The one-argument constructor searches the window's decor view, so the layout must
 * be set before binding. Each lookup must find its view, with the right type, in the searched
 * tree.
 */
package com.lorvavo.commonui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class ImagePagerActivity_ViewBinding implements Unbinder {
  private ImagePagerActivity target;

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
    // Searches the whole window, so any view in the content layout or title bar can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view is of another type; nothing is left null.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", HackyViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'indicator2'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_download = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'll_download'", LinearLayout.class);
    // view_line is a plain View, so it is bound without a type check.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.ll_operation_group = Utils.findRequiredViewAsType(source, R.id.ll_operation_group, "field 'll_operation_group'", LinearLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_operation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'll_operation'", RelativeLayout.class);
    target.img_note_praise = Utils.findRequiredViewAsType(source, R.id.img_note_praise, "field 'img_note_praise'", ImageView.class);
    target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tv_praise_num'", TextView.class);
    target.img_note_remarks = Utils.findRequiredViewAsType(source, R.id.img_note_remarks, "field 'img_note_remarks'", ImageView.class);
    target.tv_remarks_num = Utils.findRequiredViewAsType(source, R.id.tv_remarks_num, "field 'tv_remarks_num'", TextView.class);
    target.ll_remark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.img_look_note = Utils.findRequiredViewAsType(source, R.id.img_look_note, "field 'img_look_note'", TextView.class);
    target.rl_close = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rl_close'", RelativeLayout.class);
    target.ll_goto_details = Utils.findRequiredViewAsType(source, R.id.ll_goto_details, "field 'll_goto_details'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the stored target first, so a second call hits the guard and throws instead of
    // nulling fields twice.
    ImagePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the activity's references to its views; none of them may
    // be used after unbind.
    target.mPager = null;
    target.indicator = null;
    target.indicator2 = null;
    target.tv_right = null;
    target.ll_download = null;
    target.view_line = null;
    target.ll_operation_group = null;
    target.tv_content = null;
    target.ll_operation = null;
    target.img_note_praise = null;
    target.tv_praise_num = null;
    target.img_note_remarks = null;
    target.tv_remarks_num = null;
    target.ll_remark = null;
    target.ll_praise = null;
    target.img_look_note = null;
    target.rl_close = null;
    target.ll_goto_details = null;
  }
}
