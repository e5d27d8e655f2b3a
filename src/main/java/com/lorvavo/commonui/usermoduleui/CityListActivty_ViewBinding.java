/*
 * Binds the city list screen's letter sidebar and selected-city text view into the activity's
 * fields, and clears both fields on unbind. A second unbind throws, because target is set to null
 * after the first.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;
import com.lorvavo.componentlibrary.sliderbar.LetterSideBar;

public class CityListActivty_ViewBinding implements Unbinder {
  private CityListActivty target;

  @UiThread
  public CityListActivty_ViewBinding(CityListActivty target) {
    // Uses the window's decor view as the lookup root, so both ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListActivty_ViewBinding(CityListActivty target, View source) {
    this.target = target;

    target.lv_letter = Utils.findRequiredViewAsType(source, R.id.lv_letter, "field 'lv_letter'", LetterSideBar.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_letter = null;
    target.tv_select = null;
  }
}
