// Stand-in for ScrollGalleryView (not served by the registry): one gallery entry.
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * One entry of the gallery: the loader that fills its image and thumbnail.
 */
public class MediaInfo {

    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    MediaLoader getLoader() {
        return loader;
    }
}
