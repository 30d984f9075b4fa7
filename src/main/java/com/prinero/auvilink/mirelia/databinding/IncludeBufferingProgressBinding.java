/*
 * Wraps a layout whose root LinearLayout is its only exposed view: bind checks the argument for
 * null, casts it once, and stores it as both rootView and progressLayout. FragmentVideoCallBinding
 * uses this bind to wrap its included progress layout.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeBufferingProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressLayout;

  private IncludeBufferingProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBufferingProgressBinding bind(@NonNull View rootView) {
    // Explicit null check so a null argument fails with a message naming the parameter rather than
    // at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the progress layout itself; no child lookup happens, so a root that is not a
    // LinearLayout fails only with ClassCastException.
    LinearLayout progressLayout = (LinearLayout) rootView;

    return new IncludeBufferingProgressBinding((LinearLayout) rootView, progressLayout);
  }
}
