// Stand-in for ScrollGalleryView (not served by the registry): a gallery of images over a row of
// thumbnails, each filled by its media's loader.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * The images sit side by side, each as wide as the gallery, in a horizontal scroller that fills the
 * height left above the thumbnail row (so give the view a fixed height). Tapping a thumbnail scrolls
 * to its image. Images are plain ImageViews: the fragment manager is only kept, and zoom is only
 * recorded (images are shown fitted, without pinch zoom).
 */
public class ScrollGalleryView extends LinearLayout {

    private final HorizontalScrollView imageScroller;
    private final LinearLayout imageRow;
    private final LinearLayout thumbnailRow;

    private int thumbnailSize = 100;
    private boolean zoomEnabled;
    private FragmentManager fragmentManager;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        imageScroller = new HorizontalScrollView(context);
        imageScroller.setHorizontalScrollBarEnabled(false);
        imageRow = new LinearLayout(context);
        imageRow.setOrientation(HORIZONTAL);
        imageScroller.addView(imageRow, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(imageScroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView thumbnailScroller = new HorizontalScrollView(context);
        thumbnailScroller.setHorizontalScrollBarEnabled(false);
        thumbnailRow = new LinearLayout(context);
        thumbnailRow.setOrientation(HORIZONTAL);
        thumbnailScroller.addView(thumbnailRow, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(thumbnailScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Width and height of each thumbnail, in pixels.
     */
    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        for (int i = 0; i < thumbnailRow.getChildCount(); i++)
            thumbnailRow.getChildAt(i).setLayoutParams(new LayoutParams(thumbnailSize, thumbnailSize));
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Adds an image and its thumbnail, and has the media's loader fill both.
     */
    public ScrollGalleryView addMedia(MediaInfo mediaInfo) {
        MediaLoader loader = mediaInfo.getLoader();

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageRow.addView(imageView, new LayoutParams(imageWidth(), LayoutParams.MATCH_PARENT));

        ImageView thumbnailView = new ImageView(getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailView.setOnClickListener(v -> imageScroller.smoothScrollTo(imageView.getLeft(), 0));
        thumbnailRow.addView(thumbnailView, new LayoutParams(thumbnailSize, thumbnailSize));

        // The loaders call back once they have filled their view; nothing waits on it here.
        loader.loadMedia(getContext(), imageView, () -> { });
        loader.loadThumbnail(getContext(), thumbnailView, () -> { });
        return this;
    }

    /**
     * Removes every image and its thumbnail.
     */
    public void clearGallery() {
        imageRow.removeAllViews();
        thumbnailRow.removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == oldw) return;
        // Layout params are changed after this layout pass, not during it.
        post(() -> {
            for (int i = 0; i < imageRow.getChildCount(); i++)
                imageRow.getChildAt(i).setLayoutParams(new LayoutParams(imageWidth(), LayoutParams.MATCH_PARENT));
        });
    }

    /**
     * The gallery's width once laid out; until then, the screen's.
     */
    private int imageWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }
}
