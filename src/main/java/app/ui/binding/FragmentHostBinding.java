/*
 * Wraps a layout whose root is itself a FragmentContainerView, so both fields point at the same
 * view. inflate funnels into bind, which only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding class.
 */
public final class FragmentHostBinding implements ViewBinding {
    private final FragmentContainerView rootView;
    public final FragmentContainerView fragmentContainer;

    private FragmentHostBinding(FragmentContainerView rootView,
            FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558460, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHostBinding bind(View rootView) {
        // Explicit check, because with no id lookups nothing else would reject a null root before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The container is the root itself, so no id lookup is needed and no missing-view error
        // can occur; a root of another class throws ClassCastException here.
        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new FragmentHostBinding((FragmentContainerView) rootView, fragmentContainer);
    }
}
