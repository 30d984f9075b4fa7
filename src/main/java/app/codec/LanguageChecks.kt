/*
 * Classifies the app's language tag by prefix: any zh tag counts as Chinese, and only zh-Hans tags
 * count as simplified.
 */
package app.codec

import com.prinero.auvilink.mainapp.AppConst

object LanguageChecks {
    @JvmStatic
    fun isChinese(): Boolean {
        return AppConst.getInstance().getLanguageTag().startsWith("zh")
    }

    @JvmStatic
    fun isSimplifiedChinese(): Boolean {
        return AppConst.getInstance().getLanguageTag().startsWith("zh-Hans")
    }
}
