/*
 * Binds the include_drawer_gunball layout, a ConstraintLayout root with three FrameLayouts and
 * three TextViews, each found by id and kept in a final field. inflate builds the view tree and
 * passes it to bind. bind resolves the children in a fixed order and either builds the binding or
 * throws on the first id it cannot find. Callers read the public fields afterwards. No view is
 * looked up again, so the fields reflect the tree as it stood at bind time.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class IncludeDrawerGunballBinding implements ViewBinding {
    /**
     * This is the root view itself, so it and rootLayout are the same object.
     */
    @NonNull
    public final ConstraintLayout gunballLayout;
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final FrameLayout frameThird;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    @NonNull
    public final TextView textThird;
    @NonNull
    private final ConstraintLayout rootLayout;

    private IncludeDrawerGunballBinding(@NonNull ConstraintLayout root,
                                        @NonNull ConstraintLayout gunballLayout,
                                        @NonNull FrameLayout frameFirst,
                                        @NonNull FrameLayout frameSecond,
                                        @NonNull FrameLayout frameThird,
                                        @NonNull TextView textFirst,
                                        @NonNull TextView textSecond,
                                        @NonNull TextView textThird) {
        this.rootLayout = root;
        this.gunballLayout = gunballLayout;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.frameThird = frameThird;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeDrawerGunballBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeDrawerGunballBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the view by hand, so bind always receives the
        // layout's own root rather than the parent. When attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.include_drawer_gunball, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeDrawerGunballBinding bind(@NonNull View rootView) {
        // Each lookup first records its id in id. When a lookup returns null, the break reaches
        // the error path with that exact id. Example: if text_second is absent, the three frames
        // and text_first are found, and the message then names text_second.
        int id;
        missingId:
        {
            // The cast throws ClassCastException before any child lookup if rootView is not a
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;
            id = R.id.frame_first;
            FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, R.id.frame_first);
            if (frameFirst == null) {
                break missingId;
            }

            id = R.id.frame_second;
            FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, R.id.frame_second);
            if (frameSecond == null) {
                break missingId;
            }

            id = R.id.frame_third;
            FrameLayout frameThird = ViewBindings.findChildViewById(rootView, R.id.frame_third);
            if (frameThird == null) {
                break missingId;
            }

            id = R.id.text_first;
            TextView textFirst = ViewBindings.findChildViewById(rootView, R.id.text_first);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.text_second;
            TextView textSecond = ViewBindings.findChildViewById(rootView, R.id.text_second);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.text_third;
            TextView textThird = ViewBindings.findChildViewById(rootView, R.id.text_third);
            if (textThird == null) {
                break missingId;
            }

            return new IncludeDrawerGunballBinding((ConstraintLayout) rootView, root, frameFirst,
                    frameSecond, frameThird, textFirst, textSecond, textThird);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
