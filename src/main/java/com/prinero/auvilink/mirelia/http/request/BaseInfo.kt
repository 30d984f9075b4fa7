/*
 * Holds the app, terminal, language, platform and version fields shared by serialized requests;
 * the init block fills language and version from the running app.
 */
package com.prinero.auvilink.mirelia.http.request

import com.prinero.auvilink.mirelia.helper.PackageVersionUtils
import com.prinero.auvilink.mainapp.AppConst
import kotlinx.serialization.Serializable

@Serializable
open class BaseInfo {
    var app_id: String = RequestDefaults.defaultAppId()
    var terminal_type: String = RequestDefaults.defaultTerminalType()
    /**
     * This value and app_version's 0 are placeholders that the init block replaces with live
     * values.
     */
    var lan: String = "zh"
    var platform: String = "android"
    var app_version: Int = 0

    init {
        // Language and version always reflect the running app, also after deserialization
        lan = AppConst.getInstance().getCurrentLanguage()
        app_version = PackageVersionUtils.getVersionCode(AppConst.getInstance())
    }
}
