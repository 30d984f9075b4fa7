/*
 * Hosts a titled Compose screen where the user grants the permissions that PermissionViewModel
 * tracks. The screen gets requestPermissions as its callback. An empty array opens the system
 * battery optimisation list, except on MIUI. Permissions that are already granted open their
 * settings page through XXPermissions. Any others go through an XXPermissions request, which falls
 * back to the settings page once the user has chosen not to be asked again. onResume calls
 * emitPermissions each time the activity comes back to the foreground, such as when those settings
 * pages close.
 */
package com.prinero.auvilink.mirelia.ui.preferences

import android.content.ComponentName
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.captionBar
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseComponentActivity
import com.prinero.util.RomChecker
import widget.getWithTitle

class PermissionActivity : BaseComponentActivity() {
    private val viewModel by viewModels<PermissionViewModel>()
    private fun finishActivity() {
        finish()
    }

    private fun requestPermissions(permissions: Array<String>) {
        if (permissions.isEmpty()) {
            // An empty list opens the battery optimisation settings page
            if (!RomChecker.INSTANCE.isMiui()) {
                val intent =
                    Intent(Intent.ACTION_MAIN)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // The leading dot makes the class name relative to the package, so this names
                // com.android.settings.Settings$HighPowerApplicationsActivity. The dollar sign is
                // escaped so Kotlin does not read it as a string template.
                val comp = ComponentName.unflattenFromString(
                    "com.android.settings/.Settings\$HighPowerApplicationsActivity"
                )
                intent.component = comp
                startActivity(intent)
            }
            return
        }
        // 检查权限
        if (XXPermissions.isGranted(this, permissions)) {
            XXPermissions.startPermissionActivity(this, permissions)
        } else {
            XXPermissions.with(this)
                .permission(permissions)
                .unchecked()
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {}
                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        // Only a permanent denial sends the user to the settings page. An ordinary
                        // denial leaves them on this screen, where they can ask again.
                        if (doNotAskAgain) {
                            XXPermissions.startPermissionActivity(
                                this@PermissionActivity, permissions
                            )
                        }
                    }
                })
        }
    }

    @Composable
    private fun BuildInnerContent() {
        // The screen decides which permissions to pass; passing an empty array selects the battery
        // optimisation branch above.
        PermissionScreen(viewModel, ::requestPermissions)
    }

    override fun onResume() {
        super.onResume()
        viewModel.emitPermissions()
    }

    @Composable
    override fun renderContent() {
        getWithTitle(
            title = R.string.title_permission, modifier =
                Modifier
                    .windowInsetsPadding(WindowInsets.captionBar),
            onBack = ::finishActivity
        ) {
            BuildInnerContent()
        }
    }
}
