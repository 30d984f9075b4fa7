/*
 * Gives typed, named access to the child views of a battery-status view tree, so callers do not
 * repeat id lookups. The static bind method takes an already built tree and looks up ten required
 * children by resource id in a fixed order. It then either passes them all to the private
 * constructor or throws an exception naming the first id it could not find. The root must be a
 * LinearLayout, and the instance returns it from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.BatteryLevelView;

/**
 * Every field is final and set once in the constructor, so a child view swapped into the tree
 * after binding is not reflected here.
 */
public final class BatteryStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatteryLevelView batteryLevel;

  @NonNull
  public final ImageView batteryStatusInfoIc1;

  @NonNull
  public final ImageView batteryStatusInfoIc2;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout panelBatteryStatusInfo;

  @NonNull
  public final TextView panelBatteryStatusTv2;

  @NonNull
  public final TextView tvBatteryInfo1;

  @NonNull
  public final TextView tvBatteryInfo1Body;

  @NonNull
  public final TextView tvBatteryInfo2;

  @NonNull
  public final TextView tvBatteryInfo2Body;

  @NonNull
  public final TextView tvBatterySevenMsg;

  /**
   * Typed as plain View, so any view class under the panel_battery_status_lin id satisfies the
   * binding.
   */
  @NonNull
  public final View panelBatteryStatusLin;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what lets
   * every field be marked non-null.
   */
  private BatteryStatusBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryLevelView batteryLevel, @NonNull ImageView batteryStatusInfoIc1,
      @NonNull ImageView batteryStatusInfoIc2,
      @NonNull LinearLayout panelBatteryStatusInfo,
      @NonNull TextView panelBatteryStatusTv2, @NonNull TextView tvBatteryInfo1,
      @NonNull TextView tvBatteryInfo1Body, @NonNull TextView tvBatteryInfo2,
      @NonNull TextView tvBatteryInfo2Body, @NonNull TextView tvBatterySevenMsg,
      @NonNull View panelBatteryStatusLin) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.batteryStatusInfoIc1 = batteryStatusInfoIc1;
    this.batteryStatusInfoIc2 = batteryStatusInfoIc2;
    this.panelBatteryStatusInfo = panelBatteryStatusInfo;
    this.panelBatteryStatusTv2 = panelBatteryStatusTv2;
    this.tvBatteryInfo1 = tvBatteryInfo1;
    this.tvBatteryInfo1Body = tvBatteryInfo1Body;
    this.tvBatteryInfo2 = tvBatteryInfo2;
    this.tvBatteryInfo2Body = tvBatteryInfo2Body;
    this.tvBatterySevenMsg = tvBatterySevenMsg;
    this.panelBatteryStatusLin = panelBatteryStatusLin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labeled block lets any failed check break straight to the throw below, skipping the
    // constructor; id then holds the id that was just tried.
    missingId: {
      id = R.id.battery_level;
      BatteryLevelView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.battery_status_info_ic_1;
      ImageView batteryStatusInfoIc1 = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusInfoIc1 == null) {
        break missingId;
      }

      id = R.id.battery_status_info_ic_2;
      ImageView batteryStatusInfoIc2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusInfoIc2 == null) {
        break missingId;
      }

      // The root cast happens after three lookups, so a root that is not a LinearLayout but does
      // have those three children fails here with ClassCastException rather than the missing-view
      // message.
      LinearLayout panelBatteryStatusInfo = (LinearLayout) rootView;

      id = R.id.panel_battery_status_tv;
      TextView panelBatteryStatusTv2 = ViewBindings.findChildViewById(rootView, id);
      if (panelBatteryStatusTv2 == null) {
        break missingId;
      }

      id = R.id.tv_battery_info_1;
      TextView tvBatteryInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_battery_info_1_body;
      TextView tvBatteryInfo1Body = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryInfo1Body == null) {
        break missingId;
      }

      id = R.id.tv_battery_info_2;
      TextView tvBatteryInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_battery_info_2_body;
      TextView tvBatteryInfo2Body = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryInfo2Body == null) {
        break missingId;
      }

      id = R.id.tv_battery_seven_msg;
      TextView tvBatterySevenMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySevenMsg == null) {
        break missingId;
      }

      id = R.id.panel_battery_status_lin;
      View panelBatteryStatusLin = ViewBindings.findChildViewById(rootView, id);
      if (panelBatteryStatusLin == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new BatteryStatusBinding((LinearLayout) rootView, batteryLevel, batteryStatusInfoIc1,
          batteryStatusInfoIc2, panelBatteryStatusInfo, panelBatteryStatusTv2,
          tvBatteryInfo1, tvBatteryInfo1Body, tvBatteryInfo2, tvBatteryInfo2Body, tvBatterySevenMsg,
          panelBatteryStatusLin);
    }
    // Example: if battery_level and both icons are found but panel_battery_status_tv is absent, id
    // still holds R.id.panel_battery_status_tv, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
