/*
 * Holds an account's nickname, jjNumber and login method as strings.
 */
package com.prinero.auvilink.mirelia.ui.dashboard

data class AccountInfo(
    val nickname: String,
    val jjNumber: String,
    val loginType: String,          // 登录方式
)
