/*
 * Wraps a layout whose LinearLayout root holds a FragmentContainerView and an included status bar,
 * resolving both children once so callers reach them through final fields. Both inflate overloads
 * end in bind, which throws NullPointerException with the resource name of the first missing child
 * and casts the root only after both children are found. The status bar view is passed to
 * StatusBarBinding.bind, so the toolbar field holds a nested binding rather than a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding2 implements ViewBinding {
    /** The root view (LinearLayout). */
    private final LinearLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final StatusBarBinding toolbar;

    private FragmentHostBinding2(LinearLayout rootView,
                                 FragmentContainerView fragmentContainer,
                                 StatusBarBinding toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    public static FragmentHostBinding2 inflate(LayoutInflater inflater) {
        // No parent is passed, so the layout's root gets no layout params from a container and is
        // never attached.
        return inflate(inflater, null, false);
    }

    public static FragmentHostBinding2 inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // A non-null parent is used only to build layout params, and attaching is done separately
        // so that bind receives the layout's own root. Passing attachToParent as true requires a
        // non-null parent.
        View root = inflater.inflate(2131558461, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHostBinding2 bind(View root) {
        int id;

        // fragmentContainer
        id = 2131362831;
        FragmentContainerView fragmentContainer =
                (FragmentContainerView) ViewBindings.findChildViewById(root, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(id));
        }

        // toolbar
        id = 2131362951;
        View toolbarView = ViewBindings.findChildViewById(root, id);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(id));
        }
        StatusBarBinding toolbar = StatusBarBinding.bind(toolbarView);

        return new FragmentHostBinding2(
                (LinearLayout) root,
                fragmentContainer,
                toolbar
        );
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
