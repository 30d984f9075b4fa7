/*
 * Binds all fourteen views eagerly in the constructor, each one through find, so an instance
 * exists only when every view was present and of its field's type. The All, Dynamic, Sleep and AOV
 * rows each contribute a container, an icon and a ToggleButton, and the AOV row adds a time group
 * and a value text. No labeled block is used here, because find throws for each view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The panel (layout record_mode_panel) that RecordSettingFragment inflates in place of its list for
 * the recording modes of the battery and always-on devices.
 */
public final class RecordModePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout clRecordAll;
  @NonNull
  public final ImageView ivRecordAll;
  @NonNull
  public final ToggleButton switchRecordAll;
  @NonNull
  public final LinearLayout clRecordDynamic;
  @NonNull
  public final ImageView ivRecordDynamic;
  @NonNull
  public final ToggleButton switchRecordDynamic;
  @NonNull
  public final LinearLayout clRecordSleep;
  @NonNull
  public final ImageView ivRecordSleep;
  @NonNull
  public final ToggleButton switchRecordSleep;
  @NonNull
  public final LinearLayout clRecordAOV;
  @NonNull
  public final ImageView ivRecordAOV;
  @NonNull
  public final ToggleButton switchRecordAOV;
  @NonNull
  public final LinearLayout groupAovTime;
  @NonNull
  public final TextView tvTimeValue;

  /**
   * Fields are assigned in declaration order. The first absent ID throws out of find and aborts
   * construction, so later views are never looked up.
   */
  private RecordModePanelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    clRecordAll = find(rootView, R.id.clRecordAll);
    ivRecordAll = find(rootView, R.id.ivRecordAll);
    switchRecordAll = find(rootView, R.id.switchRecordAll);
    clRecordDynamic = find(rootView, R.id.clRecordDynamic);
    ivRecordDynamic = find(rootView, R.id.ivRecordDynamic);
    switchRecordDynamic = find(rootView, R.id.switchRecordDynamic);
    clRecordSleep = find(rootView, R.id.clRecordSleep);
    ivRecordSleep = find(rootView, R.id.ivRecordSleep);
    switchRecordSleep = find(rootView, R.id.switchRecordSleep);
    clRecordAOV = find(rootView, R.id.clRecordAOV);
    ivRecordAOV = find(rootView, R.id.ivRecordAOV);
    switchRecordAOV = find(rootView, R.id.switchRecordAOV);
    groupAovTime = find(rootView, R.id.groupAovTime);
    tvTimeValue = find(rootView, R.id.tvTimeValue);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordModePanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload here. The parent may be null only while attachToParent is
    // false, because addView is called on it otherwise.
    View root = inflater.inflate(R.layout.record_mode_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordModePanelBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any view is searched.
    return new RecordModePanelBinding((LinearLayout) rootView);
  }

  /**
   * T is inferred from the field being assigned, so the unchecked result is cast at that
   * assignment. A view of another type under a known ID therefore throws ClassCastException there
   * rather than the NullPointerException below.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
