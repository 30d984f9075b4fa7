/*
 * Maps device information to numeric codes. getLanguageCode turns a language tag into a language
 * code by its prefix. getRomType turns the push ROM kind reported by RomUtils into a ROM code.
 */
package net

import android.content.Context
import app.push2.PushRom
import app.push2.RomUtils

object RomHelper {
    //  小米--- xiaomi  redmi
    private const val xiaomi = "xiaomi"
    private const val redmi = "redmi"

    //  华为 --- huawei
    private const val huawei = "huawei"
    private const val honor = "honor"

    //  欧珀--- oppo
    private const val oppo = "oppo"
    private const val realme = "realme"

    //  一加--- oneplus
    private const val oneplus = "oneplus"

    //  维沃vivo--- vivo
    private const val vivo = "vivo"
    private const val iqoo = "iqoo"

    //  魅族meizu--- meizu
    private const val meizu = "meizu"

    /**
     * Only the prefix is checked, so "zh-CN" and "zh_TW" both give 1, while a tag such as "fr"
     * falls through to 2.
     */
    fun getLanguageCode(language: String): Int {
        return when {
            language.startsWith("zh") -> 1 // 中文
            language.startsWith("en") -> 2 // 英语
            language.startsWith("es") -> 4 // 西班牙语
            language.startsWith("jp") -> 3 // 日语
            else -> 2 // 默认返回英文
        }
    }

    fun getRomType(context: Context): Int {
        // This when is an expression without an else branch, so it compiles only if these branches
        // cover every PushRom value; a new PushRom value needs a branch here.
        return when (RomUtils.getPushRom(context)) {
            PushRom.NULL -> {
                1  // 其他
            }

            PushRom.EMUI -> {
                12  // 华为
            }

            PushRom.MIUI -> {
                13 // 小米
            }

            PushRom.ColorOS -> {
                14  // OPPO
            }

            PushRom.OriginOS -> {
                15    // vivo
            }

            PushRom.Google -> {
                11 // google
            }

            PushRom.HONOR -> {  // 荣耀
                17
            }

        }
    }

}
