/*
 * Device-removal reply with only a required ok flag, so decoding fails when that flag is missing.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoveDeviceResponse(
    val ok: Boolean
)
