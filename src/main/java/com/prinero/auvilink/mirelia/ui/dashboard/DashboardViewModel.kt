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

    private val imageState = MutableStateFlow("")
    val imageFlow: StateFlow<String> = imageState.asStateFlow()
    private val statusState = MutableStateFlow(0)
    val statusFlow: StateFlow<Int> = statusState.asStateFlow()


    var accountInfo: AccountInfoBean? = null
        private set

    fun refreshDisplay() {
        var displayName = sharedPrefs.getUserAccount()
        var loginType =
            getString(if (displayName.contains("@")) R.string.login_type_name_email else R.string.login_type_name_phone)

        if (sharedPrefs.getOtherLoginType() == 1) {
            loginType = getString(R.string.login_type_name_apple)
        }
        if (sharedPrefs.getOtherLoginType() == 2) {
            loginType = getString(R.string.login_type_name_g_account)
        }

        if (sharedPrefs.getOtherLoginType() > 0) {
            if (!TextUtils.isEmpty(sharedPrefs.getOtherUserInfoImg())) {
                imageState.value = sharedPrefs.getOtherUserInfoImg()
            }
            displayName = sharedPrefs.getOtherUserName()
        } else {
            // Phone numbers without an international prefix get the district code prepended
            if (!displayName.contains("@") && !displayName.startsWith("+")) {
                displayName = "${DistrictHelper.getDistrict(sharedPrefs.getDistrictId()).codeStr()} $displayName"
            }
        }

        val deviceId = "${getString(R.string.acc_mirelia_id)}:${sharedPrefs.getUserId()}"
        accountState.value = AccountInfo(displayName, deviceId, loginType)
    }


    fun setStatus(status: Int) {
        statusState.value = status
    }

    fun fetchUserInfo() {
        val httpRequestAsyncTask = HttpRequestAsyncTask(context)
        val httpContext = RequestMaker.getInstance().getUserInfo(
            context,
            sharedPrefs.getUserId(),
            sharedPrefs.getToken()
        )
        httpRequestAsyncTask.execute(httpContext)
        httpRequestAsyncTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<AccountInfoResponse> { response, _ ->
            response?.errcode?.let { errcode ->
                if (errcode == 0) {
                    updateAccountInfo(response.accountInfoBean)
                    EventBus.getDefault().post(TestEvent("action.update.bind.info.success"))
                } else {
                    LogHelper.logError("DashboardViewModel", "accountInfoBean error $errcode:${response.errinfo}")
                }
            } ?: LogHelper.logError("DashboardViewModel", "accountInfoBean net error")
        })
    }

    private fun updateAccountInfo(bean: AccountInfoBean?) {
        bean?.let { userInfo ->
            accountInfo = userInfo
            LogHelper.logInfo("DashboardViewModel", "accountInfo: $userInfo")
            val phoneNo = userInfo.phoneNo
            var accountName: String
            val email = userInfo.email
            sharedPrefs.setLoginWay(userInfo.loginWay)
            sharedPrefs.setPhoneNo(phoneNo)
            sharedPrefs.setEmail(email)
            sharedPrefs.setJjId(userInfo.jjId)
            sharedPrefs.setRegTime(userInfo.regTime)

            val oldAccount = sharedPrefs.getUserAccount()
            var loginType: String
            when (userInfo.loginWay) {
                1 -> {
                    loginType = getString(R.string.login_type_name_phone)
                    accountName = if (oldAccount == phoneNo) {
                        oldAccount
                    } else {
                        sharedPrefs.setUserAccount(phoneNo)
                        phoneNo
                    }
                }

                2 -> {
                    loginType = getString(R.string.login_type_name_email)
                    accountName = if (oldAccount == email) {
                        oldAccount
                    } else {
                        sharedPrefs.setUserAccount(email)
                        email
                    }
                }

                3 -> {
                    loginType = getString(R.string.login_type_name_g_account)
                    accountName = oldAccount
                }

                4 -> {
                    loginType = getString(R.string.login_type_name_apple)
                    accountName = oldAccount
                }

                6 -> {
                    loginType = getString(R.string.login_type_name_wechat)
                    accountName = if (!TextUtils.isEmpty(phoneNo)) {
                        sharedPrefs.setUserAccount(phoneNo)
                        phoneNo
                    } else {
                        sharedPrefs.setUserAccount(email)
                        email
                    }
                }

                else -> {
                    loginType = ""
                    accountName = oldAccount
                }
            }

            if (sharedPrefs.getOtherLoginType() <= 0) {
                if (!accountName.contains("@") && !accountName.startsWith("+")) {
                    accountName =
                        "${DistrictHelper.getDistrict(sharedPrefs.getDistrictId()).codeStr()} $accountName"
                }
            }
            accountState.value = accountState.value.copy(nickname = accountName, loginType = loginType)
            AppConst.getInstance().initSdkHelper()
        }
    }
}
