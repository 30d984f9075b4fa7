/*
 * Gives typed access to a ConstraintLayout-rooted layout with a background view, a RelativeLayout
 * and a spacer view. inflate uses the symbolic layout constant, adds the root to the parent only
 * when asked, and defers to bind. bind resolves the children in declaration order and stops at the
 * first missing one with a NullPointerException naming that resource. The background and spacer
 * are looked up with the same numeric IDs FragmentTouchviewPtzBinding uses, so both layouts must
 * keep those IDs.
 */
package com.prinero.auvilink.mirelia.databinding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTouchviewPtzFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View touchBackground;

  @NonNull
  public final RelativeLayout ptzLayout;

  @NonNull
  public final View spacerView;

  private FragmentTouchviewPtzFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull View touchBackground, @NonNull RelativeLayout ptzLayout,
      @NonNull View spacerView) {
    this.rootView = rootView;
    this.touchBackground = touchBackground;
    this.ptzLayout = ptzLayout;
    this.spacerView = spacerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTouchviewPtzFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and then added by hand, so bind runs on the layout root
    // and not on the parent.
    View root = inflater.inflate(R.layout.fragment_touchview_ptz_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTouchviewPtzFullBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id left at the failed lookup, which the code after the block
    // reports.
    missingId: {
      id = 2131362598;
      View touchBackground = ViewBindings.findChildViewById(rootView, id);
      if (touchBackground == null) {
        break missingId;
      }

      id = 2131362875;
      // findChildViewById returns the type the variable asks for, so a view with this ID that is
      // not a RelativeLayout fails with ClassCastException, not the missing-view error.
      RelativeLayout ptzLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptzLayout == null) {
        break missingId;
      }

      id = 2131365659;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      return new FragmentTouchviewPtzFullBinding((ConstraintLayout) rootView, touchBackground,
          ptzLayout, spacerView);
    }
    // Reached only through a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
