package com.prinero.auvilink.mirelia.http.request

import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import kotlinx.serialization.Serializable

@Serializable
sealed class BaseRequest : BaseInfo() {
    var user_id: String = RequestDefaults.defaultUserId()
    var user_pass: String = RequestDefaults.defaultUserPass()
    var user_token: String = RequestDefaults.defaultUserToken()

    /**
     * Runs after BaseInfo's init and these initializers, so the RequestDefaults are
     * placeholders, replaced by stored login values on every construction.
     */
    init {
        // Credentials are always taken from the stored login
        val sharedPrefHelper = SharedPrefHelper.getInstance(AppConst.getInstance())
        user_pass = sharedPrefHelper.getPassword()
        user_token = sharedPrefHelper.getLoginToken()
        user_id = sharedPrefHelper.getUserId()
    }
}
