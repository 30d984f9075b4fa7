package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout root that holds three TextViews: firstItem, secondItem and thirdItem.
 */
public final class PopupAddTypeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView firstItem;

    public final TextView secondItem;

    public final TextView thirdItem;

    /**
     * All three children are required. The first one missing leaves its id in id and ends in a
     * NullPointerException naming it. The root must be a LinearLayout.
     */
    public static PopupAddTypeBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = 2131364949;
            TextView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }

            id = 2131364950;
            TextView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }

            id = 2131364951;
            TextView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }

            return new PopupAddTypeBinding((LinearLayout) rootView, firstItem, secondItem, thirdItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PopupAddTypeBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflated root gets no LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    public static PopupAddTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root by hand, so bind gets the layout's own
        // root. A null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(2131559257, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private PopupAddTypeBinding(LinearLayout rootView, TextView firstItem,
                                TextView secondItem, TextView thirdItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
