/*
 * Binds a ConstraintLayout-rooted view tree to typed fields. bind searches the given root for six
 * required children by resource ID, in a fixed order. It either builds an immutable holder with
 * all six or throws, naming the first ID it could not find. getRoot hands back the root the
 * binding was created from.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ChildResetCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbStepSure;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvNext;

  private ChildResetCameraBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbStepSure,
      @NonNull ImageView image, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView7, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.cbStepSure = cbStepSure;
    this.image = image;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView7 = textView7;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildResetCameraBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path with id still set
    // to the ID that failed, and only a complete set of children reaches the return.
    missingId: {
      id = R.id.checkBox;
      CheckBox cbStepSure = ViewBindings.findChildViewById(rootView, id);
      if (cbStepSure == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The tvNext field is filled from the view whose ID is R.id.textView8, not from an ID named
      // after the field.
      id = R.id.textView8;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child was found.
      return new ChildResetCameraBinding((ConstraintLayout) rootView, cbStepSure, image,
          textView2, textView3, textView7, tvNext);
    }
    // For example, if imageView is absent, id still holds R.id.imageView here, and the message
    // ends with that resource's name as the Resources lookup formats it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
