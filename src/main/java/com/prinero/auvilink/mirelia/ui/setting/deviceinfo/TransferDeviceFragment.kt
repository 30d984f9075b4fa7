/*
 * Lets the current owner hand a device over to another account. The owner's account, the target's
 * email, phone or id and a dialing code are checked and combined into a device-migration request.
 * Clicks, the test-only filler and the account picker all end in submitTransfer. A successful
 * reply goes through migrateListener to onMigrateResponse, which asks TransferViewModel to move
 * the push registration and posts MigrateSuccessEffect. The dialing code shown in textView1 is
 * what submitTransfer actually reads.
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
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.InputFormBinding
import com.prinero.auvilink.activity.CountryCodeActivity
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.DeviceMigrateRespBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.AccountChecker
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.customviews.dialog.ShareAccountDialog
import com.prinero.util.LogHelper
import app.device.MigrateSuccessEffect
import app.common.StringUtil

/**
 * 转让设备
 */
class TransferDeviceFragment : AbstractSettingFragment<InputFormBinding, TransferViewModel>(TransferViewModel::class) {
    companion object {
        private const val TAG = "TransferFragment"
    }

    /**
     * Replaced in initData by the stored district's code and later by the picker's result.
     * submitTransfer reads textView1's text rather than this field.
     */
    private var dialingCode = "+86"
    /**
     * Read from pageViewModel.mDeviceInfo on first access, then kept for the fragment's lifetime.
     */
    private val deviceInfo: DeviceInfo by lazy { loadDeviceInfo() }

    private val inputMethodManager: InputMethodManager by lazy {
        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    /**
     * Built on the first long press. The chosen account goes to onPickerResult.
     */
    private val pickerDialog by lazy {
        ShareAccountDialog(AccountChecker.allWords()) { onPickerResult(it) }
    }

    /**
     * The Activity Result API requires registration before the fragment is started, which is why
     * this is a field initializer.
     */
    private val countryCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onCountryCodeResult(result) }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = InputFormBinding.inflate(inflater, parent, false)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Replaces the default with the dialing code of the district stored in preferences.
        dialingCode = DistrictHelper.findByDistrict(shareprefHelper.district).codeStr()
        binding.textView1.text = dialingCode
    }

    override fun bindEvents() {
        super.bindEvents()
        // Both the code label and its image open the country-code picker.
        setDebouncedClicks(binding.textView1, binding.localImageView) { launchCountryCodePicker(it) }
        binding.textView2.setDebouncedClick { onTransferClick(it) }
        // Only in the test environment is textView3 shown and given listeners.
        if (DebugSettings.isTestEnvActive()) {
            binding.textView3.visibility = View.VISIBLE
            binding.textView3.setDebouncedClick { fillDefaultsAndSubmit(it) }
            binding.textView3.setOnLongClickListener { onLongClickShowDialog(it) }
        }
    }

    private fun launchCountryCodePicker(v: View) {
        countryCodeLauncher.launch(Intent(requireActivity(), CountryCodeActivity::class.java))
    }

    /**
     * 开始转让
     */
    private fun onTransferClick(v: View) = submitTransfer()

    /**
     * 点击填充测试信息
     */
    private fun fillDefaultsAndSubmit(v: View) {
        // Fills the owner field with the logged-in account so the owner check in submitTransfer
        // passes.
        binding.editText1.setText(AccountChecker.firstWord())
        binding.textView1.text = "+86"
        binding.editText2.setText(shareprefHelper.account)
        submitTransfer()
    }

    /**
     * 长按弹窗选择账号
     */
    private fun onLongClickShowDialog(v: View): Boolean {
        pickerDialog.show(parentFragmentManager, "dialog")
        // Returning true consumes the long press, so the click listener does not also fire.
        return true
    }

    private val migrateListener =
        HttpRequestAsyncTask.OnCompleteListener<DeviceMigrateRespBean> { result, _ ->
            onMigrateResponse(result)
        }

    /**
     * A null reply shows a generic failure, errcode 0 continues the migration, and any other code
     * shows the server's errinfo.
     */
    private fun onMigrateResponse(result: DeviceMigrateRespBean?) {
        if (result == null) {
            showToast(R.string.add_prompt_failed)
        } else if (result.errcode == 0) {
            val deviceAction = MigrateSuccessEffect
            // Only runs when the reply carries to_user_info. The target's push_ip and user_id are
            // joined with this device's fields and its current pushIp.
            result.to_user_info?.run {
                LogHelper.logInfo(TAG, "被转移方的用户id: $user_id" +
                            "\t推送地址: $push_ip\t端口: $push_port")
                LogHelper.logInfo(TAG, "本人用户id: ${shareprefHelper.userId}" +
                            "\t推送地址: ${shareprefHelper.pushIp}\t端口: ${shareprefHelper.pushPort}")
                LogHelper.logInfo(TAG, "清除设备所有分享: ${deviceInfo.strUUID}" +
                        "\t推送地址: ${deviceInfo.pushIp}")
                (settingViewModel as TransferViewModel).requestMigrate(
                    push_ip!!, user_id!!, deviceInfo.strUUID, deviceInfo.deviceType,
                    deviceInfo.strCameraName, shareprefHelper.userId, deviceInfo.pushIp
                )

                // The success event is posted only after the push migration has been requested.
                pageViewModel.postSettingsEvent(deviceAction)
            }
        } else {
            showToast(result.errinfo)
        }
    }

    /**
     * Checks run in order: owner present, target present, owner equals the logged-in account, and
     * target is not the user's own email or phone. The first failure shows a toast and stops.
     */
    private fun submitTransfer() {
        val ownerAccount = binding.editText2.text.toString()
        val targetAccount = binding.editText1.text.toString()

        if (ownerAccount.isEmpty()) {
            showToast(R.string.add_device_input_camera_manufacturer_account)
            return
        }

        if (targetAccount.isEmpty()) {
            showToast(R.string.account_tip)
            return
        }

        if (ownerAccount != shareprefHelper.account) {
            showToast(R.string.device_account_prompt_error)
            return
        }

        // Kept as var because it may be changed to "user_id" below.
        var accountType = run {
            if (StringUtil.isEmail(targetAccount)) "email"
            else "phone_no"
        }
        // With label "+1" and target "5551234" this gives "+15551234". With label "+86" it stays
        // "5551234", and an email is never prefixed.
        val account = composeAccount(targetAccount, accountType, binding.textView1.text.toString())

        // Compares the composed form, so a phone is checked with its prefix when the label is not
        // "+86".
        if (account == shareprefHelper.email || account == shareprefHelper.phone) {
            showToast(R.string.transfer_yourself_error)
            return
        }

        // Input containing "jj" that is not an email is sent unchanged as a user id
        val finalAccont = run {
            if (accountType != "email" && targetAccount.contains("jj")) {
                accountType = "user_id"
                targetAccount
            } else {
                account
            }
        }

        // Hides the soft keyboard from contentLayout before the request starts.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(binding.contentLayout.windowToken, 0)
        }

        deviceInfo?.run {
            val requestTask = HttpRequestAsyncTask(requireActivity())
            requestTask.execute(
                RequestMaker.getInstance().migrateDevice(
                    requireActivity(), strUUID, shareprefHelper.userId,
                    shareprefHelper.account, finalAccont, accountType
                )
            )
            // The reply is handled by onMigrateResponse.
            requestTask.setOnCompleteListener(migrateListener)
        }
    }

    /**
     * Picking an account fills both fields and submits at once.
     */
    private fun onPickerResult(account: String) {
        binding.editText2.setText(shareprefHelper.account)
        binding.editText1.setText(account)
        submitTransfer()
    }

    private fun onCountryCodeResult(result: ActivityResult) {
        // Only result code 2 is accepted; any other code leaves the dialing code unchanged.
        if (result.resultCode == 2) {
            result.data?.run {
                val district = DistrictHelper.findByDistrict(getStringExtra("district"))
                dialingCode = district.codeStr()
                binding.textView1.text = dialingCode
            }
        }
    }

    private fun loadDeviceInfo(): DeviceInfo {
        return pageViewModel.mDeviceInfo
    }

    private fun composeAccount(account: String, accountType: String, countryCode: String): String {
        return if (accountType == "phone_no" && countryCode != "+86") countryCode + account else account
    }
}
