package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.bean.AddedSuccessBean

sealed class AddResult {
    data class Success(
        val addedSuccessBean: AddedSuccessBean,
        val isAdded: Boolean
    ) : AddResult()

    /**
     * Unlike AddState.Fail, this also carries an error code and message.
     */
    data class Failure(
        val code: Int,
        val info: String,
        val deviceId: String,
    ) : AddResult()
}
