/*
 * Binds an action bar include whose root is a LinearLayout holding a ConstraintLayout bar and a
 * TextView found by id. bind looks up both children, reuses the root itself as barContainer, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class IncludeEventActionBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout barLayout;
    @NonNull
    public final LinearLayout barContainer;
    @NonNull
    public final TextView actionText;
    @NonNull
    private final LinearLayout rootLayout;

    private IncludeEventActionBarBinding(@NonNull LinearLayout root,
                                         @NonNull ConstraintLayout barLayout,
                                         @NonNull LinearLayout barContainer,
                                         @NonNull TextView actionText) {
        this.rootLayout = root;
        this.barLayout = barLayout;
        this.barContainer = barContainer;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeEventActionBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bar_layout;
            ConstraintLayout barLayout = ViewBindings.findChildViewById(rootView, R.id.bar_layout);
            if (barLayout == null) {
                break missingId;
            }

            // barContainer is the root view, so it and rootLayout are the same LinearLayout. The
            // cast comes after the bar_layout lookup, so a missing bar is reported before a wrong
            // root type is detected.
            LinearLayout barContainer = (LinearLayout) rootView;

            id = R.id.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, R.id.action_text);
            if (actionText == null) {
                break missingId;
            }

            return new IncludeEventActionBarBinding((LinearLayout) rootView, barLayout, barContainer,
                    actionText);
        }
        // Reached only through break missingId; id still holds the id of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
