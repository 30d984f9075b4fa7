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

/**
 * Filter layout with a ConstraintLayout root. filterToolbar wraps the included status bar as its
 * own binding.
 */
public final class FilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button filterAcceptButton;

  @NonNull
  public final Button filterRejectButton;

  @NonNull
  public final ImageFilterView filterImage;

  @NonNull
  public final StatusBarBinding filterToolbar;

  @NonNull
  public final TextView filterTitle;

  private FilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button filterAcceptButton,
      @NonNull Button filterRejectButton, @NonNull ImageFilterView filterImage,
      @NonNull StatusBarBinding filterToolbar, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.filterAcceptButton = filterAcceptButton;
    this.filterRejectButton = filterRejectButton;
    this.filterImage = filterImage;
    this.filterToolbar = filterToolbar;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params until some container adds it.
   */
  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done by addView.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast happens only in the final return. A wrong root type is therefore reported only
   * after every child was found.
   */
  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      id = R.id.filter_accept_button;
      Button filterAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (filterAcceptButton == null) {
        break missingId;
      }

      id = R.id.filter_reject_button;
      Button filterRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (filterRejectButton == null) {
        break missingId;
      }

      id = R.id.filter_image;
      ImageFilterView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      // The field name filterToolbar differs from the id status_bar. The found view is handed to
      // StatusBarBinding.bind.
      id = R.id.status_bar;
      View filterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }
      StatusBarBinding binding_filterToolbar = StatusBarBinding.bind(filterToolbar);

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      return new FilterBinding((ConstraintLayout) rootView, filterAcceptButton, filterRejectButton,
          filterImage, binding_filterToolbar, filterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
