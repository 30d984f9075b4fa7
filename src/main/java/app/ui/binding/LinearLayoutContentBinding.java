/*
 * Finds the two required text views under any root view and holds them beside that root; bind is
 * the only way to build one and throws when either view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * Binding of the album's included selection bar: its cancel and delete buttons.
 */
public final class LinearLayoutContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  private LinearLayoutContentBinding(@NonNull View rootView, @NonNull TextView cancelButton,
      @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutContentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order with tv_cancel first, so when both views are absent only
    // tv_cancel is reported.
    missingId: {
      id = R.id.tv_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tv_delete_check;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // No cast is applied here, so the root may be any View type.
      return new LinearLayoutContentBinding(rootView, cancelButton, deleteButton);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
