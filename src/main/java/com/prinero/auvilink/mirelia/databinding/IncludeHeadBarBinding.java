/*
 * Binds a head bar include: a LinearLayout root with a FrameLayout, three ImageViews and two
 * TextViews. bind looks up six children by id in a fixed order and reuses the root itself as
 * headLayout. It throws a NullPointerException naming the first id it cannot find. Field names
 * differ from ids in two places: flLeft comes from head_frame and tvTitle from head_title.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class IncludeHeadBarBinding implements ViewBinding {
    /**
     * Found through the id head_frame, not an id matching the field name.
     */
    @NonNull
    public final FrameLayout flLeft;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView centerIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final LinearLayout headLayout;
    /**
     * Found through the id head_title.
     */
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView headSubtitle;
    @NonNull
    private final LinearLayout rootLayout;

    private IncludeHeadBarBinding(@NonNull LinearLayout root,
                                  @NonNull FrameLayout flLeft,
                                  @NonNull ImageView leftIcon,
                                  @NonNull ImageView centerIcon,
                                  @NonNull ImageView rightIcon,
                                  @NonNull LinearLayout headLayout,
                                  @NonNull TextView tvTitle,
                                  @NonNull TextView headSubtitle) {
        this.rootLayout = root;
        this.flLeft = flLeft;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.headLayout = headLayout;
        this.tvTitle = tvTitle;
        this.headSubtitle = headSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeHeadBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Recording id before each lookup lets the error path name the exact missing view,
            // such as left_icon when only head_frame exists.
            id = R.id.head_frame;
            FrameLayout flLeft = ViewBindings.findChildViewById(rootView, R.id.head_frame);
            if (flLeft == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.left_icon);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.center_icon;
            ImageView centerIcon = ViewBindings.findChildViewById(rootView, R.id.center_icon);
            if (centerIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
            if (rightIcon == null) {
                break missingId;
            }

            // headLayout is the root, cast without a lookup. A root that is not a LinearLayout
            // fails with ClassCastException only after the four earlier lookups have succeeded.
            LinearLayout headLayout = (LinearLayout) rootView;

            id = R.id.head_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.head_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.head_subtitle;
            TextView headSubtitle = ViewBindings.findChildViewById(rootView, R.id.head_subtitle);
            if (headSubtitle == null) {
                break missingId;
            }

            return new IncludeHeadBarBinding((LinearLayout) rootView, flLeft, leftIcon, centerIcon,
                    rightIcon, headLayout, tvTitle, headSubtitle);
        }
        // id still holds the id whose lookup returned null when the labelled block is left early.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
