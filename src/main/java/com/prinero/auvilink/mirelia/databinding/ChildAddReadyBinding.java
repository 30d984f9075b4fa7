/*
 * Binds the views of a layout whose root must be a ConstraintLayout to typed fields. bind looks up
 * seven child ids in a fixed order and throws at the first one missing. Otherwise it hands all
 * views to the private constructor. There is no inflate method, so the caller supplies a root that
 * has already been inflated.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ChildAddReadyBinding implements ViewBinding {
     /**
      * Field names do not all match the ids they come from: bind fills cbStepSure from
      * R.id.checkBox, image from R.id.imageView, tvHowReset from R.id.step_two_text and tvNext
      * from R.id.action_text.
      */
     public final TextView tvNext;

     public final CheckBox cbStepSure;

     public final TextView descriptionText;

     public final ImageView image;

     private final ConstraintLayout rootView;

     public final TextView stepOneText;

     public final TextView tvHowReset;

     public final TextView titleText;

    /**
     * Only bind calls this. Five parameters are TextViews, so the positional call in bind must
     * keep this order, or fields would silently point at the wrong text views.
     */
    private ChildAddReadyBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull CheckBox cbStepSure, @androidx.annotation.NonNull ImageView image,
            @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull TextView descriptionText,
            @androidx.annotation.NonNull TextView stepOneText, @androidx.annotation.NonNull TextView tvHowReset,
            @androidx.annotation.NonNull TextView tvNext) {
        this.rootView = rootView;
        this.cbStepSure = cbStepSure;
        this.image = image;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.stepOneText = stepOneText;
        this.tvHowReset = tvHowReset;
        this.tvNext = tvNext;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ChildAddReadyBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the current lookup so that, after a break, it names the missing view;
        // for example, it holds R.id.step_two_text when tvHowReset is absent.
        int id;
        missingId: {
            id = R.id.checkBox;
            CheckBox cbStepSure = ViewBindings.findChildViewById(rootView, id);
            if (cbStepSure == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.step_one_text;
            TextView stepOneText = ViewBindings.findChildViewById(rootView, id);
            if (stepOneText == null) {
                break missingId;
            }

            id = R.id.step_two_text;
            TextView tvHowReset = ViewBindings.findChildViewById(rootView, id);
            if (tvHowReset == null) {
                break missingId;
            }

            id = R.id.action_text;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all seven lookups succeed; a root of
            // any other class throws ClassCastException here.
            return new ChildAddReadyBinding((ConstraintLayout) rootView, cbStepSure, image, titleText,
                    descriptionText, stepOneText, tvHowReset, tvNext);
        }
        // The resource name of the failed id is appended to the message, so the
        // NullPointerException says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
