/*
 * Binds R.layout.include_event_cloud_guide to typed fields. inflate builds the view tree, and bind
 * finds guideView and buyButton below the FrameLayout root. bind throws at once if either id is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The cloud storage offer of the alarm tab (R.layout.include_event_cloud_guide): the offer itself
 * (guideView) and its close button.
 */
public final class CloudGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout guideView;

  @NonNull
  public final ImageView buyButton;

  private CloudGuideBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout guideView,
      @NonNull ImageView buyButton) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added by hand. So attachToParent true needs a
    // non-null parent, and the root becomes the parent's last child.
    View root = inflater.inflate(R.layout.include_event_cloud_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the constructor and leaves id set to the first missing view, which the throw
    // below names through getResourceName.
    missingId: {
      id = R.id.guideView;
      LinearLayout guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.buyButton;
      ImageView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new CloudGuideBinding((FrameLayout) rootView,
          guideView,
          buyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
