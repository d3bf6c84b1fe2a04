/*
 * Holds the one required boolean ok, mapped from a serialized payload by kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckAuthResponse(
    val ok: Boolean,
)
