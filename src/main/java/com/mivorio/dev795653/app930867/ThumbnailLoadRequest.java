package com.mivorio.dev795653.app930867;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a decoded photo to the view that asked for it.
 */
public final class ThumbnailLoadRequest {
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Shows the drawable only while the view is still tagged with this path; a recycled view may
     * show another item by now.
     */
    void onLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
