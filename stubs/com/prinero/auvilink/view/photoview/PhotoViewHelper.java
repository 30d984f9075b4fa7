package com.prinero.auvilink.view.photoview;

import android.view.View;

/**
 * Stand-in for the PhotoView library (no registry serves it): its tap listener.
 */
public final class PhotoViewHelper {

    private PhotoViewHelper() {
    }

    /** A tap on the photo, at x and y as fractions (0 to 1) of the view's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
