/*
 * Binds a ConstraintLayout scan overlay made of a divider, two text views and a ViewfinderView.
 * inflate builds the layout and passes its root to bind. bind checks the four children in order
 * and builds the binding only when all of them exist. A missing child raises an exception naming
 * its resource id.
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

import com.king.view.viewfinderview.ViewfinderView;
import com.prinero.auvilink.R;

public final class ScannerOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stored as a plain View, so callers get only View methods on it without casting.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvScanLight;

  @NonNull
  public final TextView tvAlbum;

  /**
   * ViewfinderView comes from an outside library; this binding only finds and holds it.
   */
  @NonNull
  public final ViewfinderView viewfinder;

  private ScannerOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvScanLight, @NonNull TextView tvAlbum,
      @NonNull ViewfinderView viewfinder) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvScanLight = tvScanLight;
    this.tvAlbum = tvAlbum;
    this.viewfinder = viewfinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; whether the root joins the parent is decided by
    // attachToParent below.
    View root = inflater.inflate(2131558787, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The title and subtitle come from scanTitleText and scanSubtitleText, not the tvScanLight and
      // tvAlbum ids that SwipeListBinding uses.
      id = R.id.scanTitleText;
      TextView tvScanLight = ViewBindings.findChildViewById(rootView, id);
      if (tvScanLight == null) {
        break missingId;
      }

      id = R.id.scanSubtitleText;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.viewfinder;
      ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
      if (viewfinder == null) {
        break missingId;
      }

      // The cast requires bind to receive the overlay's ConstraintLayout root and not a child of
      // it.
      return new ScannerOverlayBinding((ConstraintLayout) rootView, divider, tvScanLight,
          tvAlbum, viewfinder);
    }
    // id is still the id whose lookup returned null, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
