/*
 * Converts text to bytes in the given charset (UTF-8 by default), transforms them with
 * AlarmLanguageSetting's transformation, and decodes the result with the same charset.
 */
package net

import java.nio.charset.Charset

abstract class Encoding {
    companion object {
        /**
         * 编码文本
         */
        fun encode(text: String, charset: Charset = Charsets.UTF_8): String {
            val bytes = text.toByteArray(charset)
            val transformations = AlarmLanguageSetting.getTransformations() // 获取 Transformations 实现
            // The !! throws NullPointerException if transform returns null.
            val encoded = transformations.transform(bytes)!!
            return String(encoded, charset)
        }
    }
}
