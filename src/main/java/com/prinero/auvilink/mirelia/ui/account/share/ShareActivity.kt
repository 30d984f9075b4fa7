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
import com.prinero.auvilink.mirelia.common.click
import com.prinero.auvilink.mirelia.common.setOnClickListeners
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.common.tag
import com.prinero.auvilink.mirelia.databinding.ActivityShare2Binding
import com.prinero.auvilink.mirelia.helper.CountryCodeHelper
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.UserHelper
import com.prinero.customviews.dialog.ShareAccountDialog
import com.prinero.util.Logger
import validator.EmailValidator
import kotlinx.coroutines.launch
import dialog.MessageDialog
import extra.ExtraKey

class ShareActivity : BaseVMActivity<ActivityShare2Binding, ShareVM>(ShareVM::class) {

    @ExtraKey(value = "deviceUid")
    private val deviceUid = ""

    @ExtraKey(value = "deviceName")
    private val deviceName = ""

    @ExtraKey(value = "deviceType")
    private val deviceType = ""

    @ExtraKey(value = "pushIp")
    private val pushIp = ""

    private var countryCode = "+86"
    private val adapter by lazy { SharedAdapter() }
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private val accountDialog by lazy {
        // Picking a test account fills the form and submits immediately, with no confirmation.
        ShareAccountDialog(UserHelper.testAccounts()) {
            binding().etAccount.setText(it)
            binding().etNickName.setText("111")
            submitShare()
        }
    }

    private val progressDialog by lazy {
        MessageDialog(this).apply {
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
                    countryCode = CountryCodeHelper.findCountry(data.getStringExtra("district")).codeStr()
                    // Both the field and the label are updated so the prefix used on submit
                    // matches the picked district.
                    binding().tvCountryCode.setText(countryCode)
                }
            }
        }

    override fun inflateBinding(): ActivityShare2Binding = ActivityShare2Binding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setupTitle(R.string.setting_dev_share)
        //获取手机国家区号
        countryCode = CountryCodeHelper.findCountry(appConfig().district()).codeStr()
        binding().tvCountryCode.setText(countryCode)
        val mRecyclerView = binding().rvShared
        adapter.setOnItemClickListener { position, view ->
            val bean = viewModel().shareList.value[position]
            Logger.log(tag(adapter), "${position}取消分享: $bean")
            progressDialog.show()
            progressDialog.setListener(object : MessageDialog.Listener {

                override fun onConfirm() {
                    progressDialog.dismiss()
                    // The cancel request is sent only on confirm. Dismissing the dialog changes
                    // nothing.
                    viewModel().cancelShare(deviceUid, bean.user_id, pushIp)
                }

                override fun onCancel() {
                    progressDialog.dismiss()
                }
            })
        }
        mRecyclerView.adapter = adapter
        val window = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    override fun initData() {
        super.initData()
        viewModel().loadShareList(deviceUid)
    }

    override fun bindEvents() {
        super.bindEvents()
        setOnClickListeners(binding().tvCountryCode, binding().countryCodePicker) {
            countryCodeLauncher.launch(Intent(this, CountryCodeActivity::class.java))
        }
        binding().btnAdd.click {
            submitShare()
        }

        // 调试模式用户一键分享
        if (DebugSettings.isDebugMode()) {
            binding().btnAddFast.visibility = View.VISIBLE
            binding().btnAddFast.click {
                binding().etAccount.setText(UserHelper.testAccount())
                binding().etNickName.setText("Developer")
                submitShare()
            }
            binding().btnAddFast.setOnLongClickListener {
                showDialog(accountDialog)
                true
            }
        }
    }

    override fun observeData() {
        super.observeData()
        lifecycleScope.launch {
            // Collection pauses below STARTED, so adapter updates never reach a stopped screen.
            viewModel().shareList.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    adapter.submitList(it)
                }
        }

        lifecycleScope.launch {
            viewModel().shareSuccess.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    showToast(R.string.alert_add_share_ok)
                    // Reloads the list after a successful share and clears both inputs for the
                    // next entry.
                    viewModel().loadShareList(deviceUid)
                    binding().etAccount.setText("")
                    binding().etNickName.setText("")
                }
        }
    }

    private fun submitShare() {
        val nickName = binding().etNickName.text.toString()
        var acc = binding().etAccount.text.toString()
        var accType: String

        // An empty or whitespace-only field shows a toast and stops before any request is sent.
        if (acc.isBlank()) {
            showToast(R.string.alert_not_input_account)
            return
        }
        if (nickName.isBlank()) {
            showToast(R.string.alert_not_input_alert_name)
            return
        }
        // Hides the keyboard only when an input method is active, and only after both fields pass
        // validation, so a failed check leaves it open for correction.
        if (inputMethodManager.isActive)  {
            inputMethodManager.hideSoftInputFromWindow(binding().etAccount.windowToken, 0)
        }
        // The type is decided from the raw input before any country code is added. Any text
        // failing the email check counts as a phone number.
        accType = if (EmailValidator.isValid(acc)) {
            "email"
        } else {
            "phone_no"
        }
        // submitShare reads the code from this text view, not from the countryCode field, so both
        // must stay in step.
        val codeText = binding().tvCountryCode.text
        // Phone numbers outside the default region get the shown country code prefixed
        val fullAcc = if (accType == "phone_no" && codeText != "+86") {
            "$codeText$acc"
        } else {
            acc
        }
        // Input containing "jj" is sent as user_id with no country prefix, overriding the email or
        // phone type chosen above.
        if (acc.contains("jj")) {
            accType = "user_id"
        } else {
            acc = fullAcc
        }
        viewModel().submit(deviceUid, deviceName, deviceType, pushIp, nickName, acc, accType)
    }
}
