package org.wordpress.android.editor;

import org.wordpress.android.util.helpers.MediaFile;

/**
 * The host reports here how the upload of an image that it put into the editor goes. Calls may
 * come from any thread.
 */
public interface EditorMediaUploadListener {
    void onMediaUploadSucceeded(String localMediaId, MediaFile mediaFile);

    void onMediaUploadProgress(String localMediaId, float progress);

    void onMediaUploadFailed(String localMediaId, String errorMessage);
}
