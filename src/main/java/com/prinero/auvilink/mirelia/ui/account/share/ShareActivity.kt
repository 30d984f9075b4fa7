/*
 * Screen for sharing one device with another account and for revoking existing shares. initData
 * asks ShareVM for the current shares. initObservers feeds its sharedList into SharedAdapter, and
 * on each resultFlow emission it toasts success, reloads the list and clears both input fields.
 * Tapping a list row opens a confirm dialog that calls unshareDevice with that row's user_id.
 * submitShare checks the account and nickname, decides the account type, and passes everything to
 * shareDevice, reading the country code from the view that the district picker keeps current.
 */
package com.prinero.auvilink.mirelia.ui.account.share

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.activity.CountryCodeActivity
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.common.tagOf
import com.prinero.auvilink.mirelia.databinding.ActivityShare2Binding
import com.prinero.auvilink.mirelia.helper.AccountChecker
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.customviews.dialog.ShareAccountDialog
import com.prinero.util.LogHelper
import app.common.StringUtil
import kotlinx.coroutines.launch
import app.dialog.BaseDialog
import app.codec.IntentExtra

class ShareActivity : BaseVMActivity<ActivityShare2Binding, ShareVM>(ShareVM::class) {

    /**
     * The device uid keys loadSharedDevices, shareDevice and unshareDevice, so each request in
     * this screen targets the same device.
     */
    @IntentExtra(value = "deviceUid")
    private val deviceUid = ""

    @IntentExtra(value = "deviceName")
    private val deviceName = ""

    @IntentExtra(value = "deviceType")
    private val deviceType = ""

    @IntentExtra(value = "pushIp")
    private val pushIp = ""

    /**
     * Starts at "+86", is overwritten in initViews from the stored district and again by the
     * picker callback; submitShare reads tvCountryCode's text rather than this field.
     */
    private var countryCode = "+86"
    private val adapter by lazy { SharedAdapter() }
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private val accountDialog by lazy {
        // Reachable only through a long press on btnAddFast. The chosen account is written into
        // the field with the fixed nickname "111" and submitted at once, so it passes the same
        // validation as a manual entry.
        ShareAccountDialog(AccountChecker.allWords()) {
            binding.etAccount.setText(it)
            binding.etNickName.setText("111")
            submitShare()
        }
    }

    private val progressDialog by lazy {
        BaseDialog(this).apply {
            title = getString(R.string.alert_progressing)
            confirmText = getString(R.string.confirm)
            cancelText = getString(R.string.cancel)
        }
    }

    // Result code 2 carries the selected district
    private val countryCodeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 2) {
                val data = result.data
                if (data != null) {
                    // The field and the visible code are both updated because submitShare takes
                    // the prefix from the view, not from countryCode.
                    countryCode = DistrictHelper.findByDistrict(data.getStringExtra("district")).codeStr()
                    binding.tvCountryCode.setText(countryCode)
                }
            }
        }

    override fun createBinding(): ActivityShare2Binding = ActivityShare2Binding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        initHeaderBar(R.string.setting_dev_share)
        //获取手机国家区号
        countryCode = DistrictHelper.findByDistrict(sharedPrefHelper.getDistrict()).codeStr()
        binding.tvCountryCode.setText(countryCode)
        val mRecyclerView = binding.rvShared
        adapter.setOnItemClickListener { position, view ->
            val bean = viewModel.sharedList.value[position]
            LogHelper.logDebug(adapter.tagOf(), "${position}取消分享: $bean")
            progressDialog.show()
            progressDialog.setListener(object : BaseDialog.BaseListener {

                override fun onConfirm() {
                    progressDialog.dismiss()
                    viewModel.unshareDevice(deviceUid, bean.user_id, pushIp)
                }

                override fun onCancel() {
                    progressDialog.dismiss()
                }
            })
        }
        mRecyclerView.adapter = adapter
        val window = window
        if (window != null) {
            // Keeps the keyboard closed when the screen opens, even though it has text fields.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadSharedDevices(deviceUid)
    }

    override fun initListeners() {
        super.initListeners()
        // The code label and the picker icon open the same district picker, whose result the
        // launcher above handles.
        setDebouncedClicks(binding.tvCountryCode, binding.countryCodePicker) {
            countryCodeLauncher.launch(Intent(this, CountryCodeActivity::class.java))
        }
        binding.btnAdd.setDebouncedClick {
            submitShare()
        }

        // 调试模式用户一键分享
        if (DebugSettings.isTestEnvActive()) {
            // The fast-share button is made visible and wired only while the test environment is
            // active.
            binding.btnAddFast.visibility = View.VISIBLE
            binding.btnAddFast.setDebouncedClick {
                // Fills the first known account and the nickname "Developer", then goes through
                // the normal submit path.
                binding.etAccount.setText(AccountChecker.firstWord())
                binding.etNickName.setText("Developer")
                submitShare()
            }
            binding.btnAddFast.setOnLongClickListener {
                accountDialog.show(supportFragmentManager, "accountDialog")
                true
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        lifecycleScope.launch {
            // Collection pauses below STARTED and resumes on return, so list updates are applied
            // only while the screen is visible.
            viewModel.sharedList.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    adapter.submitList(it)
                }
        }

        lifecycleScope.launch {
            viewModel.resultFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    showToast(R.string.alert_add_share_ok)
                    // Reloads from the server instead of patching the adapter, so the new share
                    // shows with server data.
                    viewModel.loadSharedDevices(deviceUid)
                    binding.etAccount.setText("")
                    binding.etNickName.setText("")
                }
        }
    }

    private fun submitShare() {
        val nickName = binding.etNickName.text.toString()
        var acc = binding.etAccount.text.toString()
        var accType: String

        if (acc.isBlank()) {
            showToast(R.string.alert_not_input_account)
            return
        }
        if (nickName.isBlank()) {
            showToast(R.string.alert_not_input_alert_name)
            return
        }
        // The keyboard is hidden only after both fields pass validation.
        if (inputMethodManager.isActive)  {
            inputMethodManager.hideSoftInputFromWindow(binding.etAccount.windowToken, 0)
        }
        accType = if (StringUtil.isValidEmail(acc)) {
            "email"
        } else {
            "phone_no"
        }
        val codeText = binding.tvCountryCode.text
        // Phone numbers outside the default region get the shown country code prefixed
        val fullAcc = if (accType == "phone_no" && codeText != "+86") {
            "$codeText$acc"
        } else {
            acc
        }
        // Input containing "jj" that is not an email is sent as user_id with no country prefix,
        // overriding the phone type chosen above.
        if (accType != "email" && acc.contains("jj")) {
            accType = "user_id"
        } else {
            acc = fullAcc
        }
        // acc is the prefixed value unless the user_id branch kept the raw input.
        viewModel.shareDevice(deviceUid, deviceName, deviceType, pushIp, nickName, acc, accType)
    }
}
