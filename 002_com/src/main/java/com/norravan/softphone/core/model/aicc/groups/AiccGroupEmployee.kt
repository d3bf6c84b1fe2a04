package com.norravan.softphone.core.model.aicc.groups

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A member of an AICC group. */
@Serializable
data class AiccGroupEmployee(
    @SerialName("userId") val userId: Long,
    @SerialName("name") val name: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("phone") val phone: String? = null,
) {
    /** The phone number, else the e-mail; empty when neither is known. */
    val numberOrEmail: String
        get() = phone?.takeIf { it.isNotBlank() } ?: email.orEmpty()
}
