/*
 * Binds the activity_third_login_bind layout to five typed public fields and its ConstraintLayout
 * root. Both inflate overloads build the view tree without letting the inflater attach it and hand
 * it to bind, which resolves button1, button2, imageView2, setting_head and textView in that
 * order, wraps the include in IncludeHeadBarBinding and throws a NullPointerException naming the
 * first ID it cannot find.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityThirdLoginBindBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    /**
     * Bound from the button1 ID; secondButton comes from button2.
     */
    @NonNull public final Button firstButton;
    @NonNull public final Button secondButton;
    /**
     * An ImageFilterView from the constraintlayout utils package, found under imageView2 rather
     * than imageView.
     */
    @NonNull public final ImageFilterView imageView;
    /**
     * Built from the setting_head include through IncludeHeadBarBinding.bind.
     */
    @NonNull public final IncludeHeadBarBinding headBar;
    @NonNull public final TextView textView;

    /**
     * Parameter order matches the fields, but the two Button arguments share a type, so swapping
     * them in bind would compile and exchange the two fields.
     */
    private ActivityThirdLoginBindBinding(
            @NonNull ConstraintLayout root,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull ImageFilterView imageView,
            @NonNull IncludeHeadBarBinding headBar,
            @NonNull TextView textView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.headBar = headBar;
        this.textView = textView;
    }

    @NonNull
    public static ActivityThirdLoginBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityThirdLoginBindBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // false keeps the inflater from attaching; addView does it when attach is true, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.activity_third_login_bind, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityThirdLoginBindBinding bind(@NonNull View rootView) {
        // A single id variable tracks the current lookup, giving the exception message the right
        // resource name.
        int id;
        id = R.id.button1;
        Button button1 = ViewBindings.findChildViewById(rootView, id);
        if (button1 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.button2;
        Button button2 = ViewBindings.findChildViewById(rootView, id);
        if (button2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.imageView2;
        // findChildViewById returns the type of the variable it is assigned to, so a view of
        // another class under imageView2 fails here with ClassCastException rather than at the
        // null check.
        ImageFilterView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.setting_head;
        // The include is checked as a plain View before wrapping, so a missing include is reported
        // as setting_head.
        View headBarView = ViewBindings.findChildViewById(rootView, id);
        if (headBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(headBarView);

        id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root is cast to ConstraintLayout only here, so a root of another type throws
        // ClassCastException after all child lookups have succeeded.
        return new ActivityThirdLoginBindBinding(
                (ConstraintLayout) rootView,
                button1,
                button2,
                imageView,
                headBar,
                textView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
