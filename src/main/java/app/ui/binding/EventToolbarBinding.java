/*
 * Wraps a title-bar layout whose root is a FrameLayout and which has a single required
 * LinearLayout child. It is built either by inflate or by bind on an existing tree.
 * EventTabBinding uses bind, passing the included view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The alarm tab's title bar (R.layout.include_event_toolbar).
 */
public final class EventToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout toolbar;

  private EventToolbarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout parameters, and attaching is done by hand. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.include_event_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. If the view is included under another root class,
      // this throws a ClassCastException after the toolbar lookup has succeeded.
      return new EventToolbarBinding((FrameLayout) rootView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
