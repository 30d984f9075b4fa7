package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * 共享设备列表项视图绑定类
 * 用于展示设备共享信息的单个条目
 */
public final class ItemDeviceSharedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with ID imageView; its ID does not match this field's name.
   */
  @NonNull
  public final ImageView tvDelete;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  /**
   * 构造函数
   */
  private ItemDeviceSharedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tvDelete, @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.nameText = nameText;
    this.statusText = statusText;
    this.detailText = detailText;
  }

  /**
   * 获取根视图
   *
   * @return 根布局视图
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 从布局资源静态创建实例
   *
   * @param inflater LayoutInflater
   * @param parent   父视图
   * @param attachToParent 是否添加到父布局
   * @return 布局绑定对象
   */
  @NonNull
  public static ItemDeviceSharedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so the returned root is the
    // item itself and not the parent.
    View root = inflater.inflate(R.layout.item_device_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 根据视图创建绑定对象
   *
   * @param rootView 根视图
   * @return 布局绑定对象
   */
  @NonNull
  public static ItemDeviceSharedBinding bind(@NonNull View rootView) {
    // 按照ID查找视图
    int id;
    // Each lookup sets id first, so a break out of this block leaves id holding the view that was
    // not found.
    missingView: {
      id = R.id.imageView;
      ImageView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingView;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingView;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingView;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingView;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ItemDeviceSharedBinding((ConstraintLayout) rootView, tvDelete, nameText, statusText,
          detailText);
    }
    // Reached only through a break; for example, a layout lacking statusText fails here with that
    // resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
  }
}
