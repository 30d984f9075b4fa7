/*
 * Binds the main_fragment layout, whose root is a ConstraintLayout, to typed references for its
 * calendar, date navigation, player and video views, lists, swipe containers, side and bottom
 * panels and text labels. Three included sections are not stored as plain views. For each, bind
 * finds the container, hands it to ImageLinearBinding.bind, InfoPanelBinding.bind or
 * ToolbarPanelBinding.bind, and stores the nested binding. Lookups run in a fixed order, and the
 * first absent id ends binding with a NullPointerException naming that id. inflate always finishes
 * by calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import com.prinero.customviews.statusbar.HorNavigationBarView;
import com.prinero.customviews.yunvideo.EasyLYunVideoView;

/**
 * Each public field is final and set once, so a binding stays tied to the view tree it was built
 * from. A newly inflated layout needs a new binding.
 */
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout controlLayout;

  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final HorNavigationBarView dateNavigation;

  /**
   * Nested binding for the included select-device section, built from the view found at
   * R.id.layout_select_device. Its ll1 and rootView are that container.
   */
  @NonNull
  public final ImageLinearBinding layoutSelectDevice;

  /**
   * Nested binding built by InfoPanelBinding.bind from the view at R.id.layout_info_panel.
   */
  @NonNull
  public final InfoPanelBinding layoutInfoPanel;

  /**
   * Nested ToolbarPanelBinding built from the view at R.id.layout_toolbar. Its own bind checks the
   * toolbar's image, five rows and five status texts.
   */
  @NonNull
  public final ToolbarPanelBinding layoutToolbar;

  @NonNull
  public final ImageView iconVoicePlay;

  @NonNull
  public final ImageView ivNvrPlan;

  @NonNull
  public final ImageView ivPanoramicShooting;

  @NonNull
  public final ImageView ivDeviceSetting;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final LinearLayout llDeviceSetting;

  @NonNull
  public final LinearLayout llNvrPlan;

  @NonNull
  public final LinearLayout llPanoramicShooting;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final SwipeRecyclerView swipeRv;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvNvrPlan;

  @NonNull
  public final TextView tvNvrState;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvPanoramicShooting;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final EasyLYunVideoView videoView;

  /**
   * Typed as plain View, so the lookup accepts any view class at R.id.v_line.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, and only bind calls it, after every lookup and nested bind has succeeded, so no
   * argument reaches it as null.
   */
  private MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull CalendarView calendarView,
      @NonNull FrameLayout contentLayout, @NonNull FrameLayout controlLayout,
      @NonNull FrameLayout coverLayout, @NonNull HorNavigationBarView dateNavigation,
      @NonNull ImageLinearBinding layoutSelectDevice, @NonNull InfoPanelBinding layoutInfoPanel,
      @NonNull ToolbarPanelBinding layoutToolbar, @NonNull ImageView iconVoicePlay,
      @NonNull ImageView ivNvrPlan, @NonNull ImageView ivPanoramicShooting,
      @NonNull ImageView ivDeviceSetting, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutLeft, @NonNull LinearLayout layoutRight,
      @NonNull LinearLayout llDeviceSetting, @NonNull LinearLayout llNvrPlan,
      @NonNull LinearLayout llPanoramicShooting, @NonNull PlayerView playerView,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvDevice,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull SwipeRecyclerView swipeRv,
      @NonNull TextView tvDate, @NonNull TextView tvDateTime, @NonNull TextView tvNvrPlan,
      @NonNull TextView tvNvrState, @NonNull TextView tvPage,
      @NonNull TextView tvPanoramicShooting, @NonNull TextView tvTotal,
      @NonNull EasyLYunVideoView videoView, @NonNull View vLine) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.calendarView = calendarView;
    this.contentLayout = contentLayout;
    this.controlLayout = controlLayout;
    this.coverLayout = coverLayout;
    this.dateNavigation = dateNavigation;
    this.layoutSelectDevice = layoutSelectDevice;
    this.layoutInfoPanel = layoutInfoPanel;
    this.layoutToolbar = layoutToolbar;
    this.iconVoicePlay = iconVoicePlay;
    this.ivNvrPlan = ivNvrPlan;
    this.ivPanoramicShooting = ivPanoramicShooting;
    this.ivDeviceSetting = ivDeviceSetting;
    this.layoutBottom = layoutBottom;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.llDeviceSetting = llDeviceSetting;
    this.llNvrPlan = llNvrPlan;
    this.llPanoramicShooting = llPanoramicShooting;
    this.playerView = playerView;
    this.rvData = rvData;
    this.rvDevice = rvDevice;
    this.swipeLayout = swipeLayout;
    this.swipeRv = swipeRv;
    this.tvDate = tvDate;
    this.tvDateTime = tvDateTime;
    this.tvNvrPlan = tvNvrPlan;
    this.tvNvrState = tvNvrState;
    this.tvPage = tvPage;
    this.tvPanoramicShooting = tvPanoramicShooting;
    this.tvTotal = tvTotal;
    this.videoView = videoView;
    this.vLine = vLine;
  }

  /**
   * Returns the inflated root, which is the same object as mainLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params
    // matching parent, and the add is done below only when asked. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child lookup.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.calendarView;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, so each id here must sit somewhere below the root.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      FrameLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      FrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.dateNavigation;
      HorNavigationBarView dateNavigation = ViewBindings.findChildViewById(rootView, id);
      if (dateNavigation == null) {
        break missingId;
      }

      id = R.id.layout_select_device;
      // Looked up as a plain View because only the container is needed here. The typed fields
      // inside it come from the nested bind on the next step.
      View layoutSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDevice == null) {
        break missingId;
      }
      // ImageLinearBinding.bind casts this container to LinearLayout and throws its own
      // NullPointerException for a missing m_iv_select_device_type. That exception passes straight
      // out of this method, so the message names the inner id, not layout_select_device.
      ImageLinearBinding layoutSelectDeviceBinding = ImageLinearBinding.bind(layoutSelectDevice);

      id = R.id.layout_info_panel;
      View layoutInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoPanel == null) {
        break missingId;
      }
      // InfoPanelBinding.bind runs on the included container in the same way. Any exception it
      // throws is not caught here and ends this bind.
      InfoPanelBinding layoutInfoPanelBinding = InfoPanelBinding.bind(layoutInfoPanel);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // ToolbarPanelBinding.bind checks eleven children under the toolbar container. If, say,
      // ll_stealth is absent, the failure names ll_stealth even though layout_toolbar itself was
      // found.
      ToolbarPanelBinding layoutToolbarBinding = ToolbarPanelBinding.bind(layoutToolbar);

      id = R.id.iconVoicePlay;
      ImageView iconVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (iconVoicePlay == null) {
        break missingId;
      }

      id = R.id.iv_nvr_plan;
      ImageView ivNvrPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivNvrPlan == null) {
        break missingId;
      }

      id = R.id.iv_panoramic_shooting;
      ImageView ivPanoramicShooting = ViewBindings.findChildViewById(rootView, id);
      if (ivPanoramicShooting == null) {
        break missingId;
      }

      id = R.id.iv_device_setting;
      ImageView ivDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSetting == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_left;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_right;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.ll_device_setting;
      LinearLayout llDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceSetting == null) {
        break missingId;
      }

      id = R.id.ll_nvr_plan;
      LinearLayout llNvrPlan = ViewBindings.findChildViewById(rootView, id);
      if (llNvrPlan == null) {
        break missingId;
      }

      id = R.id.ll_panoramic_shooting;
      LinearLayout llPanoramicShooting = ViewBindings.findChildViewById(rootView, id);
      if (llPanoramicShooting == null) {
        break missingId;
      }

      id = R.id.playerView;
      // Both playerView here and videoView below are required lookups, so a layout that drops
      // either one fails to bind.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.swipeRv;
      SwipeRecyclerView swipeRv = ViewBindings.findChildViewById(rootView, id);
      if (swipeRv == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_nvr_plan;
      TextView tvNvrPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvNvrPlan == null) {
        break missingId;
      }

      id = R.id.tv_nvr_state;
      TextView tvNvrState = ViewBindings.findChildViewById(rootView, id);
      if (tvNvrState == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_panoramic_shooting;
      TextView tvPanoramicShooting = ViewBindings.findChildViewById(rootView, id);
      if (tvPanoramicShooting == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.videoView;
      EasyLYunVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The last lookup. Passing it means every direct field is resolved and the three nested
      // bindings are built.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // For the three included sections, the nested bindings are passed rather than the raw
      // container views. Each container stays reachable through its nested binding's getRoot.
      return new MainFragmentBinding((ConstraintLayout) rootView, mainLayout, calendarView,
          contentLayout, controlLayout, coverLayout, dateNavigation, layoutSelectDeviceBinding,
          layoutInfoPanelBinding, layoutToolbarBinding, iconVoicePlay, ivNvrPlan,
          ivPanoramicShooting, ivDeviceSetting, layoutBottom, layoutLeft, layoutRight,
          llDeviceSetting, llNvrPlan, llPanoramicShooting, playerView, rvData, rvDevice,
          swipeLayout, swipeRv, tvDate, tvDateTime, tvNvrPlan, tvNvrState, tvPage,
          tvPanoramicShooting, tvTotal, videoView, vLine);
    }
    // Reached only by a break, with id holding the last id assigned, which is the lookup that
    // returned null. If swipeRv is missing, every lookup through swipeLayout has succeeded and the
    // message names swipeRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
