/*
 * Checks a remote version service for a newer build, shows an update dialog and sends the user's
 * choice either to an in-app download or to a browser page. One updateState integer, shared by
 * every method, blocks re-entry. The query runs on the IO dispatcher inside a Main-scope
 * coroutine, so the dialog is created and shown on the main thread. The dialog's cancel action,
 * the stop observer, the choice handler and the install callback each return the state to 0.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.common.ToastUtil
import com.mirelia.model.PgyerVersionData
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.worker.ApkUpdateManager
import com.prinero.customviews.dialog.UpdateDialog
import com.prinero.util.LogHelper
import dialog.DialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppUpdateHelper {
    /**
     * 0 lets a check start. It is set to 1 while the query runs, 2 while the dialog is shown and 3
     * once an in-app update starts; any non-zero value refuses new checks.
     */
    private var updateState = 0

    fun checkUpdate(context: AppCompatActivity) {
        LogHelper.logDebug("TestUpdateHelper", "checkUpdate state: $updateState")
        // Only state 3 produces a message; the guard below then rejects the call, and states 1 and
        // 2 are rejected silently.
        if (updateState == 3) {
            ToastUtil.showShortResource(context,R.string.updating_please_wait)
        }

        if (updateState > 0) return

        var dialog: UpdateDialog? = null
        CoroutineScope(Dispatchers.Main).launch {
            updateState = 1
            runCatching {
                val data = withContext(Dispatchers.IO) { RetrofitManager.getApiService().checkPgyerVersion().data }
                //自定义规则：去掉"."、"t"、"g"，6位的在末尾补"00"，方便比较版本号
                fun formatVersion(v: String?) =
                    v?.replace(".", "")?.replace("t", "")?.replace("g", "").let { if (it?.length == 6) "${it}00" else it }
                val appVersion = formatVersion("26.03.11")?.toInt()
                val newVersion = formatVersion(data.buildVersion)?.toInt()
                // Reset before comparing, so a result that is not newer, or a dialog that is never
                // shown, leaves the helper idle.
                updateState = 0
                if (newVersion != null && appVersion != null && newVersion > appVersion) {
                    dialog = UpdateDialog(data.buildVersion, data.buildUpdateDescription) { updateInApp, dialog ->
                        handleUpdateChoice(context, data, updateInApp, dialog)
                    }.apply {
                        setCancelAction { updateState = 0 }
                    }
                    // The dialog is shown only while the activity is resumed; otherwise it is
                    // dropped and the state stays 0, so a later call retries.
                    if (context.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        updateState = 2
                        dialog?.show(context.supportFragmentManager, "dialog")
                    }
                }
            }.onFailure {
                updateState = 0
            }
        }
        // Each call that passes the guard adds its own observer. On stop, the observer dismisses a
        // visible dialog and frees the guard unless an in-app update is running.
        context.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                val dialogCache = dialog
                if (dialogCache != null && dialogCache.isAdded && dialogCache.isVisible) {
                    dialogCache.dismiss()
                }
                if (updateState != 3) updateState = 0
                super.onStop(owner)
            }
        })
    }

    private fun handleUpdateChoice(activity: AppCompatActivity, data: PgyerVersionData, updateInApp: Boolean, dialog: DialogFragment) {
        if (updateInApp) {
            // From Android O, installing needs the user's permission. Without it, the settings
            // prompt appears, and the update dialog and state stay as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
                showUnknownSourceDialog(activity)
            }else {
                updateState = 3
                ApkUpdateManager.startUpdate(activity, data.downloadURL, data.buildVersion) {
                    resetStateAfterInstall(it)
                }
                dialog.dismiss()
            }
        } else {
            openDownloadPage(activity)
            dialog.dismiss()
            updateState = 0
        }
    }

    private fun resetStateAfterInstall(it: Int) {
        // Only callback values 2 and 3 clear the guard; other values keep state 3.
        if (it == 2 || it == 3) updateState = 0
    }

    @JvmStatic
    fun openDownloadPage(context: Context) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val url = "https://www.pgyer.com/mirelia-android"
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    private fun showUnknownSourceDialog(activity: Context) {
        DialogBuilder.AlertDialogBuilder(activity).setTitle(R.string.tips).setMessage(R.string.open_unknown_source_tip)
            .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                openUnknownAppSourcesSettings(activity)
            }.setNegativeButton(R.string.cancel, null).create().show()
    }

    private fun openUnknownAppSourcesSettings(activity: Context) {
        // The package: URI points the settings screen at this app's own entry.
        val packageUri = ("package:" + activity.packageName).toUri()
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
        activity.startActivity(intent)
    }

}
