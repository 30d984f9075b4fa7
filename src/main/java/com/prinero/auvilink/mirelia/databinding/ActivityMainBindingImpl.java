/*
 * Fills ActivityMainBinding's view fields from one mapping pass over the inflated tree, keyed by
 * the static id-to-slot table. It also keeps a dirty flag that drives the data binding rebind
 * cycle. No variables or observable fields are bound, so executeBindings only clears that flag.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prinero.auvilink.mirelia.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    private static final IncludedLayouts INCLUDED_LAYOUTS;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // Null because no included layouts are registered in the mapping pass; the include is
        // handled by id in VIEW_ID_MAP instead.
        INCLUDED_LAYOUTS = null;
        // Maps a view id to its index in the bindings array. Slot 0 is the root, which the
        // constructor reads separately. For example, R.id.container maps to 2, which feeds
        // containerLayout.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131362346, 1);
        VIEW_ID_MAP.put(R.id.container, 2);
        VIEW_ID_MAP.put(2131365707, 3);
        VIEW_ID_MAP.put(2131364427, 4);
    }

    // 根控件
    private final FrameLayout rootFrame;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Asks for a 5-slot array: slot 0 for the root plus the four mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 0 as the local field count, which matches onFieldChange never reporting a change.
        super(bindingComponent, view, 0,
                // includeBottomSheetDevice 绑定
                bindings[1] != null ? IncludeBottomSheetDeviceBinding.bind((View) bindings[1]) : null,
                // containerLayout
                (ConstraintLayout) bindings[2],
                // bottomNavigation
                (BottomNavigationView) bindings[4],
                // viewPager
                (ViewPager2) bindings[3]);

        this.rootFrame = (FrameLayout) bindings[0];
        // 置空根标签
        this.rootFrame.setTag(null);

        // Tags the root with this binding after its old tag was cleared, so the view and this
        // binding stay linked.
        setRootTag(view);
        // Sets the dirty flag and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // dirtyFlags is read and written only while holding this object's monitor, so a rebind and
        // an invalidation cannot interleave on it.
        synchronized (this) {
            // With nothing to bind, running the bindings just marks them clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until executeBindings has cleared the flag.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the lock is released. It schedules executeBindings rather than running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With no observable fields, no change ever requests a rebind.
        return false;
    }
}
