/*
 * Binds a LinearLayout-rooted layout that contains an action bar ConstraintLayout, an icon and
 * title and value labels, all as non-null fields. The static bind looks up action_bar, icon_view,
 * title_label and value_label in that order. It then builds the binding through the private
 * constructor, or throws naming the first id it could not find.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class IncludePhotoActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView valueLabel;

  private IncludePhotoActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ImageView iconView,
      @NonNull TextView titleLabel, @NonNull TextView valueLabel) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.iconView = iconView;
    this.titleLabel = titleLabel;
    this.valueLabel = valueLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout for the final cast. The action bar is found by id beneath the
   * root rather than taken to be the root, so the root's own id plays no part.
   */
  @NonNull
  public static IncludePhotoActionBarBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.value_label;
      TextView valueLabel = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      return new IncludePhotoActionBarBinding((LinearLayout) rootView, actionBar, iconView,
          titleLabel, valueLabel);
    }
    // Only reached through a break, where id is the first missing one; for example, an absent
    // value_label gives a name ending in id/value_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
