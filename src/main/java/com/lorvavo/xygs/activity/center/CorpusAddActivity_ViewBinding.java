/*
 * Binds CorpusAddActivity's name field and remaining-count label, either under the window's decor
 * view or under a given root, and throws if either id is missing or has another type. unbind
 * clears both fields and works only once; a second call throws IllegalStateException.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class CorpusAddActivity_ViewBinding implements Unbinder {
  private CorpusAddActivity target;

  @UiThread
  public CorpusAddActivity_ViewBinding(CorpusAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorpusAddActivity_ViewBinding(CorpusAddActivity target, View source) {
    this.target = target;

    target.et_corpus_name = Utils.findRequiredViewAsType(source, R.id.et_corpus_name, "field 'et_corpus_name'", EditText.class);
    target.tv_name_length = Utils.findRequiredViewAsType(source, R.id.tv_name_length, "field 'tv_name_length'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorpusAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_corpus_name = null;
    target.tv_name_length = null;
  }
}
