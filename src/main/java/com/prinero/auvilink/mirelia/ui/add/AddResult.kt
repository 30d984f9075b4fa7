package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.bean.AddedSuccessBean

sealed class AddResult {
    data class AddSuccess(
        val addedSuccessBean: AddedSuccessBean,
        val isAdded: Boolean
    ) : AddResult()

    /**
     * Unlike AddState.AddFail, this also carries an error code and message.
     */
    data class AddFail(
        val code: Int,
        val info: String,
        val deviceId: String,
    ) : AddResult()
}
