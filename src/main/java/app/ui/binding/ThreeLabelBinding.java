/*
 * Binds a ConstraintLayout-rooted layout with a separator view and three text labels, all
 * required. inflate inflates a fixed layout resource without attaching, optionally adds the result
 * to parent, and passes it to bind. bind looks up each child by id and throws a
 * NullPointerException carrying the resource name of the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeLabelBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  /**
   * Declared as View, so the lookup accepts any view class for this id.
   */
  public final @NonNull View separatorCardTop;

  public final @NonNull TextView txtWifiName;

  public final @NonNull TextView txtWifiStatus;

  public final @NonNull TextView txtWifiTip;

  private ThreeLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull View separatorCardTop, @NonNull TextView txtWifiName,
      @NonNull TextView txtWifiStatus, @NonNull TextView txtWifiTip) {
    this.rootView = rootView;
    this.separatorCardTop = separatorCardTop;
    this.txtWifiName = txtWifiName;
    this.txtWifiStatus = txtWifiStatus;
    this.txtWifiTip = txtWifiTip;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull ThreeLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A lookup that finds a view of the wrong class fails with ClassCastException on assignment
      // rather than being reported as missing.
      id = 2131363309;
      View separatorCardTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorCardTop == null) {
        break missingId;
      }

      id = 2131364574;
      TextView txtWifiName = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiName == null) {
        break missingId;
      }

      id = 2131364575;
      TextView txtWifiStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiStatus == null) {
        break missingId;
      }

      id = 2131364576;
      TextView txtWifiTip = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiTip == null) {
        break missingId;
      }

      return new ThreeLabelBinding((ConstraintLayout) rootView, separatorCardTop, txtWifiName,
          txtWifiStatus, txtWifiTip);
    }
    // id holds the failed lookup's value; if txtWifiStatus is missing, the message names its entry
    // and txtWifiTip is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull ThreeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    view = inflater.inflate(2131558917, parent, false);
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
