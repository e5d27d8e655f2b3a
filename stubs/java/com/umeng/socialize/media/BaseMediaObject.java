// Stand-in for the Umeng share SDK (not served by any registry): what every shareable media object
// has, a thumbnail image.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    UMImage thumb() {
        return thumb;
    }
}
