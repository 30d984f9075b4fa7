/*
 * Binds a layout with a ConstraintLayout root to a view model that supplies two
 * MutableLiveData<String> values, shown in yearText and mboundView10. setViewModel stores the
 * model, sets bit 0x4 and requests a rebind, and LiveData changes reach onFieldChange and set bit
 * 0x1 or 0x2. executeBindings snapshots and clears the bits under the object's monitor. It then
 * re-reads and re-registers only the LiveData whose own bit or the model bit is set, and writes
 * that value to the matching TextView.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import com.prinero.auvilink.mirelia.ui.dashboard.DashboardViewModel;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so sIncludes is null; each put fixes the slot of a view
        // id, covering slots 3 through 10 of the 11 passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131365678, 3);
        sViewsWithIds.put(2131363117, 4);
        sViewsWithIds.put(2131363118, 5);
        sViewsWithIds.put(2131365687, 6);
        sViewsWithIds.put(2131363135, 7);
        sViewsWithIds.put(2131365286, 8);
        sViewsWithIds.put(2131365287, 9);
        sViewsWithIds.put(2131364665, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the first LiveData and slot 1
        // for the second, as handled in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10.setTag(null);
        this.yearText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 lies outside the three mapped bits but is covered by the masks in
                // executeBindings: 0x8 & 0xd = 0x8 and 0x8 & 0xe = 0x8, so a full invalidation
                // refreshes both texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(DashboardViewModel ViewModel) {
        // Bit 0x4 is in both the 0xd and 0xe masks, so a new model makes executeBindings re-read
        // both LiveData fields and move their observers. notifyPropertyChanged(2) uses the same id
        // that setVariable accepts.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSecondLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstLiveData, int fieldId) {
        // A LiveData reports its change as field 0; any other field id is ignored and returns
        // false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSecondLiveData, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving while the rest of this
            // method runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSecondLiveDataGetValue = null;
        java.lang.String viewModelFirstLiveDataGetValue = null;
        com.prinero.auvilink.mirelia.ui.dashboard.DashboardViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSecondLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstLiveData = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8, so the first LiveData is refreshed when it changed, when the
            // model changed or on full invalidation. A change to the second LiveData alone (0x2)
            // skips this block, because 0x2 & 0xd is 0.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstLiveData
                        viewModelFirstLiveData = viewModel.getFirstLiveData();
                    }
                    // The registration runs even when the model or its LiveData is null, so a null
                    // drops the slot-0 observer left over from an earlier model.
                    updateLiveDataRegistration(0, viewModelFirstLiveData);


                    if (viewModelFirstLiveData != null) {
                        // read viewModel.firstLiveData.getValue()
                        viewModelFirstLiveDataGetValue = viewModelFirstLiveData.getValue();
                    }
            }
            // 0xe is 0x2 | 0x4 | 0x8, mirroring the block above for the second LiveData and slot
            // 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondLiveData
                        viewModelSecondLiveData = viewModel.getSecondLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelSecondLiveData);


                    if (viewModelSecondLiveData != null) {
                        // read viewModel.secondLiveData.getValue()
                        viewModelSecondLiveDataGetValue = viewModelSecondLiveData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearText, viewModelFirstLiveDataGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelSecondLiveDataGetValue);
        }
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces this with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.firstLiveData
        flag 1 (0x2L): viewModel.secondLiveData
        flag 2 (0x4L): viewModel
    flag mapping end*/
}
