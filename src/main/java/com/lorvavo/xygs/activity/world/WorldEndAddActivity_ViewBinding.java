/*
 * Connects WorldEndAddActivity to its layout: it looks up ten views by id, stores them in the
 * activity's fields, and sends clicks on the audition, center and re-record views to myClick. The
 * three clicked views are also kept here so that unbind can detach their listeners after clearing
 * every field.
 */
package com.lorvavo.xygs.activity.world;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class WorldEndAddActivity_ViewBinding implements Unbinder {
  private WorldEndAddActivity target;

  /**
   * Held only so that unbind can remove the click listeners from these views.
   */
  private View view2131755992;
  private View view2131755993;
  private View view2131755996;

  @UiThread
  public WorldEndAddActivity_ViewBinding(WorldEndAddActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorldEndAddActivity_ViewBinding(final WorldEndAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view is not of the given
    // type.
    target.voiceLong = Utils.findRequiredViewAsType(source, R.id.voice_long, "field 'voiceLong'", TextView.class);
    target.voiceStatu = Utils.findRequiredViewAsType(source, R.id.voice_statu, "field 'voiceStatu'", TextView.class);
    target.voiceTips = Utils.findRequiredViewAsType(source, R.id.voice_tips, "field 'voiceTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_audition, "field 'voice_audition' and method 'myClick'");
    target.voice_audition = Utils.castView(view, R.id.voice_audition, "field 'voice_audition'", TextView.class);
    view2131755992 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not call
    // myClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_center, "field 'voiceCenter' and method 'myClick'");
    target.voiceCenter = Utils.castView(view, R.id.voice_center, "field 'voiceCenter'", ImageView.class);
    view2131755993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_publish, "field 'voice_publish' and method 'myClick'");
    target.voice_publish = Utils.castView(view, R.id.voice_publish, "field 'voice_publish'", TextView.class);
    view2131755996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
    target.tv_current_date = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'tv_current_date'", TextView.class);
    target.ll_current_time = Utils.findRequiredViewAsType(source, R.id.ll_current_time, "field 'll_current_time'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldEndAddActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so later calls hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceLong = null;
    target.voiceStatu = null;
    target.voiceTips = null;
    target.voice_audition = null;
    target.voiceCenter = null;
    target.voice_publish = null;
    target.tv_right = null;
    target.tv_count_down = null;
    target.tv_current_date = null;
    target.ll_current_time = null;

    view2131755992.setOnClickListener(null);
    view2131755992 = null;
    view2131755993.setOnClickListener(null);
    view2131755993 = null;
    view2131755996.setOnClickListener(null);
    view2131755996 = null;
  }
}
