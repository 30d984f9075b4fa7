/*
 * Implements ViewBinding over a CardView root, with getRoot handing back the rootView field
 * exactly as it is stored.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddGuideSetWifiBinding implements ViewBinding {
    @NonNull
    private CardView rootView;
    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

}
