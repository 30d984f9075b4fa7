/*
 * Serializable account binding payload with email and phone number fields.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountBindBean(
    val email: String,
    @SerialName("phone_no")
    val phone: String
) {

}
