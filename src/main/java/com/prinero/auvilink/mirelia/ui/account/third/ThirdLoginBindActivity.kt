/*
 * Shows which third-party provider was used and the stored profile image, then sends the user to
 * the login screen or the register screen. Both buttons pass the same three extras: a bind flag,
 * the LoginBean taken from the incoming intent, and the provider type. The provider type comes
 * from the intent and selects the label. The image comes from shared preferences.
 */
package com.prinero.auvilink.mirelia.ui.account.third

import android.content.Intent
import app.ui.binding.FilterBinding
import com.bumptech.glide.Glide
import com.prinero.auvilink.R
import com.prinero.auvilink.activity.RegisterActivity
import com.prinero.auvilink.bean.LoginBean
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.ui.UserLoginActivity
import com.prinero.util.BitmapUtils
import com.prinero.util.LogHelper

class ThirdLoginBindActivity : BaseVMActivity<FilterBinding, ThirdLoginBindVM>(ThirdLoginBindVM::class) {
    private val TAG = "ThirdLoginBindActivity"

    override fun createBinding() = FilterBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
    }

    override fun initData() {
        super.initData()
        initHeaderBar(R.string.third_login)
        // Null when the extra is absent; it is forwarded unchanged, null included.
        val loginBean = intent.getSerializableExtra("loginBean") as LoginBean?
        val otherLoginType = intent.getIntExtra("otherLoginType", 2)
        LogHelper.logDebug(TAG, "initView otherLoginType:$otherLoginType, loginBean: $loginBean")

        // Only type 1 shows Instagram; any other value shows Google, including the default 2 used
        // when the extra is missing.
        binding.labelText.text = when(otherLoginType) {
            1 -> {
                getString(R.string.third_instagram)
            }
            else -> {
                getString(R.string.third_google)
            }
        }

        // The image is stored as a Base64 string; an empty string means none is stored, and a
        // string that decodes to null leaves the preview untouched.
        val base64 = sharedPrefHelper.getOtherUserInfoImg()
        if (base64.isNotEmpty()) {
            val bitmap = BitmapUtils.decodeBase64(base64)
            if(null != bitmap) {
                Glide.with(this).load(bitmap).circleCrop().into(binding.previewImage)
            }
        }

        // The keys thirdLoginBind, thirdLoginBean and thirdLoginType must stay identical in both
        // handlers, because the login and register screens receive the same set.
        binding.btnLogin.setDebouncedClick {
            val intent = Intent(this, UserLoginActivity::class.java)
            intent.putExtra("thirdLoginBind", true)
            intent.putExtra("thirdLoginBean", loginBean)
            intent.putExtra("thirdLoginType", otherLoginType)
            startActivity(intent)
        }
        binding.btnRegister.setDebouncedClick {
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("thirdLoginBind", true)
            intent.putExtra("thirdLoginBean", loginBean)
            intent.putExtra("thirdLoginType", otherLoginType)
            startActivity(intent)
        }
    }
}
