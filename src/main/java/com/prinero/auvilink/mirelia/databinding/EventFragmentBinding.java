/*
 * Holds typed references to the views of the event_fragment layout, including three nested
 * bindings for included sub-layouts, plus a bindable EventViewModel slot. The constructor takes
 * the framework's binding component, root view and local field count, passes them to
 * ViewDataBinding, and then stores each view once in a public final field. Callers get an instance
 * through either inflate overload. The three-argument form supplies DataBindingUtil's default
 * component and forwards to the four-argument form, which lets ViewDataBinding.inflateInternal
 * inflate the layout and produce the binding.
 */
package com.prinero.auvilink.mirelia.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.event.EventViewModel;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import com.prinero.customviews.statusbar.HorNavigationBarView;
import com.prinero.customviews.yunvideo.EasyLYunVideoView;

/**
 * The class is abstract, so instances come from inflateInternal rather than direct construction,
 * and the fields below stay fixed after construction for anyone holding the binding.
 */
public abstract class EventFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CalendarView dataPickerView;

  @NonNull
  public final FrameLayout frameDown;

  @NonNull
  public final FrameLayout frameDownTop;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final HorNavigationBarView headBar;

  /**
   * Unlike the plain view fields, these three hold binding objects for included layouts, so views
   * inside those layouts are reached through the nested binding rather than directly.
   */
  @NonNull
  public final IncludeCloudWindowBinding includeCloudWindow;

  @NonNull
  public final IncludeEventActionBarBinding inActionBar;

  @NonNull
  public final IncludeDataStatusBinding includeDataStatus;

  @NonNull
  public final ImageView ivListCollapse;

  @NonNull
  public final ImageView ivListExtend;

  @NonNull
  public final ImageView ivMove2Hide;

  @NonNull
  public final ImageView ivScreenshot;

  @NonNull
  public final LinearLayout linearHideTop;

  @NonNull
  public final LinearLayout linearNormalTop;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final LinearLayout llListDilater;

  @NonNull
  public final LinearLayout llListNumber;

  @NonNull
  public final LinearLayout llTopMenu;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView recyclerGrid;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView swipeRecyclerView;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView81;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final TextView textView821;

  @NonNull
  public final TextView tvList;

  @NonNull
  public final TextView tvScreenshot;

  @NonNull
  public final View view2;

  @NonNull
  public final EasyLYunVideoView yunVideoView;

  @Bindable
  protected EventViewModel mViewModel;

  /**
   * Arguments are matched by position, and the order differs from the field order: yunVideoView
   * comes before view2 here, so a caller must follow this list, not the declarations.
   */
  protected EventFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, CalendarView dataPickerView, FrameLayout frameDown,
      FrameLayout frameDownTop, FrameLayout frameTop, HorNavigationBarView headBar,
      IncludeCloudWindowBinding includeCloudWindow, IncludeEventActionBarBinding inActionBar,
      IncludeDataStatusBinding includeDataStatus, ImageView ivListCollapse, ImageView ivListExtend,
      ImageView ivMove2Hide, ImageView ivScreenshot, LinearLayout linearHideTop,
      LinearLayout linearNormalTop, LinearLayout linearTop, LinearLayout llListDilater,
      LinearLayout llListNumber, LinearLayout llTopMenu, PlayerView playerView,
      RecyclerView recyclerGrid, RecyclerView recyclerList, SwipeRefreshLayout refreshLayout,
      SwipeRecyclerView swipeRecyclerView, TextView textView13, TextView textView8,
      TextView textView81, TextView textView82, TextView textView821, TextView tvList,
      TextView tvScreenshot, EasyLYunVideoView yunVideoView, View view2) {
    // Java requires the superclass to be initialized first, and it receives the component, root
    // and local field count unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dataPickerView = dataPickerView;
    this.frameDown = frameDown;
    this.frameDownTop = frameDownTop;
    this.frameTop = frameTop;
    this.headBar = headBar;
    this.includeCloudWindow = includeCloudWindow;
    this.inActionBar = inActionBar;
    this.includeDataStatus = includeDataStatus;
    this.ivListCollapse = ivListCollapse;
    this.ivListExtend = ivListExtend;
    this.ivMove2Hide = ivMove2Hide;
    this.ivScreenshot = ivScreenshot;
    this.linearHideTop = linearHideTop;
    this.linearNormalTop = linearNormalTop;
    this.linearTop = linearTop;
    this.llListDilater = llListDilater;
    this.llListNumber = llListNumber;
    this.llTopMenu = llTopMenu;
    this.playerView = playerView;
    this.recyclerGrid = recyclerGrid;
    this.recyclerList = recyclerList;
    this.refreshLayout = refreshLayout;
    this.swipeRecyclerView = swipeRecyclerView;
    this.textView13 = textView13;
    this.textView8 = textView8;
    this.textView81 = textView81;
    this.textView82 = textView82;
    this.textView821 = textView821;
    this.tvList = tvList;
    this.tvScreenshot = tvScreenshot;
    this.view2 = view2;
    this.yunVideoView = yunVideoView;
  }

  /**
   * This overload serves callers without a custom component, and root and attachToRoot mean the
   * same as in LayoutInflater.inflate.
   */
  @NonNull
  public static EventFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegating instead of duplicating keeps both overloads inflating the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type witness fixes the generic return to EventFragmentBinding, and a null
    // component is accepted, as the @Nullable parameter states.
    return ViewDataBinding.<EventFragmentBinding>inflateInternal(inflater, R.layout.event_fragment, root, attachToRoot, component);
  }
}
