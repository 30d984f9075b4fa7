/*
 * Wraps an already-inflated empty-list layout whose root is a LinearLayout. bind finds the add
 * icon and the add button once, so callers read fields instead of searching the tree. There is no
 * inflate here, so the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * The home list's empty view (layout empty_devices), shown while the account has no camera: the
 * add-camera icon and button.
 */
public final class EmptyDevicesBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  public final @NonNull LinearLayout emptyContainer;

  public final @NonNull ImageView addIcon;

  public final @NonNull TextView addButton;

  private EmptyDevicesBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon, @NonNull TextView addButton) {
    this.rootView = rootView;
    // emptyContainer is the root itself rather than a child, so both fields point to the same
    // LinearLayout object.
    this.emptyContainer = rootView;
    this.addIcon = addIcon;
    this.addButton = addButton;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull EmptyDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_add;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }
      id = R.id.tv_add;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      return new EmptyDevicesBinding((LinearLayout) rootView, addIcon, addButton);
    }
    // The break leaves id at the lookup that failed. For example, if img_add is present and tv_add
    // is missing, id is tv_add and the message names a resource of the form package:id/tv_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
