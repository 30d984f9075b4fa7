/*
 * Wraps a device_sheet view tree that has already been inflated. bind looks up eight required
 * child views below a FrameLayout root and stores them, with the root, in typed fields. There is
 * no inflate method, so callers inflate the layout themselves and pass its root. A missing id ends
 * bind with an exception that names that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * The main screen's device sheet (layout device_sheet): share, settings and device settings for
 * the device picked on the home list, over a dimming mask.
 */
public final class DeviceSheetBinding implements ViewBinding {
  private final @NonNull FrameLayout rootView;

  /**
   * The same object as rootView, set from it in the constructor; bind never looks it up by id.
   */
  public final @NonNull FrameLayout sheetLayout;

  public final @NonNull View sheetMask;

  public final @NonNull LinearLayout sheetContent;

  public final @NonNull LinearLayout shareRow;

  public final @NonNull TextView shareButton;

  public final @NonNull TextView settingButton;

  public final @NonNull LinearLayout deviceSettingRow;

  public final @NonNull TextView deviceSettingButton;

  public final @NonNull TextView cancelButton;

  /**
   * There is no sheetLayout parameter because the constructor reuses rootView for it.
   */
  private DeviceSheetBinding(@NonNull FrameLayout rootView, @NonNull View sheetMask,
      @NonNull LinearLayout sheetContent, @NonNull LinearLayout shareRow,
      @NonNull TextView shareButton, @NonNull TextView settingButton,
      @NonNull LinearLayout deviceSettingRow, @NonNull TextView deviceSettingButton,
      @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.sheetLayout = rootView;
    this.sheetMask = sheetMask;
    this.sheetContent = sheetContent;
    this.shareRow = shareRow;
    this.shareButton = shareButton;
    this.settingButton = settingButton;
    this.deviceSettingRow = deviceSettingRow;
    this.deviceSettingButton = deviceSettingButton;
    this.cancelButton = cancelButton;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated device_sheet root, a FrameLayout, or the cast in the return
   * throws.
   */
  public static @NonNull DeviceSheetBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the throw after the block names the first view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in this order: mask, content, share row, share button, setting button, device
      // setting row, device setting button, cancel. The first one that is absent stops the search.
      id = R.id.sheet_mask;
      View sheetMask = ViewBindings.findChildViewById(rootView, id);
      if (sheetMask == null) {
        break missingId;
      }
      id = R.id.sheet_content;
      LinearLayout sheetContent = ViewBindings.findChildViewById(rootView, id);
      if (sheetContent == null) {
        break missingId;
      }
      id = R.id.share_row;
      LinearLayout shareRow = ViewBindings.findChildViewById(rootView, id);
      if (shareRow == null) {
        break missingId;
      }
      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.setting_button;
      TextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }
      id = R.id.device_setting_row;
      LinearLayout deviceSettingRow = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingRow == null) {
        break missingId;
      }
      id = R.id.device_setting_button;
      TextView deviceSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingButton == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // Reached only when all eight lookups returned a view.
      return new DeviceSheetBinding((FrameLayout) rootView, sheetMask, sheetContent, shareRow,
          shareButton, settingButton, deviceSettingRow, deviceSettingButton, cancelButton);
    }
    // getResourceName turns the failing id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
