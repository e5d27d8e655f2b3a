// Stand-in for the Umeng share SDK (not served by any registry): an image to share, from a URL or path,
// a file or a resource id, with how a platform should compress it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        QUALITY
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;
    private final Object source;

    public UMImage(Context context, String urlOrPath) {
        source = urlOrPath;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    /** The picture file this image was made from, null for a URL or a resource. */
    public File file() {
        return source instanceof File ? (File) source : null;
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ", " + thumb() + ")";
    }
}
