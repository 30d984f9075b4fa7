package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

/** The doorbell's call buttons as the server lists them. */
data class SharedListState(val items: List<CallBtn>)
