/*
 * Declares the typed view handles of the main layout on top of ViewDataBinding. It inflates that
 * layout through DataBindingUtil, optionally with a caller-supplied binding component.
 * inflateInternal chooses the concrete binding object, and this class only casts its result.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prinero.auvilink.mirelia.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final IncludeBottomSheetDeviceBinding includeBottomSheetDevice;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ViewPager2 viewPager;


    /**
     * The parameters run includeBottomSheetDevice, containerLayout, bottomNavigation, viewPager,
     * which differs from the field declaration order. Subclasses must pass views in this parameter
     * order.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  IncludeBottomSheetDeviceBinding includeBottomSheetDevice,
                                  ConstraintLayout containerLayout,
                                  BottomNavigationView bottomNavigation, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeBottomSheetDevice = includeBottomSheetDevice;
        this.containerLayout = containerLayout;
        this.bottomNavigation = bottomNavigation;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        // DataBindingUtil keeps one app-wide default component, which may be null when none was
        // set. It is passed on unchanged.
        Object component = DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, component);
    }

    @NonNull
    public static ActivityMainBinding inflateWithComponent(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and without attaching. The cast throws if the layout resolves to
        // a binding of another class.
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_main, null, false, component);
    }
}
