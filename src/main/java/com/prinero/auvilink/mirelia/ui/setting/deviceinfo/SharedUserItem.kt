package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

/** A user a call button can ring: the name shown, the account name and the account id. */
data class SharedUserItem(val refName: String, val userName: String, val userId: String)
