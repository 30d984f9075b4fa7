/*
 * Connects a layout with 33 mapped views to data binding: static tables give each view id an array
 * slot, mapBindings fills a 33-entry array from the inflated root, and the private constructor
 * passes each slot to the parent class as a typed view. Two included layouts are kept as child
 * bindings, and invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * the call on to both of them. A bit field guarded by this object's monitor records which child
 * reported a change.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class EventFragmentBindingImpl extends EventFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity 33 matches the array size given to mapBindings; setIncludes records that
        // the view in slot 1 contains two included layouts, whose bindings are stored in slots 3
        // and 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(1, 
            new String[] {"include_data_status", "include_cloud_window"},
            new int[] {3, 4},
            new int[] {2131558806,
                2131558804});
        // Each put pairs a view id with its array slot, fixing slots 2 and 5 through 32; slot 0
        // holds the root, and slots 1, 3 and 4 come from the include table above.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362991, 2);
        sViewsWithIds.put(2131364787, 5);
        sViewsWithIds.put(2131364790, 6);
        sViewsWithIds.put(2131364271, 7);
        sViewsWithIds.put(2131364662, 8);
        sViewsWithIds.put(2131364663, 9);
        sViewsWithIds.put(2131364185, 10);
        sViewsWithIds.put(2131365353, 11);
        sViewsWithIds.put(2131362629, 12);
        sViewsWithIds.put(2131362863, 13);
        sViewsWithIds.put(2131362830, 14);
        sViewsWithIds.put(2131365660, 15);
        sViewsWithIds.put(2131364521, 16);
        sViewsWithIds.put(2131364229, 17);
        sViewsWithIds.put(2131363120, 18);
        sViewsWithIds.put(2131365484, 19);
        sViewsWithIds.put(2131363159, 20);
        sViewsWithIds.put(2131365099, 21);
        sViewsWithIds.put(2131362933, 22);
        sViewsWithIds.put(2131363156, 23);
        sViewsWithIds.put(2131363158, 24);
        sViewsWithIds.put(2131364163, 25);
        sViewsWithIds.put(2131364162, 26);
        sViewsWithIds.put(2131365377, 27);
        sViewsWithIds.put(2131365677, 28);
        sViewsWithIds.put(2131364270, 29);
        sViewsWithIds.put(2131365356, 30);
        sViewsWithIds.put(2131365357, 31);
        sViewsWithIds.put(2131365355, 32);
    }

    public EventFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has to be built inside the this(...) call, because the private constructor's
        // call to the parent must come first and needs every slot at once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private EventFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching ids 0 and 1 in onFieldChange.
        // Each argument casts one slot to its view type, so a view of another type fails here with
        // ClassCastException. Slot 2 is wrapped by IncludeEventActionBarBinding.bind only when it
        // is present and is otherwise passed as null.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.haibin.calendarview.CalendarView) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[13]
            , (com.prinero.customviews.statusbar.HorNavigationBarView) bindings[22]
            , (com.prinero.auvilink.mirelia.databinding.IncludeCloudWindowBinding) bindings[4]
            , (bindings[2] != null) ? com.prinero.auvilink.mirelia.databinding.IncludeEventActionBarBinding.bind((android.view.View) bindings[2]) : null
            , (com.prinero.auvilink.mirelia.databinding.IncludeDataStatusBinding) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.media3.ui.PlayerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (com.prinero.customviews.yunvideo.EasyLYunVideoView) bindings[15]
            , (android.view.View) bindings[28]
            );
        // Clears the tags that marked these two views for mapBindings.
        this.mboundView0.setTag(null);
        this.relayFullscreen.setTag(null);
        // Registering the included bindings as contained routes their rebind requests through this
        // binding.
        setContainedBinding(this.mContainingCloudWindow);
        setContainedBinding(this.mContainingDataStatus);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is not one of the mapped bits; it only makes the flags non-zero, so
                // hasPendingBindings reports work until executeBindings clears them.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated before requestRebind, so the next pass rebinds all three.
        mContainingDataStatus.invalidateAll();
        mContainingCloudWindow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The monitor is already released here, so a child's check never runs while this object's
        // lock is held; the result is false only when this binding and both children are clean.
        if (mContainingDataStatus.hasPendingBindings()) {
            return true;
        }
        if (mContainingCloudWindow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.prinero.auvilink.mirelia.ui.event.EventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.prinero.auvilink.mirelia.ui.event.EventViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets LiveData in the included layouts be observed under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mContainingDataStatus.setLifecycleOwner(lifecycleOwner);
        mContainingCloudWindow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Per the flag mapping, id 0 is the cloud-window include and id 1 the data-status include;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContainingCloudWindow((com.prinero.auvilink.mirelia.databinding.IncludeCloudWindowBinding) object, fieldId);
            case 1 :
                return onChangeContainingDataStatus((com.prinero.auvilink.mirelia.databinding.IncludeDataStatusBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainingCloudWindow(com.prinero.auvilink.mirelia.databinding.IncludeCloudWindowBinding ContainingCloudWindow, int fieldId) {
        // Only field 0 of the child sets bit 0x1. Returning true makes the parent class schedule a
        // rebind, while other fields are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainingDataStatus(com.prinero.auvilink.mirelia.databinding.IncludeDataStatusBinding ContainingDataStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bits are cleared without being read because this binding writes no view values
            // itself; each child then applies its own pending changes.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mContainingDataStatus);
        executeBindingsOn(mContainingCloudWindow);
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor replaces this with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mContainingCloudWindow
        flag 1 (0x2L): mContainingDataStatus
    flag mapping end*/
}
