/*
 * Drives the data binding for the mine screen: the constructor maps the layout's views into array
 * slots and hands them to FragmentMineBinding, and a DashboardViewModel set through setModel
 * supplies four texts and two visibility flags as LiveData. Each LiveData change sets one bit in
 * mDirtyFlags through onFieldChange, setModel sets the model bit, and invalidateAll sets the all
 * bit. executeBindings later takes and clears those bits, rereads only the LiveData whose bits are
 * set, re-registers observers on them, and writes text and visibility to the four text views.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.dashboard.DashboardViewModel;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array; slots 0 to 4 have no entry, so
        // mapBindings fills them from the views' binding tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364802, 5);
        sViewsWithIds.put(R.id.accountLayout, 6);
        sViewsWithIds.put(R.id.arrowAccount, 7);
        sViewsWithIds.put(R.id.arrowsDevicesList, 8);
        sViewsWithIds.put(R.id.arrowIpc, 9);
        sViewsWithIds.put(R.id.devicesList, 10);
        sViewsWithIds.put(R.id.eventListtitle, 11);
        sViewsWithIds.put(R.id.groupDeviceslist, 12);
        sViewsWithIds.put(R.id.lineDeviceslist, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings fills an array of 14 slots; the highest slot read below is 13.
     */
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 passed to the superclass is the number of observed fields, matching local field
        // ids 0 to 5 in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.prinero.customviews.statusbar.StatusBarView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags on the root and the four text views removes the binding tags
        // mapBindings used to find them.
        this.rootLayout.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.firstText.setTag(null);
        setRootTag(root);
        // Runs last so the first binding pass covers every view once all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with only the 0x80 bit; every mask in executeBindings
                // includes it, so the next pass refreshes all six values.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including ones from LiveData changes not yet applied, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, the same id announced by notifyPropertyChanged in
        // setModel; any other id returns false and changes nothing.
        if (2 == variableId) {
            setModel((DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable DashboardViewModel Model) {
        // The model is stored before the 0x40 bit is set, so the pass that follows reads the new
        // model; the 0x40 bit is in every mask, so swapping models rereads all six LiveData and
        // moves each observer to the new model's instance.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so slot 0 is the second
        // text, 1 the fourth text, 2 and 3 the second and first visibility, 4 the first text and 5
        // the third text.
        switch (localFieldId) {
            case 0 :
                return onLiveData0Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onLiveData1Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onLiveData2Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onLiveData3Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLiveData4Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onLiveData5Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveData0Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        // Only fieldId 0, a change of the LiveData's whole value, sets this slot's bit; other ids
        // return false and schedule nothing, and the five handlers below follow the same rule with
        // their own bits.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveData1Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveData2Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveData3Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveData4Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveData5Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelFirstTextValue = null;
        java.lang.String modelFourthTextValue = null;
        int secondTextVisibility = 0;
        java.lang.String modelSecondTextValue = null;
        java.lang.String modelThirdTextValue = null;
        int firstTextVisibility = 0;
        com.prinero.auvilink.mirelia.ui.dashboard.DashboardViewModel Model = mModel;

        // 0xff covers bits 0 to 7, every source this pass reads from.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xc1 is bit 0 (this LiveData) plus 0x40 (model set) and 0x80 (invalidateAll).
            // Example: if only the fourth text changed, dirtyFlags is 0x2, so 0x2 & 0xc1 is 0 and
            // this block and the second text's setText are both skipped.
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData<java.lang.String> modelSecondText = null;
                if (Model != null) {
                    modelSecondText = Model.getSecondText();
                }
                // Registering slot 0 observes the current LiveData and drops the observer on any
                // earlier one; with a null model the slot is cleared and the text stays null.
                updateLiveDataRegistration(0, modelSecondText);
                if (modelSecondText != null) {
                    modelSecondTextValue = modelSecondText.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData<java.lang.String> modelFourthText = null;
                if (Model != null) {
                    modelFourthText = Model.getFourthText();
                }
                updateLiveDataRegistration(1, modelFourthText);
                if (modelFourthText != null) {
                    modelFourthTextValue = modelFourthText.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<java.lang.Boolean> modelSecondTextVisible = null;
                if (Model != null) {
                    modelSecondTextVisible = Model.getSecondTextVisible();
                }
                updateLiveDataRegistration(2, modelSecondTextVisible);
                // safeUnbox turns a null model, null LiveData or null value into false, so the
                // second text then becomes GONE.
                boolean secondTextVisible = ViewDataBinding.safeUnbox(modelSecondTextVisible != null ? modelSecondTextVisible.getValue() : null);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(secondTextVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                secondTextVisibility = ((secondTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<java.lang.Boolean> modelFirstTextVisible = null;
                if (Model != null) {
                    modelFirstTextVisible = Model.getFirstTextVisible();
                }
                updateLiveDataRegistration(3, modelFirstTextVisible);
                boolean firstTextVisible = ViewDataBinding.safeUnbox(modelFirstTextVisible != null ? modelFirstTextVisible.getValue() : null);
                if((dirtyFlags & 0xc8L) != 0) {
                    if(firstTextVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // Visibility is only VISIBLE or GONE, so a false flag removes the first text from
                // layout rather than leaving its space.
                firstTextVisibility = ((firstTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<java.lang.String> modelFirstText = null;
                if (Model != null) {
                    modelFirstText = Model.getFirstText();
                }
                updateLiveDataRegistration(4, modelFirstText);
                if (modelFirstText != null) {
                    modelFirstTextValue = modelFirstText.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                LiveData<java.lang.String> modelThirdText = null;
                if (Model != null) {
                    modelThirdText = Model.getThirdText();
                }
                updateLiveDataRegistration(5, modelThirdText);
                if (modelThirdText != null) {
                    modelThirdTextValue = modelThirdText.getValue();
                }
            }
        }
        // Writes use the same masks as the reads above, so a view is touched only when one of its
        // sources, the model or the all bit changed, and a null value is passed to setText
        // unchanged.
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, modelSecondTextValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.secondText.setVisibility(secondTextVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, modelThirdTextValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, modelFourthTextValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, modelFirstTextValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.firstText.setVisibility(firstTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.getSecondText()
        flag 1 (0x2L): model.getFourthText()
        flag 2 (0x4L): model.getSecondTextVisible()
        flag 3 (0x8L): model.getFirstTextVisible()
        flag 4 (0x10L): model.getFirstText()
        flag 5 (0x20L): model.getThirdText()
        flag 6 (0x40L): model
        flag 7 (0x80L): null
        flag 8 (0x100L): model.getFirstTextVisible() is false
        flag 9 (0x200L): model.getFirstTextVisible() is true
        flag 10 (0x400L): model.getSecondTextVisible() is false
        flag 11 (0x800L): model.getSecondTextVisible() is true
    flag mapping end*/
}
