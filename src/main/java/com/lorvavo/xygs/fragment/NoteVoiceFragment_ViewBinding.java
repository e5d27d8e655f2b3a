/*
 * Connects NoteVoiceFragment's view fields to the views of a given root by id and routes clicks on
 * four of those views to the fragment's myClick. Each lookup fails if the view is missing or of
 * the wrong type, so the layout must contain every id used here. The four clickable views are kept
 * in this object so unbind can detach their listeners after the fragment's fields are cleared. A
 * second unbind throws.
 */
package com.lorvavo.xygs.fragment;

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

import com.lorvavo.xygs.R;

public class NoteVoiceFragment_ViewBinding implements Unbinder {
  private NoteVoiceFragment target;

  /**
   * Clickable views are held here so unbind can remove their listeners; for the last two, which
   * have no field in the fragment, this is the binding's only reference.
   */
  private View voiceCenterView;
  private View tvRightView;
  private View llVoiceAuditionView;
  private View llVoicePublishView;

  @UiThread
  public NoteVoiceFragment_ViewBinding(final NoteVoiceFragment target, View source) {
    this.target = target;

    target.voiceLong = Utils.findRequiredViewAsType(source, R.id.voice_long, "field 'voiceLong'", TextView.class);
    target.voiceStatu = Utils.findRequiredViewAsType(source, R.id.voice_statu, "field 'voiceStatu'", TextView.class);
    target.voiceTips = Utils.findRequiredViewAsType(source, R.id.voice_tips, "field 'voiceTips'", TextView.class);
    target.voice_audition = Utils.findRequiredViewAsType(source, R.id.voice_audition, "field 'voice_audition'", TextView.class);
    View view;
    // The view is looked up once, then cast for the field and given a listener, because it serves
    // both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.voice_center, "field 'voiceCenter' and method 'myClick'");
    target.voiceCenter = Utils.castView(view, R.id.voice_center, "field 'voiceCenter'", ImageView.class);
    voiceCenterView = view;
    // Clicks pass through a debouncing listener, which drops a click that follows another too
    // closely, and then go to myClick with the clicked view as argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.voice_publish = Utils.findRequiredViewAsType(source, R.id.voice_publish, "field 'voice_publish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right1, "field 'tv_right' and method 'myClick'");
    // The tv_right field is bound to the view with id tv_right1.
    target.tv_right = Utils.castView(view, R.id.tv_right1, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
    target.tv_current_date = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'tv_current_date'", TextView.class);
    target.rl_voice_show = Utils.findRequiredViewAsType(source, R.id.rl_voice_show, "field 'rl_voice_show'", RelativeLayout.class);
    target.ll_current_time = Utils.findRequiredViewAsType(source, R.id.ll_current_time, "field 'll_current_time'", LinearLayout.class);
    // view_note_control is kept as a plain View, with no cast.
    target.view_note_control = Utils.findRequiredView(source, R.id.view_note_control, "field 'view_note_control'");
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_voice_long = Utils.findRequiredViewAsType(source, R.id.rl_voice_long, "field 'rl_voice_long'", RelativeLayout.class);
    target.iv_voice_audition = Utils.findRequiredViewAsType(source, R.id.iv_voice_audition, "field 'iv_voice_audition'", ImageView.class);
    target.iv_voice_publish = Utils.findRequiredViewAsType(source, R.id.iv_voice_publish, "field 'iv_voice_publish'", ImageView.class);
    target.tv_voice_alert = Utils.findRequiredViewAsType(source, R.id.tv_voice_alert, "field 'tv_voice_alert'", TextView.class);
    // Only a click handler is attached here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_voice_audition, "method 'myClick'");
    llVoiceAuditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice_publish, "method 'myClick'");
    llVoicePublishView = view;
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
    NoteVoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; the clickable views are still reached through this
    // object's own references, which the nulling does not affect.
    target.voiceLong = null;
    target.voiceStatu = null;
    target.voiceTips = null;
    target.voice_audition = null;
    target.voiceCenter = null;
    target.voice_publish = null;
    target.tv_right = null;
    target.tv_count_down = null;
    target.tv_current_date = null;
    target.rl_voice_show = null;
    target.ll_current_time = null;
    target.view_note_control = null;
    target.ll_group = null;
    target.tv_title = null;
    target.rl_voice_long = null;
    target.iv_voice_audition = null;
    target.iv_voice_publish = null;
    target.tv_voice_alert = null;

    // Removing each listener drops that listener's reference to the fragment before the view
    // reference itself is released.
    voiceCenterView.setOnClickListener(null);
    voiceCenterView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llVoiceAuditionView.setOnClickListener(null);
    llVoiceAuditionView = null;
    llVoicePublishView.setOnClickListener(null);
    llVoicePublishView = null;
  }
}
