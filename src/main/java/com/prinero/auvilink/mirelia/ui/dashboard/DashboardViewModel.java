/*
 * Holds the state that the dashboard layout binds to and that DashboardFragment writes. The
 * constructor seeds each field with a placeholder value that the fragment overwrites from
 * preferences and server data. It also builds the menu list once, in an order the fragment's click
 * handler depends on.
 */
package com.prinero.auvilink.mirelia.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.UIBean;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;

import java.util.ArrayList;
import java.util.List;

public class DashboardViewModel extends ViewModel {

    /**
     * Raw LiveData fields; DashboardFragment stores strings in accountText, loginHint, year and
     * deviceCount, and a boolean in loggedIn.
     */
    private final MutableLiveData accountText;
    private final MutableLiveData loggedIn;
    private final MutableLiveData loginHint;
    private final MutableLiveData visible;
    private final MutableLiveData year;
    private final MutableLiveData items;
    private final MutableLiveData deviceCount;

    public DashboardViewModel() {
        accountText = new MutableLiveData("");
        loggedIn = new MutableLiveData(false);
        loginHint = new MutableLiveData("111");
        visible = new MutableLiveData(true);
        year = new MutableLiveData();
        // Placeholder only; the fragment replaces it with the ID label before the view is
        // returned.
        year.setValue("2022");

        deviceCount = new MutableLiveData();
        // Placeholder shown until the fragment sets the device count from config.
        deviceCount.setValue("8");

        items = new MutableLiveData();
        // Set once here; the adapter keeps this list object, so setting a new list on items later
        // would not reach an adapter that already exists.
        items.setValue(buildItems());
    }

    /**
     * Exposed as read-only LiveData, unlike the other getters, which return MutableLiveData so the
     * fragment can write to them.
     */
    public LiveData getItems() {
        return items;
    }

    public MutableLiveData getDeviceCount() {
        return deviceCount;
    }

    public MutableLiveData getYear() {
        return year;
    }

    public MutableLiveData getVisible() {
        return visible;
    }

    public MutableLiveData getLoginHint() {
        return loginHint;
    }

    public MutableLiveData getAccountText() {
        return accountText;
    }

    public MutableLiveData getLoggedIn() {
        return loggedIn;
    }

    /**
     * Returns a new list on each call. The domestic flavor gets settings and about; others also
     * get orders first and help third, and DashboardFragment.onItemClick maps clicks by these
     * exact positions.
     */
    public List buildItems() {
        List result = new ArrayList();
        if (BuildFlavor.isDomestic()) {
            result.add(new UIBean(R.string.app_setting, R.drawable.ic_setting));
            result.add(new UIBean(R.string.about_app, R.drawable.ic_about));
        } else {
            result.add(new UIBean(R.string.cloud_order, R.drawable.ic_order));
            result.add(new UIBean(R.string.app_setting, R.drawable.ic_setting));
            result.add(new UIBean(R.string.label_menu_help, R.drawable.ic_help));
            result.add(new UIBean(R.string.about_app, R.drawable.ic_about));
        }
        return result;
    }
}
