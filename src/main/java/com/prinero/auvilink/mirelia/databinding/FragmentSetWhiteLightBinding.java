/*
 * Binds one inflated layout with a LinearLayout root holding a container, a toggle, a divider, a
 * RecyclerView and two text views. inflate builds the tree and passes it to bind, which looks the
 * views up in a fixed order and throws, naming the first one absent; otherwise it returns a
 * binding whose fields are all non-null.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only final fields, set once in the private constructor, so each binding stays tied to one tree.
 */
public final class FragmentSetWhiteLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ToggleButton toggleSwitch;

  @NonNull
  public final View divider;

  /**
   * The RecyclerView is only referenced here. It gets no adapter or layout manager from the
   * binding, so the caller must set those before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  private FragmentSetWhiteLightBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutContainer, @NonNull ToggleButton toggleSwitch,
      @NonNull View divider, @NonNull RecyclerView recyclerList, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.toggleSwitch = toggleSwitch;
    this.divider = divider;
    this.recyclerList = recyclerList;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetWhiteLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that inflate returns the layout root for bind. A true attachToParent then
    // adds that root to parent, which must be non-null.
    View root = inflater.inflate(2131558785, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetWhiteLightBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is checked first, so when several views are absent it is the one named in
      // the exception.
      id = 2131362529;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = 2131363101;
      ToggleButton toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131364080;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131364656;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131364948;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131365165;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all six lookups pass.
      return new FragmentSetWhiteLightBinding((LinearLayout) rootView, layoutContainer, toggleSwitch,
          divider, recyclerList, textFirst, textSecond);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
