/*
 * Binds a layout whose LinearLayout root holds a FrameLayout container and an included status bar,
 * and exposes them as final fields. Both inflate overloads end in bind. bind resolves each child
 * below the root, throws NullPointerException naming the first missing ID, and only then casts the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * View binding for a frame host screen (root: LinearLayout).
 */
public final class FrameHostBinding implements ViewBinding {
    /** The root view (LinearLayout). */
    private final LinearLayout rootView;

    public final FrameLayout frameContainer;
    public final StatusBarBinding toolbar;

    private FrameHostBinding(LinearLayout rootView,
                             FrameLayout frameContainer,
                             StatusBarBinding toolbar) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
    }

    public static FrameHostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameHostBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent,
                                           boolean attachToParent) {
        // The parent only supplies layout params here; bind runs on the inflated view whichever
        // way attachToParent is set.
        View root = inflater.inflate(2131558464, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameHostBinding bind(View root) {
        int id;

        id = 2131362831;
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (frameContainer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The toolbar ID comes from an R.id constant while the container uses a literal, but both
        // go through the same lookup and failure message.
        id = R.id.top;
        View toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        StatusBarBinding toolbarBinding = StatusBarBinding.bind(toolbar);

        // The root cast runs last, so a root that is not a LinearLayout surfaces as
        // ClassCastException only after both children were found.
        return new FrameHostBinding(
                (LinearLayout) root,
                frameContainer,
                toolbarBinding
        );
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
