/*
 * Data class for one SIM card DID entry, serialized with kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * If input omits baseUser, it defaults to null; the other fields are required.
 */
@Serializable
data class SimCardDidDto(
    val id: String,
    val did: String,
    val didFormatted: String,
    val baseUser: String? = null,
    val regionId: Int,
)
