/*
 * Holds one call button's number, user name, nickname and enable flag.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

data class CallBtn(
    val btnNum: Int,
    val userName:String,
    val nickname:String,
    val setEnable:Boolean
)
