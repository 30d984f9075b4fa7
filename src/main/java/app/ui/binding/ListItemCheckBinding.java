/*
 * Binds a list row layout with a ConstraintLayout root to a check box, an image and five text
 * views, one of them for the device IP. bind performs seven child lookups in a fixed order, stops
 * at the first absent one and throws a NullPointerException carrying that id's resource name.
 * Otherwise it casts the root and passes every view to the private constructor.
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

public final class ListItemCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.checkbox, so the field name and the layout id differ. Renaming either side
   * needs the lookup in bind changed with it.
   */
  @NonNull
  public final CheckBox checkboxItem;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final TextView tvDeviceArea;

  @NonNull
  public final TextView tvDeviceIp;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvDeviceType;

  /**
   * Private, and bind is its only caller, so every field is non-null once an instance exists.
   */
  private ListItemCheckBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxItem,
      @NonNull ImageView ivItemImg, @NonNull TextView tvDeviceArea, @NonNull TextView tvDeviceIp,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus,
      @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.checkboxItem = checkboxItem;
    this.ivItemImg = ivItemImg;
    this.tvDeviceArea = tvDeviceArea;
    this.tvDeviceIp = tvDeviceIp;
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
  public static ListItemCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With a layout that lacks only tv_device_ip, the first three lookups succeed and the fourth
    // breaks with id equal to R.id.tv_device_ip. Name, status and type are then never searched.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkboxItem = ViewBindings.findChildViewById(rootView, id);
      if (checkboxItem == null) {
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

      id = R.id.tv_device_ip;
      TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIp == null) {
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

      // The root is cast only here, after every lookup, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new ListItemCheckBinding((ConstraintLayout) rootView, checkboxItem, ivItemImg,
          tvDeviceArea, tvDeviceIp, tvDeviceName, tvDeviceStatus, tvDeviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
