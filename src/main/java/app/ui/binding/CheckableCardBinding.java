/*
 * Wraps an inflated card layout whose root is a ConstraintLayout and keeps direct references to
 * its check box, image and four text views, so callers do not repeat findViewById calls. The
 * static bind method is the only way to build an instance. It looks up each required child in a
 * fixed order, stops at the first one that is absent, and turns that id into a readable resource
 * name for the thrown exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class CheckableCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final TextView tvDeviceArea;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvDeviceType;

  /**
   * Private so that every instance comes from bind, which passes no null argument.
   */
  private CheckableCardBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView ivItemImg, @NonNull TextView tvDeviceArea, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivItemImg = ivItemImg;
    this.tvDeviceArea = tvDeviceArea;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error path below with id still set to the failed
    // lookup. For example, if checkbox and iv_item_img resolve but tv_device_area does not, the
    // message ends with id/tv_device_area and the last three ids are never searched.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_item_img;
      ImageView ivItemImg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.tv_device_area;
      TextView tvDeviceArea = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceArea == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new CheckableCardBinding((ConstraintLayout) rootView, checkbox, ivItemImg,
          tvDeviceArea, tvDeviceName, tvDeviceStatus, tvDeviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
