/*
 * Exposes a ComposeView and a FrameLayout from a layout whose root is a FrameLayout. inflate
 * builds the tree and passes it to bind. bind looks up both children by id and throws a
 * NullPointerException naming the first one that is missing, so a returned binding always has both
 * fields set.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentComposeBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ComposeView composeView;

  public final FrameLayout contentFrame;

  private FragmentComposeBinding(FrameLayout rootView,
      ComposeView composeView, FrameLayout contentFrame) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.contentFrame = contentFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentComposeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters unless attachToParent is true, in which case it
    // must be non-null for addView.
    View root = inflater.inflate(2131558763, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentComposeBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // The ComposeView is checked first, so when both views are missing the error names the
      // ComposeView id.
      id = 2131362577;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362872;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new FragmentComposeBinding((FrameLayout) rootView, composeView, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
