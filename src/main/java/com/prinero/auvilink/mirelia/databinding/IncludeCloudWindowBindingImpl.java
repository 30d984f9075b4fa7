/*
 * Binds the cloud window layout to a DataStatusViewModel, showing the container only while the
 * model's refreshing LiveData holds true. Changes arrive through three paths that each set a bit
 * in mDirtyFlags under a lock: invalidateAll, setViewModel, and a change of the observed LiveData.
 * executeBindings takes and clears those bits, re-registers the LiveData observer, reads its value
 * and updates the container's visibility. mDirtyFlags starts with every bit set, so the first
 * executeBindings always runs its body.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel;

public class IncludeCloudWindowBindingImpl extends IncludeCloudWindowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps one view ID to slot 1 of the bindings array so mapBindings places the icon there;
        // the root fills slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364990, 1);
    }

    public IncludeCloudWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the view tree, matching the two views the base
        // constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IncludeCloudWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the single observable slot, index 0, which executeBindings
        // uses for the refreshing LiveData.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        // Clears the tag the layout put on the root so the data-binding tag set next is the only
        // one.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; any of the bits in mask 0x7 makes
                // executeBindings recompute visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that setters use, so a flag set on another thread is
            // seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the binding id of the viewModel variable
        if (2 == variableId) {
            setViewModel((DataStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DataStatusViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks a new view model, so the next execution re-reads refreshing from the new
            // object and moves the LiveData observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Called when the LiveData in local slot 0 changes; fieldId 0 is a change of the value itself.
     */
    private boolean onLiveDataChanged(MutableLiveData<Boolean> ViewModelRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 records a LiveData change; returning true tells the base class a rebind
                    // is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means flags set while the bindings run are kept
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelRefreshingGetValue = null;
        DataStatusViewModel viewModel = mViewModel;
        int viewModelRefreshingViewVISIBLEViewGONE = 0;
        LiveData<Boolean> viewModelRefreshing = null;
        boolean viewModelRefreshingGetValueBoolean = false;

        // 0x7 covers the LiveData, view model and invalidate bits, so any one of them triggers a
        // full recompute.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                // Registering with a null LiveData removes the observer from slot 0, so a cleared
                // view model stops updates from the old LiveData.
                updateLiveDataRegistration(0, viewModelRefreshing);


                if (viewModelRefreshing != null) {
                    // read viewModel.refreshing.getValue()
                    viewModelRefreshingGetValue = viewModelRefreshing.getValue();
                }


                // read safeUnbox(viewModel.refreshing.getValue())
                viewModelRefreshingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelRefreshingGetValue);
            // Bits 0x10 and 0x8 record which side of the visibility choice was taken on the local
            // copy only; the stored flags were already cleared.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRefreshingGetValueBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(viewModel.refreshing.getValue()) ? View.VISIBLE : View.GONE
                viewModelRefreshingViewVISIBLEViewGONE = ((viewModelRefreshingGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model, null LiveData or null value, safeUnbox yields false, so the
            // container is GONE; it is VISIBLE only for a true value.
            this.contentLayout.setVisibility(viewModelRefreshingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
