package com.prinero.auvilink.mirelia.ui.photos;

import android.net.Uri;

import java.util.Collection;

/**
 * Deletes media of the album's pages: the pages hand the selected items' uris to their host.
 */
public interface DeleteCallback {
    void delete(Collection<Uri> ids);
}
