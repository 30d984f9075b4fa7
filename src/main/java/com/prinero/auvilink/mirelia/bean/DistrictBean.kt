/*
 * Serializable district record that renders its code with a leading plus.
 */
package com.prinero.auvilink.mirelia.bean

import kotlinx.serialization.Serializable

@Serializable
data class DistrictBean(
    val district: String,
    val districtName: String,
    val districtCode: String
) {
    /**
     * 地区码 + 拼接字符
     */
    fun codeStr() : String{
        return "+$districtCode"
    }

    fun showName(): String{
        // E.g. name "A" and code "1" give "A +1".
        return districtName + " +$districtCode"
    }
}
