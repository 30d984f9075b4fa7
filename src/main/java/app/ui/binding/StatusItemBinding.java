/*
 * Binds a ConstraintLayout-rooted item with an icon and three text labels to final fields. inflate
 * builds the tree from a fixed layout resource, optionally attaches it to parent, and hands the
 * root to bind. bind looks the four children up in order and throws a NullPointerException naming
 * the first that is absent, so a returned instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusItemBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull ImageView imgTxtIcon;

  public final @NonNull TextView imgTxtTitle;

  public final @NonNull TextView imgTxtTxtTip;

  public final @NonNull TextView tvStatus;

  private StatusItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTxtIcon,
      @NonNull TextView imgTxtTitle, @NonNull TextView imgTxtTxtTip, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.imgTxtIcon = imgTxtIcon;
    this.imgTxtTitle = imgTxtTitle;
    this.imgTxtTxtTip = imgTxtTxtTip;
    this.tvStatus = tvStatus;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull StatusItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362999;
      // The icon is checked first and the labels follow in declaration order; if several are
      // missing, only the first is reported.
      ImageView imgTxtIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtIcon == null) {
        break missingId;
      }

      id = 2131364354;
      TextView imgTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtTitle == null) {
        break missingId;
      }

      id = 2131364460;
      TextView imgTxtTxtTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtTxtTip == null) {
        break missingId;
      }

      id = 2131364560;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new StatusItemBinding((ConstraintLayout) rootView, imgTxtIcon, imgTxtTitle,
          imgTxtTxtTip, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull StatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    view = inflater.inflate(2131558871, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
