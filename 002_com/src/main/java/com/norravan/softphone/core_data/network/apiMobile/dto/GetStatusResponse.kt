/*
 * Decoded reply carrying only a status string, which must be present.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetStatusResponse(
    val status: String
)
