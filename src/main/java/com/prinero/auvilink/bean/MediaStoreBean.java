/*
 * Immutable description of one media item: its content Uri, a display name, and a flag set when
 * the item is a video. All three fields are final and fixed by the constructor.
 */
package com.prinero.auvilink.bean;

import android.net.Uri;

public class MediaStoreBean {
    private final Uri uri;
    private final String name;
    private final boolean isVideo;

    public MediaStoreBean(Uri uri, String name, boolean isVideo) {
        this.uri = uri;
        this.name = name;
        this.isVideo = isVideo;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
