/*
 * Binds the activity_scan_ble layout: inflate creates the view tree and hands it to bind, which
 * looks up four required children by ID, wraps the included head bar in its own
 * IncludeHeadBarBinding and stores the results in final fields. A missing child stops binding with
 * a NullPointerException naming the absent resource, so callers get either a complete binding or
 * none.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.CallCircleWaveView;

public final class ActivityScanBleBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    /**
     * Same object as root, cast once in bind; it is public, while root is reachable only through
     * getRoot.
     */
    @NonNull public final ConstraintLayout layout;
    /**
     * Nested binding for the included head bar, built by IncludeHeadBarBinding.bind from the view
     * found under head_bar.
     */
    @NonNull public final IncludeHeadBarBinding headBar;
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final CallCircleWaveView waveView;

    /**
     * Parameter order differs from field declaration order; waveView and layout have distinct
     * types, but the two TextView arguments can be swapped in bind without a compile error.
     */
    private ActivityScanBleBinding(
            @NonNull ConstraintLayout root,
            @NonNull CallCircleWaveView waveView,
            @NonNull ConstraintLayout layout,
            @NonNull IncludeHeadBarBinding headBar,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.root = root;
        this.waveView = waveView;
        this.layout = layout;
        this.headBar = headBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public static ActivityScanBleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanBleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // The inflater never attaches the view; addView does when attach is true, so attach true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_scan_ble, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityScanBleBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so the exception message names the resource that
        // was being searched for when the lookup failed.
        int id;
        id = R.id.wave_view;
        // Lookups run in the order wave_view, head_bar, primary_text, secondary_text; with both
        // head_bar and secondary_text absent, the exception names head_bar and the later IDs are
        // never checked.
        CallCircleWaveView waveView = ViewBindings.findChildViewById(rootView, id);
        if (waveView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root itself is cast, not looked up, so it cannot be reported missing; a root of
        // another type throws ClassCastException here.
        ConstraintLayout layout = (ConstraintLayout) rootView;

        id = R.id.head_bar;
        View headBarView = ViewBindings.findChildViewById(rootView, id);
        if (headBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The raw include view is wrapped in the head bar's own binding class instead of being
        // stored as a plain View.
        IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(headBarView);

        id = R.id.primary_text;
        TextView primaryText = ViewBindings.findChildViewById(rootView, id);
        if (primaryText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.secondary_text;
        TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
        if (secondaryText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root is cast again for the root field, so root and layout end up holding the same
        // reference.
        return new ActivityScanBleBinding(
                (ConstraintLayout) rootView,
                waveView,
                layout,
                headBar,
                primaryText,
                secondaryText);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
