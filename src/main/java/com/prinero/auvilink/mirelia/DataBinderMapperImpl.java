/*
 * Maps data-binding layout resource ids to binding classes for six layouts, in both directions. A
 * static table turns each resource id into a local index from 1 to 6, and the single-view
 * getDataBinder switches on that index. Before building a binding, it checks the root view's tag
 * against that layout's expected tag string. getLayoutId goes the other way, from tag string to
 * resource id. collectDependencies adds the base-adapters mapper alongside this one.
 */
package com.prinero.auvilink.mirelia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import bindings.CloudWindowBinding;
import bindings.DashboardFragmentBinding;
import bindings.DataStatusBinding;
import bindings.MineFragmentBinding;
import bindings.EventFragmentBinding;
import bindings.MainActivityBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are local indices; SparseIntArray.get returns 0 for an absent
   * key, so 0 means the layout is not one of these six.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.event_fragment, 2);
    layoutIds.put(R.layout.fragment_dashboard, 3);
    layoutIds.put(R.layout.fragment_mine, 4);
    layoutIds.put(R.layout.include_cloud_window, 5);
    layoutIds.put(R.layout.include_data_status, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id missing from the table gives 0, skips the switch and falls through to return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check runs before the switch, so a known layout whose root has no tag throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this exact string, including the "_0" suffix; any other tag throws
          // IllegalArgumentException naming the layout and the received value.
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/event_fragment_0".equals(tag)) {
            return new EventFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new DashboardFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_mine_0".equals(tag)) {
            return new MineFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/include_cloud_window_0".equals(tag)) {
            return new CloudWindowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_cloud_window is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/include_data_status_0".equals(tag)) {
            return new DataStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_data_status is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and only for layouts in the table.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unrecognised tag in the default branch.
    if (tag == null) {
      return 0;
    }
    // These tag strings are the same ones getDataBinder compares against, so each tag returned
    // here as a resource id passes that method's check.
    switch(tag) {
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/event_fragment_0": return R.layout.event_fragment;
      case "layout/fragment_dashboard_0": return R.layout.fragment_dashboard;
      case "layout/fragment_mine_0": return R.layout.fragment_mine;
      case "layout/include_cloud_window_0": return R.layout.include_cloud_window;
      case "layout/include_data_status_0": return R.layout.include_data_status;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null leaves the lookup to the dependency mappers collected above.
    return null;
  }
}
