/*
 * Receives progress, start, finish, cancel and error events, plus the Uri of each picked image or
 * video.
 */
package com.prinero.auvilink.mirelia.helper;

import android.net.Uri;

public interface ImagePickCallback {

    void onProgressChanged(int progress);

    void onStarted();

    void onFinished();

    void onImageSelected(Uri uri);

    void onError(int reason);

    void onVideoSelected(Uri uri);

    void onCancel();
}
