package org.wordpress.android.editor;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.view.DragEvent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host activity sees of the story editor: the title, the body in its publishable form
 * (getContent), its editable form (getEditContent), its plain text and its images, and the images
 * it inserts. The host activity must implement EditorFragmentListener.
 */
public abstract class EditorFragmentAbstract extends Fragment {

    protected EditorFragmentListener mEditorFragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mEditorFragmentListener = (EditorFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEditorFragmentListener = null;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setContent(CharSequence html);

    public abstract CharSequence getTitle();

    public abstract CharSequence getContent();

    public abstract CharSequence getEditContent();

    public abstract String getContentText();

    public abstract List<String> getContentImage();

    /**
     * Inserts an image at the cursor, shown from imageUrl (a local path or URI) until its upload
     * succeeds; it counts as uploading until then.
     */
    public abstract void appendMediaFile(MediaFile mediaFile, String imageUrl, ImageLoader imageLoader);

    public abstract void setCover(Context context, String coverUrl);

    public abstract void setFeaturedImageSupported(boolean featuredImageSupported);

    public abstract void setBlogSettingMaxImageWidth(String maxImageWidth);

    public abstract void setDebugModeEnabled(boolean debugModeEnabled);

    public abstract void setLocalDraft(boolean isLocalDraft);

    public abstract boolean hasFailedMediaUploads();

    public abstract boolean isUploadingMedia();

    public enum TrackableEvent {
        MEDIA_BUTTON_TAPPED,
        LINK_BUTTON_TAPPED
    }

    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        /**
         * src is the local path or URI the image was inserted with.
         */
        void onMediaRetryClicked(String mediaId, String src);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void onVideoPressInfoRequested(String videoId);

        String onAuthHeaderRequested(String url);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);

        /**
         * count: characters of the body's text, blanks not counted.
         */
        void onTextCountChanged(int count);

        void onReUpload(String media, String localPath);
    }

    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUri);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }
}
