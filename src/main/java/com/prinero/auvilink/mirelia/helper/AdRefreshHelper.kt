package com.prinero.auvilink.mirelia.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.data.AppConfigRepository
import kotlinx.coroutines.launch

/**
 * Fetches the app configuration (ads, mall) again, as the About screen's hidden entry asks, and
 * tells whether that worked.
 */
class AdRefreshHelper private constructor() {

    fun refresh(owner: LifecycleOwner, callback: (Boolean) -> Unit) {
        owner.lifecycleScope.launch {
            callback(runCatching { AppConfigRepository().fetchAppConfig() }.isSuccess)
        }
    }

    companion object {
        private val instance = AdRefreshHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
