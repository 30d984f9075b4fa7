/*
 * Generic response wrapper; Gson maps JSON keys errcode and errinfo to code and error.
 */
package net.talvelix.pushv3.bean

import com.google.gson.annotations.SerializedName

data class Data<T>(
    @SerializedName("errcode")
    val code : Int,
    @SerializedName("errinfo")
    val error : String,
    val data : T,
)
