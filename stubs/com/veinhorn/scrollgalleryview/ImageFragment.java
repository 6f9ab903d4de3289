// Stand-in for ScrollGalleryView (not served by the registry): the fragment type of a gallery page.
package com.veinhorn.scrollgalleryview;

import android.support.v4.app.Fragment;

/**
 * Callers only look for it among their fragments; this stand-in's gallery shows plain views, so it
 * adds none.
 */
public class ImageFragment extends Fragment {
}
