/*
 * Binds a LinearLayout root to an ImageView, a ConstraintLayout and two TextViews, each required
 * and found by resource ID within the root. The constructor is private, so a binding comes only
 * from the static bind method. bind reaches the constructor only after all four lookups succeed.
 * The resulting binding keeps these views in public final fields, next to layout, which is the
 * root itself.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDevicesListEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout content;

    public final ImageView icon;

    public final LinearLayout layout;

    public final TextView messageText;

    public final TextView titleText;

    /**
     * Checks icon, content, titleText, then messageText. The first null ends the chain, so later
     * lookups are skipped and only that first missing ID is reported.
     */
    public static LayoutDevicesListEmptyBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = 2131363114;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // No lookup happens here: the root is reused as layout, and the cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout layout = (LinearLayout) rootView;

            id = 2131364197;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = 2131365381;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131365382;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new LayoutDevicesListEmptyBinding((LinearLayout) rootView, icon, layout, content,
                    titleText, messageText);
        }
        // id still holds the failing lookup's value; for example, a missing titleText leaves
        // 2131365381, which getResourceName turns into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutDevicesListEmptyBinding(LinearLayout rootView, ImageView icon,
                                          LinearLayout layout, ConstraintLayout content,
                                          TextView titleText, TextView messageText) {
        this.rootView = rootView;
        this.icon = icon;
        this.layout = layout;
        this.content = content;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
