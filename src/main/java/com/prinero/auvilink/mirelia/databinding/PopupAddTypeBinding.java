/*
 * Inflates a layout resource whose root is a LinearLayout and binds three required TextViews
 * inside it by resource ID. Both inflate overloads end in bind. bind is the only caller of the
 * private constructor, and it can also be used on a view that was inflated elsewhere.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout root that holds three TextViews: tvAddAp, tvAddBle and tvAddManual.
 */
public final class PopupAddTypeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tvAddAp;

    public final TextView tvAddBle;

    public final TextView tvAddManual;

    /**
     * Looks up tvAddAp, tvAddBle and tvAddManual in that order. A null result breaks out with id
     * set to that view's ID; for example, a missing tvAddBle puts 2131364950 in the exception
     * message.
     */
    public static PopupAddTypeBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = 2131364949;
            TextView tvAddAp = ViewBindings.findChildViewById(rootView, id);
            if (tvAddAp == null) {
                break missingId;
            }

            id = 2131364950;
            TextView tvAddBle = ViewBindings.findChildViewById(rootView, id);
            if (tvAddBle == null) {
                break missingId;
            }

            id = 2131364951;
            TextView tvAddManual = ViewBindings.findChildViewById(rootView, id);
            if (tvAddManual == null) {
                break missingId;
            }

            return new PopupAddTypeBinding((LinearLayout) rootView, tvAddAp, tvAddBle, tvAddManual);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PopupAddTypeBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false returns a detached root.
        return inflate(inflater, null, false);
    }

    public static PopupAddTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so it never attaches the view itself; parent is still
        // passed so its layout params apply, and attaching is done by hand below.
        View root = inflater.inflate(2131559257, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    private PopupAddTypeBinding(LinearLayout rootView, TextView tvAddAp,
                                TextView tvAddBle, TextView tvAddManual) {
        this.rootView = rootView;
        this.tvAddAp = tvAddAp;
        this.tvAddBle = tvAddBle;
        this.tvAddManual = tvAddManual;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
