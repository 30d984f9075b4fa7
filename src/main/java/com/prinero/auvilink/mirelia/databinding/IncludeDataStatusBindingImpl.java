/*
 * Keeps a status include layout in step with a DataStatusViewModel. Nine LiveData values, two
 * strings and seven booleans, set the text of two TextViews and the visibility of seven views.
 * setViewModel and invalidateAll raise dirty bits in mDirtyFlags and ask for a rebind. A change in
 * a watched LiveData raises only that value's own bit through onFieldChange. executeBindings later
 * takes the bits under the lock, re-reads and re-registers only the LiveData whose section mask
 * matches, and writes only the views tied to those sections.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel;

/**
 * Every write to mDirtyFlags synchronizes on this binding, so bits raised while a pass runs are
 * kept for the next pass.
 */
public class IncludeDataStatusBindingImpl extends IncludeDataStatusBinding {

    /**
     * This layout has no nested include layouts for mapBindings to map, so this stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two id-bearing views to slots in the bindings array: the hint id goes to slot 10
     * and the progress id to slot 11. The constructor reads the other views from slots 0 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_data_status_hint, 10);
        sViewsWithIds.put(R.id.progress_include_data_status, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Its visibility follows the view model's loading flag (LiveData slot 6), not a header value.
     */
    @NonNull
    private final android.widget.LinearLayout headerLayout;
    /**
     * Its visibility follows networkError (LiveData slot 2).
     */
    @NonNull
    private final android.widget.LinearLayout progressLayout;
    /**
     * Its visibility follows loadingVisible (LiveData slot 1).
     */
    @NonNull
    private final android.widget.TextView hintText;
    /**
     * Its visibility follows empty (LiveData slot 3).
     */
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    /**
     * Its text follows title (LiveData slot 0).
     */
    @NonNull
    private final android.widget.TextView titleText8;
    /**
     * Its text follows message (LiveData slot 8).
     */
    @NonNull
    private final android.widget.TextView subtitleText2;
    /**
     * Its visibility follows serviceError (LiveData slot 7).
     */
    @NonNull
    private final android.widget.LinearLayout footerLayout;
    /**
     * Its visibility follows unauthorized (LiveData slot 5).
     */
    @NonNull
    private final android.widget.LinearLayout bodyLayout;

    // bits 0-8: the view model's LiveData fields, bit 9: the view model, bit 10: full rebind
    private long mDirtyFlags = -1L;
    /**
     * Collects the layout's views into a 12-slot array with mapBindings, using sViewsWithIds for
     * slots 10 and 11, then hands the array to the private constructor.
     */
    public IncludeDataStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 10 goes to the superclass as an ImageView, and slots 4 and 11 go as TextViews. The 9
     * passed up is the number of LiveData slots this binding observes, which matches localFieldId
     * cases 0 to 8 in onFieldChange.
     */
    private IncludeDataStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        // Each cast assumes the layout put this view type in this slot; a mismatch throws
        // ClassCastException at construction. Each tag is cleared once its view has been taken
        // from the array.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.progressLayout = (android.widget.LinearLayout) bindings[2];
        this.progressLayout.setTag(null);
        this.hintText = (android.widget.TextView) bindings[3];
        this.hintText.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[5];
        this.contentLayout.setTag(null);
        this.titleText8 = (android.widget.TextView) bindings[6];
        this.titleText8.setTag(null);
        this.subtitleText2 = (android.widget.TextView) bindings[7];
        this.subtitleText2.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[8];
        this.footerLayout.setTag(null);
        this.bodyLayout = (android.widget.LinearLayout) bindings[9];
        this.bodyLayout.setTag(null);
        this.titleText.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then schedules the first
        // full bind, so the views show view-model state only after executeBindings has run once.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns the field rather than OR-ing into it. Bit 10 alone is enough because every
        // section mask contains 0x400: for example, 0x400 & 0x601 = 0x400. So all nine values are
        // re-read and all nine views are rewritten.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // Schedules the pass instead of running it inline, so several invalidations before the
        // pass runs lead to one executeBindings call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether the full-rebind bit or a single LiveData bit, means a pass is still
        // owed. executeBindings zeroes the field when it takes the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 is handled, and it is treated as the view model. Any other id returns
        // false and changes nothing.
        boolean variableSet = true;
        if (2 == variableId) {
            // The cast throws ClassCastException if id 2 is given an object that is not a
            // DataStatusViewModel.
            setViewModel((com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel ViewModel) {
        // A null view model is accepted. The next pass then unregisters every LiveData, sets the
        // seven status views to GONE and sets both texts to null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 9 (0x200) is in every section mask from 0x601 to 0x700, so swapping the view
            // model re-reads all nine LiveData values.
            mDirtyFlags |= 0x200L;
        }
        // Reports property 2 as changed to any property-change callbacks registered on this
        // binding.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // title, 1 loadingVisible, 2 networkError, 3 empty, 4 deviceOffline, 5 unauthorized, 6
        // loading, 7 serviceError, 8 message. Returning true tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onLiveData0Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onLiveData1Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onLiveData2Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onLiveData3Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLiveData4Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onLiveData5Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onLiveData6Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onLiveData7Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onLiveData8Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot raises no dirty bit and triggers no rebind.
        return false;
    }
    /**
     * Each handler raises its slot's bit only when fieldId is 0, the id a LiveData value change
     * arrives with; any other fieldId returns false. Bit 0x1 here gates only the titleText8 text.
     */
    private boolean onLiveData0Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 gates only the hintText visibility section.
     */
    private boolean onLiveData1Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 gates only the progressLayout visibility section.
     */
    private boolean onLiveData2Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 gates only the contentLayout visibility section.
     */
    private boolean onLiveData3Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 gates only the titleText visibility section.
     */
    private boolean onLiveData4Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 gates only the bodyLayout visibility section.
     */
    private boolean onLiveData5Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 gates only the headerLayout visibility section.
     */
    private boolean onLiveData6Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 gates only the footerLayout visibility section.
     */
    private boolean onLiveData7Changed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 gates only the subtitleText2 text section.
     */
    private boolean onLiveData8Changed(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives during the pass
        // therefore sets fresh bits and schedules another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to null, false and 0 (View.VISIBLE). Each is assigned only in the section
        // its mask selects, and the same mask guards its write below, so a default is never
        // written to a view.
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingVisible = null;
        java.lang.Boolean viewModelLoadingVisibleGetValue = null;
        boolean safeUnboxViewModelLoadingVisibleGetValue = false;
        int viewModelLoadingVisibleVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNetworkError = null;
        java.lang.Boolean viewModelNetworkErrorGetValue = null;
        boolean safeUnboxViewModelNetworkErrorGetValue = false;
        int viewModelNetworkErrorVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmpty = null;
        java.lang.Boolean viewModelEmptyGetValue = null;
        boolean safeUnboxViewModelEmptyGetValue = false;
        int viewModelEmptyVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDeviceOffline = null;
        java.lang.Boolean viewModelDeviceOfflineGetValue = null;
        boolean safeUnboxViewModelDeviceOfflineGetValue = false;
        int viewModelDeviceOfflineVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelUnauthorized = null;
        java.lang.Boolean viewModelUnauthorizedGetValue = null;
        boolean safeUnboxViewModelUnauthorizedGetValue = false;
        int viewModelUnauthorizedVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        boolean safeUnboxViewModelLoadingGetValue = false;
        int viewModelLoadingVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelServiceError = null;
        java.lang.Boolean viewModelServiceErrorGetValue = null;
        boolean safeUnboxViewModelServiceErrorGetValue = false;
        int viewModelServiceErrorVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGetValue = null;

        // Read once into a local, so every section uses the same view model even if setViewModel
        // runs during the pass.
        DataStatusViewModel viewModel = mViewModel;
        // 0x7ff covers bits 0 to 10, so any pending change enters the read phase.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Example: only the title changed, so dirtyFlags is 0x1. Then 0x1 & 0x601 is nonzero
            // while 0x1 & 0x602 is 0, so only this section and the titleText8 write run.
            if ((dirtyFlags & 0x601L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }


                // Registration runs even when the LiveData is null. This drops the observer on the
                // old title when the view model goes away or hands back a different LiveData.
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            // loadingVisible is read as a field, not through a getter. Its value is unboxed with
            // safeUnbox, so a null view model or a null value becomes false.
            if ((dirtyFlags & 0x602L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.loadingVisible
                    viewModelLoadingVisible = viewModel.loadingVisible;
                }


                updateLiveDataRegistration(1, viewModelLoadingVisible);


                if (viewModelLoadingVisible != null) {
                    // read viewModel.loadingVisible.getValue()
                    viewModelLoadingVisibleGetValue = viewModelLoadingVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingVisible.getValue())
                safeUnboxViewModelLoadingVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingVisibleGetValue);
                if((dirtyFlags & 0x602L) != 0) {
                    if(safeUnboxViewModelLoadingVisibleGetValue) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // true gives View.VISIBLE; false or null gives View.GONE, which removes the view
                // from layout rather than just hiding it.
                viewModelLoadingVisibleVisibility = safeUnboxViewModelLoadingVisibleGetValue ? View.VISIBLE : View.GONE;
            }
            // The same read, register and unbox steps run for networkError in slot 2.
            if ((dirtyFlags & 0x604L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getNetworkError()
                    viewModelNetworkError = viewModel.getNetworkError();
                }


                updateLiveDataRegistration(2, viewModelNetworkError);


                if (viewModelNetworkError != null) {
                    // read viewModel.networkError.getValue()
                    viewModelNetworkErrorGetValue = viewModelNetworkError.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.networkError.getValue())
                safeUnboxViewModelNetworkErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNetworkErrorGetValue);
                if((dirtyFlags & 0x604L) != 0) {
                    if(safeUnboxViewModelNetworkErrorGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                viewModelNetworkErrorVisibility = safeUnboxViewModelNetworkErrorGetValue ? View.VISIBLE : View.GONE;
            }
            // The same steps run for empty in slot 3.
            if ((dirtyFlags & 0x608L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getEmpty()
                    viewModelEmpty = viewModel.getEmpty();
                }


                updateLiveDataRegistration(3, viewModelEmpty);


                if (viewModelEmpty != null) {
                    // read viewModel.empty.getValue()
                    viewModelEmptyGetValue = viewModelEmpty.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.empty.getValue())
                safeUnboxViewModelEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyGetValue);
                if((dirtyFlags & 0x608L) != 0) {
                    if(safeUnboxViewModelEmptyGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                viewModelEmptyVisibility = safeUnboxViewModelEmptyGetValue ? View.VISIBLE : View.GONE;
            }
            // The same steps run for deviceOffline in slot 4.
            if ((dirtyFlags & 0x610L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getDeviceOffline()
                    viewModelDeviceOffline = viewModel.getDeviceOffline();
                }


                updateLiveDataRegistration(4, viewModelDeviceOffline);


                if (viewModelDeviceOffline != null) {
                    // read viewModel.deviceOffline.getValue()
                    viewModelDeviceOfflineGetValue = viewModelDeviceOffline.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.deviceOffline.getValue())
                safeUnboxViewModelDeviceOfflineGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDeviceOfflineGetValue);
                if((dirtyFlags & 0x610L) != 0) {
                    if(safeUnboxViewModelDeviceOfflineGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                viewModelDeviceOfflineVisibility = safeUnboxViewModelDeviceOfflineGetValue ? View.VISIBLE : View.GONE;
            }
            // The same steps run for unauthorized in slot 5.
            if ((dirtyFlags & 0x620L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getUnauthorized()
                    viewModelUnauthorized = viewModel.getUnauthorized();
                }


                updateLiveDataRegistration(5, viewModelUnauthorized);


                if (viewModelUnauthorized != null) {
                    // read viewModel.unauthorized.getValue()
                    viewModelUnauthorizedGetValue = viewModelUnauthorized.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.unauthorized.getValue())
                safeUnboxViewModelUnauthorizedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUnauthorizedGetValue);
                if((dirtyFlags & 0x620L) != 0) {
                    if(safeUnboxViewModelUnauthorizedGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                viewModelUnauthorizedVisibility = safeUnboxViewModelUnauthorizedGetValue ? View.VISIBLE : View.GONE;
            }
            // loading in slot 6 is read as a field, like loadingVisible, and then unboxed the same
            // way.
            if ((dirtyFlags & 0x640L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }


                updateLiveDataRegistration(6, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                safeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0x640L) != 0) {
                    if(safeUnboxViewModelLoadingGetValue) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                viewModelLoadingVisibility = safeUnboxViewModelLoadingGetValue ? View.VISIBLE : View.GONE;
            }
            // The same steps run for serviceError in slot 7.
            if ((dirtyFlags & 0x680L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getServiceError()
                    viewModelServiceError = viewModel.getServiceError();
                }


                updateLiveDataRegistration(7, viewModelServiceError);


                if (viewModelServiceError != null) {
                    // read viewModel.serviceError.getValue()
                    viewModelServiceErrorGetValue = viewModelServiceError.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.serviceError.getValue())
                safeUnboxViewModelServiceErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelServiceErrorGetValue);
                if((dirtyFlags & 0x680L) != 0) {
                    if(safeUnboxViewModelServiceErrorGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                viewModelServiceErrorVisibility = safeUnboxViewModelServiceErrorGetValue ? View.VISIBLE : View.GONE;
            }
            // message is a String, so it is passed on unchanged, including null; no unboxing is
            // needed.
            if ((dirtyFlags & 0x700L) != 0) {
                if(viewModel!=null) {
                    // read viewModel.getMessage()
                    viewModelMessage = viewModel.getMessage();
                }


                updateLiveDataRegistration(8, viewModelMessage);


                if (viewModelMessage != null) {
                    // read viewModel.message.getValue()
                    viewModelMessageGetValue = viewModelMessage.getValue();
                }
            }
        }
        // Each write sits behind the same mask as its read section, so a change to one value
        // touches exactly one view.
        if ((dirtyFlags & 0x640L) != 0) {

            // headerLayout follows loading, not loadingVisible.
            this.headerLayout.setVisibility(viewModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // progressLayout shows or hides with networkError.
            this.progressLayout.setVisibility(viewModelNetworkErrorVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // hintText shows or hides with loadingVisible.
            this.hintText.setVisibility(viewModelLoadingVisibleVisibility);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // contentLayout shows or hides with empty.
            this.contentLayout.setVisibility(viewModelEmptyVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches the current
            // one, so an unchanged title causes no text update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText8, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // subtitleText2 receives the message string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText2, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // footerLayout shows or hides with serviceError.
            this.footerLayout.setVisibility(viewModelServiceErrorVisibility);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // bodyLayout shows or hides with unauthorized.
            this.bodyLayout.setVisibility(viewModelUnauthorizedVisibility);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // titleText is a field of the superclass; its visibility follows deviceOffline.
            this.titleText.setVisibility(viewModelDeviceOfflineVisibility);
        }
    }
}
