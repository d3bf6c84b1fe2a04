/*
 * Device-registration reply with an ok flag and an optional status that is null when absent.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceResponse(
    val ok: Boolean,
    val status: String? = null,
)
