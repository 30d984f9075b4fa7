/*
 * Lets the user transfer the current device to another account. Clicks lead to submitMigrate,
 * which checks the inputs, builds the target identifier and its type, and sends a migrateDevice
 * request through HttpRequestAsyncTask. The reply reaches onMigrateResponse through
 * migrateListener. On success that method passes the target user's push address to
 * TransferVM.requestMigrate and reports SetResult.MIGRATED to the device-setting VM. The dialing
 * prefix is shared state: it is kept in countryCode and shown in textThird, and submitMigrate
 * reads it back from textThird.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import setting.SetResult

import com.prinero.auvilink.activity.CountryCodeActivity
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.DeviceMigrateRespBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setOnViewClick
import com.prinero.auvilink.mirelia.common.setOnViewsClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.common.showToastText
import com.prinero.auvilink.mirelia.databinding.FragmentSetTransferBinding
import com.prinero.auvilink.mirelia.helper.AccountHelper
import com.prinero.auvilink.mirelia.helper.AppHelper
import com.prinero.auvilink.mirelia.helper.PhoneRegion
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.customviews.dialog.ShareAccountDialog
import com.prinero.util.LogHelper

import validation.TextValidator

class TransferFragment : BaseSetFragment<FragmentSetTransferBinding, TransferVM>(
    TransferVM::class
) {


    /**
     * Set by onInitData and onDistrictResult together with textThird. submitMigrate reads the view
     * text, not this field, so the two must be updated together.
     */
    private var countryCode: String = "+86"

    /**
     * Read from the device-setting VM on first access only, so later reads in this fragment return
     * that same DeviceInfo.
     */
    private val deviceInfo: DeviceInfo by lazy {
        loadDeviceInfo()
    }

    private val inputMethodManager: InputMethodManager by lazy {
        createInputMethodManager()
    }

    private val shareDialog: ShareAccountDialog by lazy {
        createShareDialog()
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment reaches STARTED, or it throws.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onDistrictResult(result)
        }

    /**
     * One listener instance is attached to every request that submitMigrate starts.
     */
    private val migrateListener =
        HttpRequestAsyncTask.OnCompleteListener<DeviceMigrateRespBean> { result, status ->
            onMigrateResponse(result, status)
        }

    private fun loadDeviceInfo(): DeviceInfo = getDeviceSettingVm().currentDeviceInfo()

    private fun getDeviceInfo() = deviceInfo

    private fun getInputMethodManager() = inputMethodManager

    private fun getShareDialog() = shareDialog

    // Phone numbers outside the default region are sent with their country code prefix
    private fun withCountryCode(account: String, accountType: String, code: String): String {
        // For example, account "7700" with code "+44" gives "+447700". With code "+86", or for an
        // email, the account comes back unchanged.
        return if (accountType == "phone_no" && code != "+86") code + account else account
    }

    companion object

    private fun createInputMethodManager(): InputMethodManager {
        return requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun onDistrictResult(result: ActivityResult) {
        // Only result code 2 with data changes the prefix. Any other result, such as a cancelled
        // picker, leaves the current code as it is.
        if (result.resultCode == 2) {
            result.data?.let { data ->
                val region = data.getStringExtra("district")
                countryCode = PhoneRegion.fromCode(region).codeStr()
                binding.textThird.text = countryCode
            }
        }
    }

    private fun openCountryPicker(view: View) {
        val intent = Intent(requireActivity(), CountryCodeActivity::class.java)
        activityLauncher.launch(intent)
    }

    private fun onSubmitClicked(view: View) {
        submitMigrate()
    }

    /**
     * Fills both fields and shows "+86" but does not change countryCode, then submits straight
     * away.
     */
    private fun autoFillAndSubmit(view: View) {
        binding.inputFirst.setText(AccountHelper.defaultAccount())
        binding.textThird.text = "+86"
        binding.inputSecond.setText(sharedPrefHelper.getAccount())
        submitMigrate()
    }

    /**
     * Returning true consumes the long press, so the normal click handler on the same button does
     * not fire as well.
     */
    private fun showShareDialog(view: View): Boolean {
        shareDialog.show(parentFragmentManager, "dialog")
        return true
    }

    /**
     * A null result shows a generic toast, and a non-zero errcode shows the server's errinfo.
     * errcode 0 without to_user_info does nothing.
     */
    private fun onMigrateResponse(result: DeviceMigrateRespBean?, status: String?) {
        if (result != null) {
            if (result.errcode == 0) {
                result.to_user_info?.let { targetUser ->
                    val targetUserId = targetUser.getUser_id()
                    val targetPushIp = targetUser.getPush_ip()
                    val targetPushPort = targetUser.getPush_port()
                    // Logs the target's and local user's ids and push addresses, then the device
                    // being cleared, before the push-side migration is requested.
                    LogHelper.log(
                        "TransferFragment",
                        "被转移方的用户id: $targetUserId\t推送地址: $targetPushIp\t端口: $targetPushPort"
                    )
                    val localUserId = sharedPrefHelper.getUserId()
                    val localPushIp = sharedPrefHelper.getPushIp()
                    val localPushPort = sharedPrefHelper.getPushPort()
                    LogHelper.log(
                        "TransferFragment",
                        "本人用户id: $localUserId\t推送地址: $localPushIp\t端口: $localPushPort"
                    )
                    val strUUID = getDeviceInfo().strUUID
                    val pushIp = getDeviceInfo().pushIp
                    LogHelper.log(
                        "TransferFragment",
                        "清除设备所有分享: $strUUID\t推送地址: $pushIp"
                    )
                    (getBaseVm() as TransferVM).requestMigrate(
                        targetPushIp!!,
                        targetUserId!!,
                        strUUID,
                        getDeviceInfo().deviceType,
                        getDeviceInfo().strCameraName,
                        sharedPrefHelper.getUserId(),
                        getDeviceInfo().pushIp
                    )
                    // Marked MIGRATED right after the push request is issued, without waiting for
                    // it to finish.
                    getDeviceSettingVm().setResult(SetResult.MIGRATED)
                }
            } else {
                showToastText(result.errinfo)
            }
        } else {
            showToast(2131953078)
        }
    }

    /**
     * Checks run in order and stop at the first failure: account empty, target empty, account
     * differs from the stored one, target equals the user's own email or phone.
     */
    private fun submitMigrate() {
        val account = binding.inputSecond.text.toString()
        var targetUserIdOrCode = binding.inputFirst.text.toString()
        if (account.isEmpty()) {
            showToast(R.string.highway_tunnels_maximum_limit)
            return
        }
        if (targetUserIdOrCode.isEmpty()) {
            showToast(R.string.http_err_4220)
            return
        }
        if (account != sharedPrefHelper.getAccount()) {
            showToast(R.string.str_not_binded_with_account)
            return
        }
        // Any input that is not an email address is treated as a phone number.
        val inputAccountType = if (TextValidator.isEmail(targetUserIdOrCode)) "email" else "phone_no"
        val fullAccount = withCountryCode(targetUserIdOrCode, inputAccountType, binding.textThird.text.toString())
        // Compared after prefixing, so "7700" with "+44" matches a stored phone of "+447700".
        if (fullAccount == sharedPrefHelper.getEmail() || fullAccount == sharedPrefHelper.getPhone()) {
            showToast(R.string.str_no_current_account_tip)
            return
        }
        var targetUserIdType = inputAccountType
        // Input containing "jj" that is not an email is treated as a user id and sent as typed
        if (inputAccountType != "email" && targetUserIdOrCode.contains("jj")) {
            targetUserIdType = "user_id"
        } else {
            targetUserIdOrCode = fullAccount
        }
        // Hides the keyboard before the request starts.
        if (getInputMethodManager().isActive) {
            getInputMethodManager().hideSoftInputFromWindow(binding.layoutContainer.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }
        getDeviceInfo()?.let {
            val asyncTask = HttpRequestAsyncTask(requireActivity())
            // Sends the device UUID, the local user id and account, and the target identifier and
            // type. The reply arrives at migrateListener.
            asyncTask.execute(
                RequestMaker.getInstance().migrateDevice(
                    requireActivity(),
                    it.strUUID,
                    sharedPrefHelper.getUserId(),
                    sharedPrefHelper.getAccount(),
                    targetUserIdOrCode,
                    targetUserIdType
                )
            )
            asyncTask.setOnCompleteListener(migrateListener)
        }
    }

    private fun createShareDialog(): ShareAccountDialog {
        // Built lazily from AccountHelper.accountList(). Picking an account fills both fields and
        // submits at once.
        return ShareAccountDialog(AccountHelper.accountList()) {
            onShareAccountPicked(it)
        }
    }

    private fun onShareAccountPicked(selectedAccount: String) {
        binding.inputSecond.setText(sharedPrefHelper.getAccount())
        binding.inputFirst.setText(selectedAccount)
        submitMigrate()
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        // The starting prefix comes from the stored country code, mapped through PhoneRegion.
        countryCode = PhoneRegion.fromCode(sharedPrefHelper.getCountryCode()).codeStr()
        binding.textThird.text = countryCode
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetTransferBinding {
        return FragmentSetTransferBinding.inflate(inflater, container, false)
    }

    override fun onInitExtras() {
        super.onInitExtras()
        // The prefix text and its image both open the country picker.
        setOnViewsClick(binding.textThird, binding.imageFirst) {
            openCountryPicker(it)
        }
        binding.tvTransfer.setOnViewClick {
            onSubmitClicked(it)
        }
        // The extra dev button, its auto-submit and its long-press account dialog appear only in
        // dev mode.
        if (AppHelper.isDevMode()) {
            binding.tvTransferDev.visibility = View.VISIBLE
            binding.tvTransferDev.setOnViewClick {
                autoFillAndSubmit(it)
            }
            binding.tvTransferDev.setOnLongClickListener {
                showShareDialog(it)
            }
        }
    }

}
