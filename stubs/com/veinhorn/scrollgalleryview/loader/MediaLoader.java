// Stand-in for ScrollGalleryView (not served by the registry): what fills a gallery image and its thumbnail.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills the views the gallery hands over; the loader calls the callback once it has done so.
 */
public interface MediaLoader {

    boolean isImage();

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
