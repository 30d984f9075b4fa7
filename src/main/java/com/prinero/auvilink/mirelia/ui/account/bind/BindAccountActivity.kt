/*
 * An account screen that binds a phone number or email to the current account, or resets the
 * password through one, with the mode picked by bindType 1 to 4. initData reads the stored
 * district, derives the dialing code from it and shapes the form for the mode. initCustom wires
 * the buttons. Sending a code validates the input, prefixes non-+86 phone numbers with the dialing
 * code and calls the view model; the codeResultState observer then either re-enables the button or
 * starts a 60-second countdown. Committing validates the form and calls bindByPhone or
 * bindByEmail, and the two result flows then save data, post an event and finish.
 */
package com.prinero.auvilink.mirelia.ui.account.bind

import android.content.Intent
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.codec.IntentExtra
import app.common.StringUtil
import app.ui.binding.FormLayoutBinding
import com.prinero.auvilink.activity.CountryCodeActivity
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.getFormattedString
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.util.LogHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import util.DensityUtil

class BindAccountActivity : BaseVMActivity<FormLayoutBinding, AccountBindViewModel>(AccountBindViewModel::class) {

    /**
     * Defaults to 1, which initData maps to the phone-binding layout; 2 is email binding, 3 phone
     * reset, 4 email reset.
     */
    @IntentExtra("bindType")
    private val bindType: Int = 1
    
    /**
     * When true, the secondary input group is hidden, the stored password replaces the typed one
     * on commit, and submitBindInfo saves no credentials.
     */
    @IntentExtra("hasPassword")
    private val hasPassword: Boolean = true
    
    /**
     * Seconds left on the resend button; decremented by startCountdown and put back to 60 when it
     * reaches zero.
     */
    private var countdown = 60
    /**
     * Tells which state the next tap applies: true means the tap reveals the password, and the
     * flag then flips.
     */
    private var passwordVisible = true
    /**
     * Overwritten in initData from the stored district and again whenever the country picker
     * returns a district.
     */
    private var countryCode = "+86"
    private var district: String? = ""
    
    private val inputMethodManager by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager }
    
    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity is started.
     */
    private val countryCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onCountryPicked)

    override fun createBinding(): FormLayoutBinding = FormLayoutBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        LogHelper.logDebug(
            "BindAccountActivity", "initView: hasPassword：$hasPassword" + ",bindType:" + bindType
        )
        // Read before the layout is chosen, because the phone setups write countryCode into
        // tvDialingCode.
        district = sharedPrefHelper.getDistrict()
        countryCode = DistrictHelper.findByDistrict(district).codeStr()
        

        //根据hasPassword隐藏部分输入区域
        if (hasPassword) {
            binding.secondaryGroup.visibility = View.GONE
        }
        //根据是否绑定手机邮箱，显示不同的标题
        when(bindType){
            1 -> setupPhoneLayout()     // 当前无绑定、新绑定手机
            2 -> setupEmailLayout()     // 当前无绑定，新绑定邮箱
            3 -> setupPhoneResetLayout()    // 已绑定手机，重设
            4 -> setupEmailResetLayout()    // 已绑定邮箱，重设
        }
    }

    override fun initObservers() {
        super.initObservers()
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least started, and only a
            // true value leads to submitBindInfo.
            viewModel.bindResultState
                .flowWithLifecycle(lifecycle)
                .collect { success ->
                    if (success) {
                        submitBindInfo()
                    }
                }
        }

        lifecycleScope.launch {
            viewModel.changeResultState
                .flowWithLifecycle(lifecycle)
                .collect { success ->
                    if (success) {
                        onBindSuccess()
                    }
                }
        }

        lifecycleScope.launch {
            viewModel.codeResultState
                .flowWithLifecycle(lifecycle)
                .collect { username ->
                    if (username.isEmpty()) {
                        binding.sendCode.isEnabled = true
                    } else {
                        // A value containing "@" selects the email toast; anything else is treated
                        // as a phone number.
                        val resId = if (username.contains("@")) 
                            R.string.send_verification_e_mail 
                        else 
                            R.string.send_verification_phone
                            
                        showToast(getFormattedString(resId, username)
                        )
                        startCountdown()
                    }
                }
        }
    }

    private fun setupEmailLayout() {
        initHeaderBar(R.string.bind_email)
        binding.hintText.text = getString(R.string.set_note_proxy_password)
        binding.errorText.text = getString(R.string.your_email)
        binding.emailInput.setHint(R.string.please_input_email)
        // Email keyboard variation combined with the multi-line flag, so long addresses can wrap.
        binding.emailInput.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding.primaryGroup.visibility = View.GONE
        binding.btnCommit.text = getString(R.string.submit)
    }

    private fun setupPhoneLayout() {
        initHeaderBar(R.string.bind_phone)
        binding.hintText.text = getString(R.string.set_optional_fields_for_resetting_password)
        binding.errorText.text = getString(R.string.your_phone_number)
        binding.emailInput.apply {
            setHint(R.string.please_input_mobile_phone_number)
            // Only the start padding is set, to 0 dp; the other three paddings are kept.
            setPadding(DensityUtil.dp(this@BindAccountActivity, 0F), paddingTop, paddingEnd, paddingBottom)
        }
        binding.primaryGroup.visibility = View.VISIBLE
        binding.tvDialingCode.text = countryCode
        binding.btnCommit.text = getString(R.string.submit)

        // The dialing-code text and its arrow both open the country picker.
        setDebouncedClicks(binding.tvDialingCode, binding.ivArrowCode) { view ->
            openCountryPicker(view)
        }
    }

    private fun openCountryPicker(view: View) {
        countryCodeLauncher.launch(Intent(this, CountryCodeActivity::class.java))
    }

    private fun submitBindInfo() {
        //保存用户名和密码
        showToast(R.string.bind_success)
        // Only for accounts without a password does the entered username become the saved user
        // name, with the note input's text saved as the password.
        val result = binding.emailInput.text.toString()
        val nickname = binding.noteInput.text.toString()
        if (!hasPassword) {
            sharedPrefHelper.setUserName(result)
            sharedPrefHelper.setPassword(nickname)
        }
        //发送消息
        EventBus.getDefault().post(TestEvent("com.auvilink.bind_info_success"))
        finish()
    }

    private fun setupEmailResetLayout() {
        initHeaderBar(R.string.reset_password_by_email)
        binding.hintText.text = getString(R.string.please_get_verification_code_by_email_and_enter)
        binding.errorText.text = getString(R.string.your_email)
        binding.emailInput.setHint(R.string.please_input_email)
        binding.emailInput.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding.primaryGroup.visibility = View.GONE
        binding.btnCommit.text = getString(R.string.next)
    }

    private fun setupPhoneResetLayout() {
        initHeaderBar(R.string.reset_password_by_phone)
        binding.hintText.text = getString(R.string.please_get_verification_code_by_email_and_enter)
        binding.errorText.text = getString(R.string.your_phone_number)
        binding.emailInput.apply {
            setHint(R.string.please_input_mobile_phone_number)
            setPadding(DensityUtil.dp(this@BindAccountActivity, 0F), paddingTop, paddingEnd, paddingBottom)
        }
        binding.primaryGroup.visibility = View.VISIBLE
        binding.tvDialingCode.text = countryCode
        binding.btnCommit.text = getString(R.string.next)

        setDebouncedClicks(binding.tvDialingCode, binding.ivArrowCode) { view ->
            openCountryPickerReset(view)
        }
    }

    private fun openCountryPickerReset(view: View) {
        countryCodeLauncher.launch(Intent(this, CountryCodeActivity::class.java))
    }

    /**
     * Only result code 2 with non-null data is handled; any other result keeps the current
     * district and dialing code.
     */
    private fun onCountryPicked(result: ActivityResult) {
        if (result.resultCode == 2) {
            val data = result.data
            if (data != null) {
                district = data.getStringExtra("district")
                // The code is derived from the returned district, so district and countryCode stay
                // consistent for applyAreaUrl.
                countryCode = DistrictHelper.findByDistrict(district).codeStr()
                binding.tvDialingCode.text = countryCode
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: blank username, email format for modes 2
     * and 4, blank name, then password rules for accounts without a password.
     */
    private fun onCommitClicked(view: View) {
        //检查输入是否有误
        var username = binding.emailInput.text.toString()
        val nickname = binding.nameInput.text.toString()
        var password: String = binding.noteInput.text.toString()
        if (username.isBlank()) {
            showToast(if (bindType == 1 || bindType == 3) {
                    R.string.please_input_mobile_phone_number
                } else {
                    R.string.please_input_email
                }
            )
            return
        }

        if (bindType == 2 || bindType == 4) {
            if (!StringUtil.isValidEmail(username)) {
                showToast(R.string.input_email_error)
                return
            }
        }
        if (nickname.isBlank()) {
            showToast(R.string.tip_input_your_nickname)
            return
        }
       
        if (!hasPassword) {
            // The first failing rule wins; for example "abc12" passes the blank check but fails
            // the length check at 5 characters, and "abcdefgh" passes length and letter checks but
            // fails the digit check.
            val resId = when {
                password.isBlank() -> R.string.input_password_notip
                password.length < 8 -> R.string.tip_input_please_enter_at_least_eight_characters
                !StringUtil.containsLetter(password) -> R.string.tip_input_please_enter_at_least_one_letter
                !StringUtil.containsDigit(password) -> R.string.tip_input_please_enter_at_least_one_number
                else -> -1
            }
            if (password.isBlank()) {
                showToast(R.string.input_password_notip)
            }
            
            if (resId != -1 && resId > 1000) {
                showToast(resId)
                return
            }
        } else {
            // Accounts that already have a password reuse the stored one instead of anything
            // typed.
            password = sharedPrefHelper.getPassword()
        }

        //收起软键盘
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(binding.emailInput.windowToken, 0)
        }

        //非国内手机，添加区号
        val areaCode = binding.tvDialingCode.text
        // Only phone modes get the prefix; for example "+44" and "7700" become "+447700", while
        // "+86" numbers are sent as typed.
        if ((bindType == 1 || bindType == 3) && areaCode != "+86") {
            username = "$areaCode$username"
        }

        //提交数据
        when (bindType) {
            // Modes 1 and 2 pass false as the last argument and the reset modes 3 and 4 pass true;
            // the stored password goes before the username and the chosen password after it.
            1 -> viewModel.bindByPhone(
                nickname,
                sharedPrefHelper.getUserId(),
                sharedPrefHelper.getPassword(),
                username,
                password!!,
                false)
            2 -> viewModel.bindByEmail(
                nickname,
                sharedPrefHelper.getUserId(),
                sharedPrefHelper.getPassword(),
                username,
                password!!,
                false)
            3 -> viewModel.bindByPhone(
                nickname,
                sharedPrefHelper.getUserId(),
                sharedPrefHelper.getPassword(),
                username,
                password!!,
                true)
            4 -> viewModel.bindByEmail(
                nickname,
                sharedPrefHelper.getUserId(),
                sharedPrefHelper.getPassword(),
                username,
                password!!,
                true)
        }
    }

    private fun onSendCodeClicked(view: View) {
        sendVerificationCode()
    }
    
    private fun onTogglePasswordVisibility(view: View) {
        //密码可见
        if (passwordVisible) {
            binding.ivHidePwdNew.setImageResource(R.drawable.login_pass_visible)
            binding.noteInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            binding.ivHidePwdNew.setImageResource(R.drawable.login_pass_invisible)
            binding.noteInput.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Moves the cursor to the end of the text after the display mode changes.
        binding.noteInput.setSelection(binding.noteInput.text.length)
        // Flipped after the change, so the next tap does the opposite.
        passwordVisible = !passwordVisible
    }

    /**
     * Repeats the same username checks as a commit, so a code is never requested for a blank phone
     * or a malformed email.
     */
    private fun sendVerificationCode() {
        //检查输入是否有误
        val username = binding.emailInput.text.toString()
        if (username.isBlank()) {
            showToast(if(bindType == 1 || bindType == 3) {
                    R.string.please_input_mobile_phone_number
                } else {
                    R.string.please_input_email
                }
            )
            return
        }
        if (bindType == 2 || bindType == 4) {
            if (!StringUtil.isValidEmail(username)) {
                showToast(R.string.input_email_error)
                return
            }
        }
        
        //非国内手机，添加区号
        val areaCode = binding.tvDialingCode.text
        val fullUsername = if ((bindType == 1 || bindType == 3)
            && areaCode != "+86"
        ) {
            "$areaCode$username"
        } else {
            username
        }
        //禁用按钮
        binding.sendCode.isEnabled = false
        
        // 发送验证码
        viewModel.sendVerificationCode(fullUsername, this)
    }

    private fun onBindSuccess() {
        //返回，提示成功
        showToast(R.string.modify_success)
        // Switches the request server before the success event is posted and the screen closes.
        applyAreaUrl()
        //发送消息
        EventBus.getDefault().post(TestEvent("com.auvilink.bind_info_success"))
        finish()
    }
    
    private fun applyAreaUrl() {
        //切换服务器
        if (countryCode.isNotEmpty()) {
            sharedPrefHelper.setDistrict(district)
            val server = if (countryCode == "+86") 1 else 2
            sharedPrefHelper.setUserAreaCode(server)
            RequestMaker.getInstance().setAreaUrl(this)
        }
    }
    
    private fun startCountdown() {
        //开始倒数
        lifecycleScope.launch {
            // Runs up to 61 passes: the label shows 60s down to 0s, and on the pass where
            // countdown is 0 the resend text appears and the button is enabled.
            for (i in 0..60) {
                binding.sendCode.text = countdown.toString() + "s"
                // 使用后缀自减操作符
                if (countdown-- == 0) {
                    binding.sendCode.text = getString(R.string.toast_resend)
                    binding.sendCode.isEnabled = true
                    // 恢复count初始值
                    countdown = 60
                    // Cancels this coroutine, so the delay below throws and the loop ends;
                    // countdown has already been put back to 60 for the next send.
                    cancel()
                }
                delay(1000)
            }
        }
    }

    override fun initCustom() {
        super.initCustom()
        // All three buttons use debounced clicks, which guard against repeated taps firing
        // duplicate requests.
        binding.btnCommit.setDebouncedClick { view -> onCommitClicked(view) }
        binding.sendCode.setDebouncedClick { view -> onSendCodeClicked(view) }
        binding.ivHidePwdNew.setDebouncedClick { view -> onTogglePasswordVisibility(view) }
    }

    companion object
}
