/*
 * Wraps the activity_container layout, whose root view is itself the FragmentContainerView exposed
 * as fragmentContainer. Both inflate overloads inflate R.layout.activity_container and pass the
 * result to bind. bind performs no child lookup and only casts the root.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.prinero.auvilink.mirelia.R;

public final class ActivityContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView, because bind assigns one cast view to both.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_container, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, using the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivityContainerBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
