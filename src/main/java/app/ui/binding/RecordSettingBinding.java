/*
 * Binds the page's thirty-five views eagerly in the constructor under a ScrollView root, each one
 * through find. It reuses several of RecordModePanelBinding's IDs, such as clRecordAll,
 * switchRecordAOV and groupAovTime. It adds titles and descriptions, an LP row with its own time
 * group and four time texts, four indexed time texts under the AOV group, and four ViewStubs.
 * Because find throws on the first absent ID, holding an instance means every one of these views
 * was found. Each page binding keeps its own lookups, since the shared IDs are resolved only under
 * its own root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The views of the recording mode page (layout fragment_record_setting) that RecordSettingFragment
 * reads: the mode rows and their times, the SD card and its format button, and the panel stubs.
 */
public final class RecordSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final LinearLayout listContainer;
  @NonNull
  public final LinearLayout clRecordAll;
  @NonNull
  public final ImageView ivRecordAll;
  @NonNull
  public final TextView tvRecordAllTitle;
  @NonNull
  public final TextView tvRecordAllDesc;
  @NonNull
  public final ToggleButton switchRecordAll;
  @NonNull
  public final LinearLayout clRecordDynamic;
  @NonNull
  public final ImageView ivRecordDynamic;
  @NonNull
  public final TextView tvRecordDynamicTitle;
  @NonNull
  public final TextView tvRecordDynamicDesc;
  @NonNull
  public final ToggleButton switchRecordDynamic;
  @NonNull
  public final LinearLayout clRecordLP;
  @NonNull
  public final ImageView ivRecordLP;
  @NonNull
  public final TextView tvRecordLPTitle;
  @NonNull
  public final TextView tvRecordLPDesc;
  @NonNull
  public final ToggleButton switchRecordLP;
  @NonNull
  public final LinearLayout groupLpTime;
  @NonNull
  public final TextView tvTime5s;
  @NonNull
  public final TextView tvTime10s;
  @NonNull
  public final TextView tvTime15s;
  @NonNull
  public final TextView tvTime20s;
  @NonNull
  public final LinearLayout clRecordAOV;
  @NonNull
  public final ImageView ivRecordAOV;
  @NonNull
  public final ToggleButton switchRecordAOV;
  @NonNull
  public final LinearLayout groupAovTime;
  @NonNull
  public final TextView tvTime0;
  @NonNull
  public final TextView tvTime1;
  @NonNull
  public final TextView tvTime2;
  @NonNull
  public final TextView tvTime3;
  /**
   * A ViewStub takes itself out of the tree when it is inflated, so these fields refer to the
   * stubs themselves. The views they inflate come from each stub's inflate call, not from this
   * binding.
   */
  @NonNull
  public final ViewStub stubFirst;
  @NonNull
  public final ViewStub stubSecond;
  @NonNull
  public final ViewStub stubThird;
  @NonNull
  public final ViewStub stubFourth;
  @NonNull
  public final TextView tvStorageInfo;
  @NonNull
  public final TextView tvFormat;

  /**
   * Fields are looked up in declaration order. The first absent ID throws out of find and stops
   * construction, so every later field goes unchecked for that call.
   */
  private RecordSettingBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    listContainer = find(rootView, R.id.listContainer);
    clRecordAll = find(rootView, R.id.clRecordAll);
    ivRecordAll = find(rootView, R.id.ivRecordAll);
    tvRecordAllTitle = find(rootView, R.id.tvRecordAllTitle);
    tvRecordAllDesc = find(rootView, R.id.tvRecordAllDesc);
    switchRecordAll = find(rootView, R.id.switchRecordAll);
    clRecordDynamic = find(rootView, R.id.clRecordDynamic);
    ivRecordDynamic = find(rootView, R.id.ivRecordDynamic);
    tvRecordDynamicTitle = find(rootView, R.id.tvRecordDynamicTitle);
    tvRecordDynamicDesc = find(rootView, R.id.tvRecordDynamicDesc);
    switchRecordDynamic = find(rootView, R.id.switchRecordDynamic);
    clRecordLP = find(rootView, R.id.clRecordLP);
    ivRecordLP = find(rootView, R.id.ivRecordLP);
    tvRecordLPTitle = find(rootView, R.id.tvRecordLPTitle);
    tvRecordLPDesc = find(rootView, R.id.tvRecordLPDesc);
    switchRecordLP = find(rootView, R.id.switchRecordLP);
    groupLpTime = find(rootView, R.id.groupLpTime);
    tvTime5s = find(rootView, R.id.tvTime5s);
    tvTime10s = find(rootView, R.id.tvTime10s);
    tvTime15s = find(rootView, R.id.tvTime15s);
    tvTime20s = find(rootView, R.id.tvTime20s);
    clRecordAOV = find(rootView, R.id.clRecordAOV);
    ivRecordAOV = find(rootView, R.id.ivRecordAOV);
    switchRecordAOV = find(rootView, R.id.switchRecordAOV);
    groupAovTime = find(rootView, R.id.groupAovTime);
    tvTime0 = find(rootView, R.id.tvTime0);
    tvTime1 = find(rootView, R.id.tvTime1);
    tvTime2 = find(rootView, R.id.tvTime2);
    tvTime3 = find(rootView, R.id.tvTime3);
    stubFirst = find(rootView, R.id.stubFirst);
    stubSecond = find(rootView, R.id.stubSecond);
    stubThird = find(rootView, R.id.stubThird);
    stubFourth = find(rootView, R.id.stubFourth);
    tvStorageInfo = find(rootView, R.id.tvStorageInfo);
    tvFormat = find(rootView, R.id.tvFormat);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent may be null only while attachToParent is false, because addView is called on it
   * otherwise. The root is inflated unattached either way, so bind always receives the page root.
   */
  @NonNull
  public static RecordSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordSettingBinding bind(@NonNull View rootView) {
    // A root that is not a ScrollView fails with ClassCastException here, before any lookup runs.
    return new RecordSettingBinding((ScrollView) rootView);
  }

  /**
   * Same helper as in RecordModePanelBinding, kept private to each class. T is inferred from the
   * assigned field, so a view of the wrong type fails with ClassCastException at the assignment in
   * the constructor rather than with the missing-ID message.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
