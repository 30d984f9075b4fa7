/*
 * Binds a layout whose root is a LinearLayout holding one required ImageView. MainFragmentBinding
 * uses it for the view it finds under layout_select_device. bind checks the single child and, if
 * it is absent, throws naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class ImageLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast, not from a child lookup.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final ImageView mIvSelectDeviceType;

  private ImageLinearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll1,
      @NonNull ImageView mIvSelectDeviceType) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.mIvSelectDeviceType = mIvSelectDeviceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLinearBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before the image lookup.
      LinearLayout ll1 = (LinearLayout) rootView;

      id = R.id.m_iv_select_device_type;
      ImageView mIvSelectDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (mIvSelectDeviceType == null) {
        break missingId;
      }

      return new ImageLinearBinding((LinearLayout) rootView, ll1, mIvSelectDeviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
