/*
 * Activity that reads a route and a file path from its launch extras; for the update-download
 * route with a non-empty path it passes that file to install on the AppConst instance and closes,
 * otherwise it stays open on a simple layout.
 */
package com.prinero.auvilink.mirelia.ui.route

import android.os.Bundle
import app.codec.IntentExtra
import app.ui.binding.SimpleLayoutBinding
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.install
import com.prinero.util.LogHelper
import java.io.File

/**
 * 路由页面
 */
class RouteActivity: BaseActivity<SimpleLayoutBinding>() {
    companion object {
        private const val TAG = "RouteActivity"
    }

    /**
     * Keeps this default unless the IntentExtra mechanism supplies a value.
     */
    @field:IntentExtra("route")
    private val route: String = "route_update_download"

    @field:IntentExtra("filePath")
    private val filePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty filePath skips install, so the activity stays open.
        if (route == "route_update_download" && filePath.isNotEmpty()) {
            AppConst.getInstance().install(File(filePath))
            // Closes right after install returns.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.logDebug(TAG, "onDestroy: ")
    }

    override fun onResume() {
        super.onResume()
        LogHelper.logDebug(TAG, "onResume route:$route, filePath:$filePath")
    }

    override fun createBinding(): SimpleLayoutBinding {
        return SimpleLayoutBinding.inflate(layoutInflater)
    }

}
