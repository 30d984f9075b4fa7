/*
 * Binds the filter layout's views to typed fields. inflate builds R.layout.filter and passes the
 * root to bind, which looks up five ids in field order and throws a NullPointerException naming
 * the first one absent. The status bar view is wrapped in its own StatusBarBinding instead of
 * being stored as a plain view.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id filter_accept_button; btnRegister below holds filter_reject_button.
   */
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ImageFilterView previewImage;

  /**
   * Nested binding built by StatusBarBinding.bind over the view with id status_bar.
   */
  @NonNull
  public final StatusBarBinding filterToolbar;

  @NonNull
  public final TextView labelText;

  private FilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnRegister, @NonNull ImageFilterView previewImage,
      @NonNull StatusBarBinding filterToolbar, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.previewImage = previewImage;
    this.filterToolbar = filterToolbar;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added afterwards, so bind gets the layout's own root either way;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      id = R.id.filter_accept_button;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.filter_reject_button;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.filter_image;
      ImageFilterView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // Found as a plain View because StatusBarBinding.bind does the typed lookups inside it; any
      // exception from that call passes straight out of bind.
      View filterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }
      StatusBarBinding binding_filterToolbar = StatusBarBinding.bind(filterToolbar);

      id = R.id.filter_title;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all five views were found.
      return new FilterBinding((ConstraintLayout) rootView, btnLogin, btnRegister,
          previewImage, binding_filterToolbar, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
