/*
 * Binding whose root is a TextView itself, so getRoot returns the rootView field typed as
 * TextView.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class WifiListItemNoWifiBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
