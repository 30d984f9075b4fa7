/*
 * Keeps the dashboard's account header in step with stored login data and with the server's user
 * record. refreshDisplay reads sharedPrefsAccessor synchronously and publishes a name, an id line
 * and a login label through accountFlow, and an avatar through imageFlow. fetchUserInfo requests
 * the user record. When it succeeds, updateAccountInfo writes the record to preferences and
 * rebuilds the name and label.
 */
package com.prinero.auvilink.mirelia.ui.dashboard

import android.text.TextUtils
import com.prinero.auvilink.bean.AccountInfoBean
import com.prinero.auvilink.bean.AccountInfoResponse
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.util.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus

class DashboardViewModel : BaseViewModel() {
    companion object

    private val accountState = MutableStateFlow(AccountInfo("name", "jj123", ""))
    val accountFlow: StateFlow<AccountInfo> = accountState.asStateFlow()

    /**
     * Written only by refreshDisplay, and only for a third-party login with a non-empty image;
     * otherwise it keeps its last value, which starts empty.
     */
    private val imageState = MutableStateFlow("")
    val imageFlow: StateFlow<String> = imageState.asStateFlow()
    private val statusState = MutableStateFlow(0)
    val statusFlow: StateFlow<Int> = statusState.asStateFlow()


    /**
     * Last non-null bean from a successful fetchUserInfo; stays null until then and a failed
     * request does not clear it.
     */
    var accountInfo: AccountInfoBean? = null
        private set

    fun refreshDisplay() {
        var displayName = sharedPrefsAccessor.getUserAccount()
        // An '@' in the stored account means the email label, otherwise the phone label; the
        // checks below may replace it.
        var loginType =
            getString2(if (displayName.contains("@")) R.string.login_type_name_email else R.string.login_type_name_phone)

        // Third-party type 1 relabels as Apple and 2 as the G account; any other positive type
        // keeps the email or phone label but still takes the third-party name below.
        if (sharedPrefsAccessor.getOtherLoginType() == 1) {
            loginType = getString2(R.string.login_type_name_apple)
        }
        if (sharedPrefsAccessor.getOtherLoginType() == 2) {
            loginType = getString2(R.string.login_type_name_g_account)
        }

        if (sharedPrefsAccessor.getOtherLoginType() > 0) {
            if (!TextUtils.isEmpty(sharedPrefsAccessor.getOtherUserInfoImg())) {
                imageState.value = sharedPrefsAccessor.getOtherUserInfoImg()
            }
            displayName = sharedPrefsAccessor.getOtherUserName()
        } else {
            // Phone numbers without an international prefix get the district code prepended
            if (!displayName.contains("@") && !displayName.startsWith("+")) {
                displayName = "${DistrictHelper.getDistrict(sharedPrefsAccessor.getDistrictId()).codeStr()} $displayName"
            }
        }

        // Rebuilt on each call, e.g. label L and user id 42 give "L:42"; updateAccountInfo keeps
        // this line when it copies the state.
        val deviceId = "${getString2(R.string.acc_mirelia_id)}:${sharedPrefsAccessor.getUserId()}"
        accountState.value = AccountInfo(displayName, deviceId, loginType)
    }


    fun setStatus(status: Int) {
        statusState.value = status
    }

    /**
     * The result arrives asynchronously in the listener. A null response or null errcode logs a
     * network error, a non-zero errcode logs the code and errinfo, and only 0 applies the bean.
     */
    fun fetchUserInfo() {
        val httpRequestAsyncTask = HttpRequestAsyncTask(context)
        val httpContext = RequestMaker.getInstance().getUserInfo(
            context,
            sharedPrefsAccessor.getUserId(),
            sharedPrefsAccessor.getToken()
        )
        httpRequestAsyncTask.execute(httpContext)
        httpRequestAsyncTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<AccountInfoResponse> { response, _ ->
            response?.errcode?.let { errcode ->
                if (errcode == 0) {
                    updateAccountInfo(response.accountInfoBean)
                    // Posted after updateAccountInfo returns, even when the bean was null and
                    // nothing changed.
                    EventBus.getDefault().post(TestEvent("action.update.bind.info.success"))
                } else {
                    LogHelper.logError("DashboardViewModel", "accountInfoBean error $errcode:${response.errinfo}")
                }
            } ?: LogHelper.logError("DashboardViewModel", "accountInfoBean net error")
        })
    }

    /**
     * A null bean is ignored: no preferences written, no state change and no initSdkHelper call.
     */
    private fun updateAccountInfo(bean: AccountInfoBean?) {
        bean?.let { userInfo ->
            accountInfo = userInfo
            LogHelper.logInfo("DashboardViewModel", "accountInfo: $userInfo")
            val phoneNo = userInfo.phoneNo
            var accountName: String
            val email = userInfo.email
            sharedPrefsAccessor.setLoginWay(userInfo.loginWay)
            sharedPrefsAccessor.setPhoneNo(phoneNo)
            sharedPrefsAccessor.setEmail(email)
            sharedPrefsAccessor.setJjId(userInfo.jjId)
            sharedPrefsAccessor.setRegTime(userInfo.regTime)

            val oldAccount = sharedPrefsAccessor.getUserAccount()
            var loginType: String
            // loginWay codes differ from the third-party codes in refreshDisplay: here 3 is the G
            // account and 4 Apple. Phone (1) and email (2) rewrite the stored account only when it
            // differs; 6 always stores the phone, or the email if the phone is empty.
            when (userInfo.loginWay) {
                1 -> {
                    loginType = getString2(R.string.login_type_name_phone)
                    accountName = if (oldAccount == phoneNo) {
                        oldAccount
                    } else {
                        sharedPrefsAccessor.setUserAccount(phoneNo)
                        phoneNo
                    }
                }

                2 -> {
                    loginType = getString2(R.string.login_type_name_email)
                    accountName = if (oldAccount == email) {
                        oldAccount
                    } else {
                        sharedPrefsAccessor.setUserAccount(email)
                        email
                    }
                }

                3 -> {
                    loginType = getString2(R.string.login_type_name_g_account)
                    accountName = oldAccount
                }

                4 -> {
                    loginType = getString2(R.string.login_type_name_apple)
                    accountName = oldAccount
                }

                6 -> {
                    loginType = getString2(R.string.login_type_name_wechat)
                    accountName = if (!TextUtils.isEmpty(phoneNo)) {
                        sharedPrefsAccessor.setUserAccount(phoneNo)
                        phoneNo
                    } else {
                        sharedPrefsAccessor.setUserAccount(email)
                        email
                    }
                }

                else -> {
                    loginType = ""
                    accountName = oldAccount
                }
            }

            // The district prefix is added only for non-third-party logins, as in refreshDisplay;
            // an email passes unchanged because it contains '@'.
            if (sharedPrefsAccessor.getOtherLoginType() <= 0) {
                if (!accountName.contains("@") && !accountName.startsWith("+")) {
                    accountName =
                        "${DistrictHelper.getDistrict(sharedPrefsAccessor.getDistrictId()).codeStr()} $accountName"
                }
            }
            // copy keeps the id line from the last refreshDisplay and replaces only name and
            // label.
            accountState.value = accountState.value.copy(nickname = accountName, loginType = loginType)
            AppConst.getInstance().initSdkHelper()
        }
    }
}
