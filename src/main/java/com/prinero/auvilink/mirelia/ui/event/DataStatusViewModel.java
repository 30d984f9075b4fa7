/*
 * Holds the flags and texts, as LiveData, that drive a loading, empty and error status view. The
 * initializer starts in a loading state, with the device-offline flag on and the default title and
 * message. The lite build flavor starts with loadingVisible off. showNoneData picks the
 * empty-state message for a device and then calls applyErrorState(0), which turns a status code
 * into the full set of flags.
 */
package com.prinero.auvilink.mirelia.ui.event;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

public class DataStatusViewModel extends ViewModel {
    public final MutableLiveData loadingVisible;
    public final MutableLiveData refreshing;
    public final MutableLiveData loading;
    public final MutableLiveData empty;
    public final MutableLiveData title;
    public final MutableLiveData message;
    public final MutableLiveData networkError;
    public final MutableLiveData deviceOffline;
    public final MutableLiveData unauthorized;
    public final MutableLiveData serviceError;

    {
        loadingVisible = new MutableLiveData<>(true);
        refreshing = new MutableLiveData<>(false);
        loading = new MutableLiveData<>();
        loading.setValue(true);
        empty = new MutableLiveData<>();
        empty.setValue(false);
        title = new MutableLiveData<>();
        title.setValue(AppConst.getAppContext().getString(2131952492));
        message = new MutableLiveData<>();
        message.setValue(AppConst.getAppContext().getString(2131952493));
        networkError = new MutableLiveData<>();
        networkError.setValue(false);
        deviceOffline = new MutableLiveData<>();
        deviceOffline.setValue(true);
        unauthorized = new MutableLiveData<>();
        unauthorized.setValue(false);
        serviceError = new MutableLiveData<>();
        serviceError.setValue(false);
        if (BuildFlavor.isLite()) {
            loadingVisible.setValue(false);
        }
    }

    public MutableLiveData getServiceError() {
        return serviceError;
    }

    public MutableLiveData getDeviceOffline() {
        return deviceOffline;
    }

    public MutableLiveData getRefreshing() {
        return refreshing;
    }

    public MutableLiveData getEmpty() {
        return empty;
    }

    public MutableLiveData getNetworkError() {
        return networkError;
    }

    public MutableLiveData getUnauthorized() {
        return unauthorized;
    }

    public MutableLiveData getMessage(){
        return message;
    }

    public MutableLiveData getTitle(){
        return title;
    }

    /**
     * postValue lets this be called from any thread. The setValue calls elsewhere must run on the
     * main thread, as LiveData requires.
     */
    public void setRefreshing(boolean state) {
        refreshing.postValue(state);
    }

    public void showNoneData(String uid) {
        LogHelper.debug("DataStatusViewModel", "showNoneData: " + uid);
        String title = AppConst.getAppContext().getString(2131952492);
        String message;
        // Unsupported or hidden event lists get their own message. Otherwise, a device with the
        // event service gets a service hint, or an empty message when its hint is hidden. Any
        // other device gets the same default message used at start.
        if (DeviceTypeHelper.isEventListUnsupported(uid) || DeviceTypeHelper.isEventListHidden(uid)) {
            message = AppConst.getAppContext().getString(2131952494);
        } else {
            if (DeviceTypeHelper.hasEventService(uid)) {
                if (DeviceTypeHelper.isServiceHintHidden(uid)) {
                    message = "";
                } else {
                    message = AppConst.getAppContext().getString(2131952495);
                }
            } else {
                message = AppConst.getAppContext().getString(2131952493);
            }
        }
        this.title.setValue(title);
        this.message.setValue(message);
        applyErrorState(0);

    }

    /**
     * Codes are 0 for empty, -1 for unauthorized, -2 for service error, -3 for network error with
     * the device offline, and -4 for network error only. Any other code clears every flag, and
     * loading always becomes false.
     */
    public void applyErrorState(int state) {
        loading.setValue(false);
        empty.setValue(state == 0);
        unauthorized.setValue(state == -1);
        serviceError.setValue(state == -2);
        networkError.setValue(state == -3 || state == -4);
        // deviceOffline and loadingVisible are true only for -3, and never in the lite flavor,
        // matching the initializer's lite override.
        deviceOffline.setValue(!BuildFlavor.isLite() && state == -3);
        loadingVisible.setValue(!BuildFlavor.isLite() && state == -3);
    }
}
