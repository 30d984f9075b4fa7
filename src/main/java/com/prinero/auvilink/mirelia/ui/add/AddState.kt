/*
 * Add outcome: Success carries the added bean and isAdded; Fail carries just the deviceId.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.bean.AddedSuccessBean

sealed class AddState {
    data class Success(
        val addedSuccessBean: AddedSuccessBean,
        val isAdded: Boolean
    ) : AddState()

    data class Fail(
        val deviceId: String
    ) : AddState()
}
