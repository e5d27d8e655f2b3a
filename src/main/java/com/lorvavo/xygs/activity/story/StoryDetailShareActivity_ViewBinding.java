/*
 * Wires the views of a story-sharing screen into fields of StoryDetailShareActivity and routes
 * clicks on its share and save rows to the activity's myClick. The constructor looks up each view
 * by id in the given view tree and throws if a required view is missing or has the wrong type.
 * unbind is meant to be called once, after which the activity's fields are null and both click
 * listeners are removed.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class StoryDetailShareActivity_ViewBinding implements Unbinder {
    private StoryDetailShareActivity target;

    /**
     * The binding keeps its own references to the two clickable rows because unbind nulls the
     * activity's fields before it detaches the listeners.
     */
    private View viewLlShare;
    private View viewLlSave;

    @UiThread
    public StoryDetailShareActivity_ViewBinding(StoryDetailShareActivity target) {
        // Searches the activity's whole window, so the content view must already be set; otherwise
        // the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoryDetailShareActivity_ViewBinding(final StoryDetailShareActivity target, View source) {
        this.target = target;

        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);

        // The quoted description only appears in the exception raised when the id is absent;
        // castView then checks that the found view is a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'myClick'");
        target.ll_share = Utils.castView(view, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        viewLlShare = view;
        // The anonymous listener captures target, so the view holds a reference to the activity
        // until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'myClick'");
        target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
        viewLlSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);

        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.imgSharePicture = Utils.findRequiredViewAsType(source, R.id.img_share_picture, "field 'imgSharePicture'", ImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
        target.tvShareDate = Utils.findRequiredViewAsType(source, R.id.tv_share_date, "field 'tvShareDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryDetailShareActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHeader = null;
        target.ll_share = null;
        target.tvShare = null;
        target.ll_save = null;
        target.tvSave = null;
        target.llBottom = null;

        target.tvShareTitle = null;
        target.imgSharePicture = null;
        target.webView = null;
        target.tvShareUser = null;
        target.tvShareDate = null;

        // Removing the listeners drops the last references the views hold to the activity through
        // the captured target.
        viewLlShare.setOnClickListener(null);
        viewLlShare = null;
        viewLlSave.setOnClickListener(null);
        viewLlSave = null;

    }
}
