/*
 * Wires an IssueNoteVoiceFragment to its layout. The constructor finds six views by id and stores
 * them in the fragment; for the audition, centre and publish views it also installs a click
 * listener that forwards to target.myClick. Those three views are kept in fields so that unbind
 * can detach their listeners after nulling the fragment's fields. unbind may run only once.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class IssueNoteVoiceFragment_ViewBinding implements Unbinder {
  private IssueNoteVoiceFragment target;

  private View voiceAuditionView;
  private View voiceCenterView;
  private View voicePublishView;

  @UiThread
  public IssueNoteVoiceFragment_ViewBinding(final IssueNoteVoiceFragment target, View source) {
    this.target = target;

    View view;
    target.voiceLong = Utils.findRequiredViewAsType(source, R.id.voice_long, "field 'voiceLong'", TextView.class);
    target.voiceStatu = Utils.findRequiredViewAsType(source, R.id.voice_statu, "field 'voiceStatu'", TextView.class);
    target.voiceTips = Utils.findRequiredViewAsType(source, R.id.voice_tips, "field 'voiceTips'", TextView.class);
    // The same lookup result serves as both the typed field and the click source; castView throws
    // if the view is not of the requested class.
    view = Utils.findRequiredView(source, R.id.voice_audition, "field 'voice_audition' and method 'myClick'");
    target.voice_audition = Utils.castView(view, R.id.voice_audition, "field 'voice_audition'", TextView.class);
    voiceAuditionView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_center, "field 'voiceCenter' and method 'myClick'");
    target.voiceCenter = Utils.castView(view, R.id.voice_center, "field 'voiceCenter'", ImageView.class);
    voiceCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_publish, "field 'voice_publish' and method 'myClick'");
    target.voice_publish = Utils.castView(view, R.id.voice_publish, "field 'voice_publish'", TextView.class);
    voicePublishView = view;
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
    IssueNoteVoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceLong = null;
    target.voiceStatu = null;
    target.voiceTips = null;
    target.voice_audition = null;
    target.voiceCenter = null;
    target.voice_publish = null;

    // Detaching the listeners releases the anonymous instances that still hold a reference to the
    // fragment.
    voiceAuditionView.setOnClickListener(null);
    voiceAuditionView = null;
    voiceCenterView.setOnClickListener(null);
    voiceCenterView = null;
    voicePublishView.setOnClickListener(null);
    voicePublishView = null;
  }
}
