package com.prinero.auvilink.mirelia.ui.orders;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;

/**
 * The signed-in account's id and password, which the order requests send as user_id and
 * user_pass.
 */
class NetworkChecker {

    static String getPushToken() {
        return SharedPrefHelper.getInstance(AppConst.getInstance()).getUserId();
    }

    static String getUser() {
        return SharedPrefHelper.getInstance(AppConst.getInstance()).getUserPass();
    }
}
