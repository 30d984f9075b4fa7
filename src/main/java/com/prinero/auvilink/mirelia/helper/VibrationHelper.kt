/*
 * Runs a one-shot vibration that lasts a given number of milliseconds, choosing the vibrator
 * service and the vibrate call by Android version. vibrate gets its device from getVibrator and
 * returns quietly when the hardware has no vibrator. Any exception from the vibrate call itself is
 * logged, not thrown.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.prinero.util.LogHelper

object VibrationHelper {

    private fun getVibrator(context: Context): Vibrator {
        // From API 31 the default vibrator comes from VibratorManager; older versions get Vibrator
        // straight from the system service.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 使用新API
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            // Android 12以下版本
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * 触发指定时长的震动
     * @param context 上下文
     * @param duration 震动时长（毫秒）
     */
    fun vibrate(context: Context, duration: Long) {
        val vibrator = getVibrator(context)

        // 检查设备是否支持震动
        if (!vibrator.hasVibrator()) {
            return
        }

        try {
            // From API 26 a one-shot effect at default amplitude is used; for example, a duration
            // of 200 gives a 200 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用VibrationEffect
                val effect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(effect)
            } else {
                // 兼容旧版本
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
            }
        } catch (e: Exception) {
            LogHelper.logError("Vibration", "震动失败: ${e.message}")
        }
    }
}
