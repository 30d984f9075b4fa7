/*
 * Adds Context helpers for filling string resources with format arguments and for registering
 * broadcast receivers; registerReceiverCompat picks by SDK level between the Android 13+ path,
 * which passes RECEIVER_NOT_EXPORTED, and a legacy path that passes no flag.
 */
package com.prinero.auvilink.mirelia.common

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes

fun Context.getFormattedString(@StringRes resId: Int, vararg args: Any): String {
    // The args fill the resource's format specifiers in order, and a wrong count or type makes
    // String.format throw.
    return String.format(getString(resId), *args)
}

/**
 * 兼容不同版本的广播接收器注册方法
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // From API 33 the receiver is registered as not exported, so other apps cannot send broadcasts
    // to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiverNotExported(receiver, intentFilter)
    } else {
        registerReceiverLegacy(receiver, intentFilter)
    }
}

/**
 * 旧版本应用的注册方法
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
private fun Context.registerReceiverLegacy(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    registerReceiver(receiver, intentFilter)
}

/**
 * 针对 Android 13+ 的注册方法，确保兼容性
 */
@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
private fun Context.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
}
