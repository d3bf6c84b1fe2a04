package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the device deactivation request.
 */
@Serializable
data class DeactivateUserDeviceResponse(
    @SerialName("ok") val ok: Boolean,
    @SerialName("message") val message: String?
)
