/*
 * Holds typed references to a LinearLayout root and the four child views it needs, so callers
 * never run their own id lookups. Instances come only from bind. It finds each child by id in a
 * fixed order, then hands the results to the private constructor. The first child that cannot be
 * found ends the lookup with an exception naming that id.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView button;

    @NonNull
    public final TextView mainLabel;

    @NonNull
    public final TextView subText;

    /**
     * The constructor is private, so every instance goes through bind, which checks that each of
     * the four children was found before any field is set.
     */
    private LinearContentBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView button, @NonNull TextView mainLabel, @NonNull TextView subText) {
        this.rootView = rootView;
        this.container = container;
        this.button = button;
        this.mainLabel = mainLabel;
        this.subText = subText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearContentBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a break leaves the block it still holds the id
        // that failed. For example, with no btn child the loop stops at the second step, and the
        // message ends in the resource name for id/btn.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.btn;
            ImageView button = ViewBindings.findChildViewById(rootView, R.id.btn);
            if (button == null) {
                break missingId;
            }

            id = R.id.primary_text;
            TextView mainLabel = ViewBindings.findChildViewById(rootView, R.id.primary_text);
            if (mainLabel == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView subText = ViewBindings.findChildViewById(rootView, R.id.secondary_text);
            if (subText == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all four children were found. A root of
            // another view type throws ClassCastException here.
            return new LinearContentBinding((LinearLayout) rootView, container, button, mainLabel, subText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
