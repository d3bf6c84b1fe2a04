/*
 * Models a JSON email address: "address" is required, and a missing "name" decodes to null.
 */
package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccEmailAddress(
    @SerialName("address")
    val address: String,
    @SerialName("name")
    val name: String? = null,
)
