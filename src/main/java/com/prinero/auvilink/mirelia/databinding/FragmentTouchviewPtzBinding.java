/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding a background view, a
 * TouchView and a spacer view. inflate builds the view tree without attaching it, adds it to the
 * parent only on request, then passes the root to bind. bind looks up each child by resource ID in
 * a fixed order and throws a NullPointerException naming the first ID it cannot find. The private
 * constructor sets every final field, so an instance exists only once all three children were
 * found.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;

public final class FragmentTouchviewPtzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View touchBackground;

  @NonNull
  public final TouchView touchView;

  @NonNull
  public final View spacerView;

  private FragmentTouchviewPtzBinding(@NonNull ConstraintLayout rootView,
      @NonNull View touchBackground, @NonNull TouchView touchView, @NonNull View spacerView) {
    this.rootView = rootView;
    this.touchBackground = touchBackground;
    this.touchView = touchView;
    this.spacerView = spacerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTouchviewPtzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it without
    // attaching; attaching is done separately so bind always gets the layout's own root.
    View root = inflater.inflate(2131558787, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTouchviewPtzBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the error below names it; if the TouchView is missing, id holds the second ID.
    missingId: {
      id = 2131362598;
      View touchBackground = ViewBindings.findChildViewById(rootView, id);
      if (touchBackground == null) {
        break missingId;
      }

      id = 2131364901;
      TouchView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = 2131365659;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTouchviewPtzBinding((ConstraintLayout) rootView, touchBackground,
          touchView, spacerView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
