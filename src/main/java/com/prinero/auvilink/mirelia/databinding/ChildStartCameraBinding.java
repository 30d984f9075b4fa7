/*
 * Builds a typed holder for a ConstraintLayout-rooted layout by looking up four required children
 * of the given root, in the order image, textView2, hintText, tvNext. The first child that cannot
 * be found stops the search and is reported by resource name in a NullPointerException. Any later
 * missing children go unreported until that one is present.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ChildStartCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView tvNext;

  private ChildStartCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView textView2, @NonNull TextView hintText, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.image = image;
    this.textView2 = textView2;
    this.hintText = hintText;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildStartCameraBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id holding the ID that was just looked up, and the code after the block
    // turns it into the error message.
    missingId: {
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

      // hintText is read from the view with ID R.id.textView3, and tvNext below from
      // R.id.textView8.
      id = R.id.textView3;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed, and the unchecked cast requires the
      // root itself to be a ConstraintLayout.
      return new ChildStartCameraBinding((ConstraintLayout) rootView, image, textView2,
          hintText, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
