package com.prinero.auvilink.mirelia.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.prinero.util.LogHelper

/**
 * 剪切板帮助类
 */
object ClipboardHelper {

    /**
     * 文字复制到剪切板
     * @param text 内容
     * @param context context
     * @return 是否成功
     */
    fun copyToClipboard(context: Context, text: String): Boolean {
        // Any exception while getting the service, casting or setting the clip is caught and
        // logged.
        val result = runCatching {
            // 获得 ClipboardManager 实例
            val clipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建一个纯文本的 ClipData
            val clip = ClipData.newPlainText("CopyText", text)
            // 将 ClipData 设置到剪贴板
            clipboard.setPrimaryClip(clip)
        }.onFailure {
            LogHelper.logError("ClipboardHelper", "copy2Clipboard error: ${it.message}")
        }
        // True only when no exception was thrown.
        return result.isSuccess
    }
}
