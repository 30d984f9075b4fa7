package com.prinero.auvilink.view.photoview;

/**
 * Stand-in for the PhotoView library (no registry serves it): the tap listener under the name
 * that the image detail pages use.
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener extends PhotoViewHelper.OnPhotoTapListener {
    }
}
