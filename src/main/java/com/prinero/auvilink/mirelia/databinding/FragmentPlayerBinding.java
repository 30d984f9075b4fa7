/*
 * Binds the player screen layout, whose root is a ConstraintLayout, to eight required children: a
 * media3 PlayerView, a status bar view, a title, three image views and two ConstraintLayout
 * helpers. inflate builds the tree from R.layout.fragment_player and passes it to bind, which
 * looks each view up by id in declared order. The first id not found ends the lookup and is
 * reported by name in a NullPointerException, so callers never receive a binding with a null
 * field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.customviews.statusbar.StatusBarView;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so toggling it shows or hides that set together.
   */
  @NonNull
  public final Group controlsGroup;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  /**
   * A Layer is a ConstraintLayout helper that can move, scale or rotate its referenced views as
   * one unit.
   */
  @NonNull
  public final Layer overlayLayer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView titleView;

  /**
   * Private; instances come only from bind, which has already checked each argument.
   */
  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Group controlsGroup,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull Layer overlayLayer, @NonNull PlayerView playerView,
      @NonNull StatusBarView statusBar, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.controlsGroup = controlsGroup;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.overlayLayer = overlayLayer;
    this.playerView = playerView;
    this.statusBar = statusBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's root; addView then attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in the order controlsGroup, imageFirst, imageSecond, imageThird, overlayLayer,
      // playerView, statusBar, titleView; if both imageSecond and titleView are missing, only
      // imageSecond is reported.
      id = R.id.controlsGroup;
      Group controlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlsGroup == null) {
        break missingId;
      }

      id = R.id.imageFirst;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.imageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.imageThird;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.overlayLayer;
      Layer overlayLayer = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayer == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, matching getRoot's return type; a layout with
      // another root type throws ClassCastException here.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, controlsGroup, imageFirst,
          imageSecond, imageThird, overlayLayer, playerView, statusBar, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
