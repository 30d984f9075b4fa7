/*
 * Binds R.layout.device_info to fourteen typed view fields under a ScrollView root. inflate builds
 * the layout and hands its root to bind. bind looks up every required id in a fixed order, then
 * either builds the binding or throws with the first id it could not find. Screens then reach the
 * views through these public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * Binding of the device information page (device_info): names, versions, SIM and the device actions.
 */
public final class DeviceInfoBinding implements ViewBinding {
  /**
   * Every field below is set from a successful lookup in bind, so none of them is null once a
   * binding exists.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvUuid;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvFirmVersion;

  /**
   * Two of the fourteen views are LinearLayout groups, this one and layoutSim; the other twelve
   * are TextViews.
   */
  @NonNull
  public final LinearLayout layoutModuleVersion;

  @NonNull
  public final TextView tvModuleVersion;

  @NonNull
  public final LinearLayout layoutSim;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvResultFirst;

  @NonNull
  public final TextView tvResultSecond;

  @NonNull
  public final TextView tvGetNetInfo;

  @NonNull
  public final TextView tvRebootDevice;

  @NonNull
  public final TextView tvResetDevice;

  @NonNull
  public final TextView tvDeleteDevice;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private DeviceInfoBinding(@NonNull ScrollView rootView, @NonNull TextView tvDeviceName, @NonNull TextView tvUuid, @NonNull TextView tvDeviceModel, @NonNull TextView tvFirmVersion, @NonNull LinearLayout layoutModuleVersion, @NonNull TextView tvModuleVersion, @NonNull LinearLayout layoutSim, @NonNull TextView tvStatus, @NonNull TextView tvResultFirst, @NonNull TextView tvResultSecond, @NonNull TextView tvGetNetInfo, @NonNull TextView tvRebootDevice, @NonNull TextView tvResetDevice, @NonNull TextView tvDeleteDevice) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvUuid = tvUuid;
    this.tvDeviceModel = tvDeviceModel;
    this.tvFirmVersion = tvFirmVersion;
    this.layoutModuleVersion = layoutModuleVersion;
    this.tvModuleVersion = tvModuleVersion;
    this.layoutSim = layoutSim;
    this.tvStatus = tvStatus;
    this.tvResultFirst = tvResultFirst;
    this.tvResultSecond = tvResultSecond;
    this.tvGetNetInfo = tvGetNetInfo;
    this.tvRebootDevice = tvRebootDevice;
    this.tvResetDevice = tvResetDevice;
    this.tvDeleteDevice = tvDeleteDevice;
  }

  /**
   * Returns the ScrollView itself, the view that a screen shows or adds to a container.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container's layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added with addView. So attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups follow the field order. If several views are missing, only the first is reported,
      // for example tv_device_name before tv_uuid.
      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_firm_version;
      TextView tvFirmVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmVersion == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children and their descendants, so this
      // group must sit somewhere below the ScrollView.
      id = R.id.layout_module_version;
      LinearLayout layoutModuleVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutModuleVersion == null) {
        break missingId;
      }

      id = R.id.tv_module_version;
      TextView tvModuleVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleVersion == null) {
        break missingId;
      }

      id = R.id.layout_sim;
      LinearLayout layoutSim = ViewBindings.findChildViewById(rootView, id);
      if (layoutSim == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_result_first;
      TextView tvResultFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvResultFirst == null) {
        break missingId;
      }

      id = R.id.tv_result_second;
      TextView tvResultSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSecond == null) {
        break missingId;
      }

      id = R.id.tv_get_net_info;
      TextView tvGetNetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGetNetInfo == null) {
        break missingId;
      }

      id = R.id.tv_reboot_device;
      TextView tvRebootDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvRebootDevice == null) {
        break missingId;
      }

      id = R.id.tv_reset_device;
      TextView tvResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDevice == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all fourteen views were found.
      id = R.id.tv_delete_device;
      TextView tvDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDevice == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type throws ClassCastException here.
      return new DeviceInfoBinding((ScrollView) rootView, tvDeviceName, tvUuid, tvDeviceModel, tvFirmVersion, layoutModuleVersion, tvModuleVersion, layoutSim, tvStatus, tvResultFirst, tvResultSecond, tvGetNetInfo, tvRebootDevice, tvResetDevice, tvDeleteDevice);
    }
    // getResourceName turns the numeric id into its package-qualified name, such as one ending in
    // ":id/tv_uuid", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
