// Stand-in for the youth Banner library (not served by any registry): what the Banner calls to put the
// image at a path or URL into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
