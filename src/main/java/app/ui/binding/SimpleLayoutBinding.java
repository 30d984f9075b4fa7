/*
 * Wraps a layout that exposes nothing but its ConstraintLayout root; inflate builds it from a
 * fixed layout resource, and bind only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleLayoutBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  private SimpleLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull SimpleLayoutBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check bind would return a binding
    // whose getRoot() yields null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleLayoutBinding((ConstraintLayout) rootView);
  }

  public static @NonNull SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    // Returns the inflated root itself, since attachToRoot is false.
    view = inflater.inflate(2131558492, parent, false);
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
