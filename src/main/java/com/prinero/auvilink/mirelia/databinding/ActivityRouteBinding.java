/*
 * Binds the activity_route layout, whose root must be a ConstraintLayout, and offers no child view
 * references beyond that root. Both inflate overloads end in bind, so the cast in bind is the only
 * type check the layout gets.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prinero.auvilink.mirelia.R;

public final class ActivityRouteBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    private ActivityRouteBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    public static ActivityRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRouteBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // The inflater is passed false even when attach is true, and attaching happens separately
        // through addView, so a true attach needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_route, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRouteBinding bind(@NonNull View rootView) {
        // The explicit check makes a null argument fail with the message rootView; a root that is
        // not a ConstraintLayout fails instead with ClassCastException at the cast below.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ActivityRouteBinding((ConstraintLayout) rootView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
